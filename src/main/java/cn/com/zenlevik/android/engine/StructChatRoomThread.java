/*
 * Holds one room thread entry; with no constructor, its Strings start null rather than empty.
 */
package cn.com.zenlevik.android.engine;

public class StructChatRoomThread {
	public String ownerIpocId;
	public String ownerDisplayName;
	public int type;
	public String content;
	public String datetime;
	public int version;
}
