/*
 * Groups a room's threads under a version; with no constructor, roomId and threads start null.
 */
package cn.com.zenlevik.android.engine;

public class StructChatRoomThreadList {
	public String roomId;
	public int version;
	public StructChatRoomThread[] threads;
}
