/*
 * Flat per-user record of ids, name, gift and score fields and two tip texts; strings start empty
 * and all ints zero.
 */
package cn.com.zenlevik.android.engine;

public class StructUserMark {
	public String ipocid = "";
	public String userName = "";
	public int userType = 0;
	public int integral = 0;
	public int giftId = 0;
	public int giftCount = 0;
	public int giftLevel = 0;
	public int mbill = 0;
	public int mcoin = 0;
	public String photoId = "";
	public int sex = 0;
	public String tipIn = "";
	public String tipOut = "";
	public int ipocidType = 0;
}
