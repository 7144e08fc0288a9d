/*
 * Pairs a room id with a tip string, and both start empty.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructFollow.java
 *@Description: 关注
 */
public class StructFollow {
	public String room_id;
	public String tip;
	public StructFollow() {
		room_id = "";
		tip = "";
	}

}
