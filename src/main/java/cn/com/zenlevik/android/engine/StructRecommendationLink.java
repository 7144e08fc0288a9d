/*
 * Groups recommended members under one parent id, name and photo; memberNums is kept apart from
 * the members array, which starts null.
 */
package cn.com.zenlevik.android.engine;

import java.io.Serializable;

public class StructRecommendationLink implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String parentid = "";
	public String parentname = "";
	public String parentphoto = "";
	public int memberNums = 0;
	public StructRecommendationMember[] members = null;
}
