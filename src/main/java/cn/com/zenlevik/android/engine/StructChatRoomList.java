/*
 * Holds one named list of chat rooms with a version and a flag. channels stays null until
 * something assigns it, so readers must check it.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructChatRoomList.java
 *@Description: 群聊列表
 */
public class StructChatRoomList {
	public String listName;
	public int version;
	public int flag;
	public StructChatRoom[] channels;
	public StructChatRoomList() {
		listName = "";
		version = 0;
		flag = 0;
		channels = null;
	}
}
