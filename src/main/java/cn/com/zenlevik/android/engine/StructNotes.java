/*
 * Wraps a page of notes for one resource; with no constructor, res_id and notes start null.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructNotes.java
 *@Description: 操作
 */
public class StructNotes {
	public int res_type;
	public String res_id;
	public int numMax;
	public int numBegin;
	public int numCount;
	public StructNote[] notes;

}
