/*
 * One recommended member: an ipocid, a display text and a photo string, all starting empty.
 */
package cn.com.zenlevik.android.engine;

public class StructRecommendationMember {
	public String ipocid = "";
	public String display = "";
	public String photo = "";
}
