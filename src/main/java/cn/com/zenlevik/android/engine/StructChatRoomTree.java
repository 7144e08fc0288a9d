/*
 * Top of the room hierarchy: a version plus an array of StructChatRoomList, each of which holds
 * StructChatRoom entries. channelList starts null.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructChatRoomTree.java
 *@Description: 聊群树节点
 */
public class StructChatRoomTree {
	public int version;
	public StructChatRoomList[] channelList;
	public StructChatRoomTree() {
		version = 0;
		channelList = null;
	}
}
