/*
 * Holds one note on a resource, with its replies in threads. The constructor sets the Strings
 * empty, state to 1 and type to 0, but leaves res_type at zero and threads null, so callers must
 * check threads before iterating.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructNote.java
 *@Description: 笔记记录处理
 */
public class StructNote {
	public String id;
	public String id_res;
	public String id_parent;
	public String ipocid;
	public String displayname;
	public String photoId;
	public String owner_ipocid;
	public String owner_displayname;
	public int res_type;
	public String score;
	public String content;
	public String date;
	public int replyNum;
	public StructNoteThread[] threads;
	public String tip;
	public int state;
	public int type;
	public StructNote() {
		id = "";
		id_res = "";
		id_parent = "";
		ipocid = "";
		displayname = "";
		photoId = "";
		owner_ipocid = "";
		owner_displayname = "";
		score = "";
		content = "";
		date = "";
		tip = "";
		replyNum = 0;
		state = 1;
		type = 0;
	}

}
