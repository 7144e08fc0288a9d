/*
 * Holds one reply within a note. Only the three id fields start empty; the other Strings start
 * null because no constructor sets them.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructNoteThread.java
 *@Description: 笔记
 */
public class StructNoteThread {
	public int type;
	public String id = "";
	public String id_res = "";
	public String id_parent = "";
	public String ipocid;
	public String displayname;
	public String photoId;
	public int res_type;
	public int state;
	public String score;
	public String content;
	public String date;
	public String tip;

}
