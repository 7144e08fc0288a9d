/*
 * Holds one chat room message: the sender id, the text, and a type taken from the constants below.
 * A new message defaults to UI_CHAT_MESSAGE_TYPE_NORMAL, and msgType is a plain int that is not
 * checked against them.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructChatRoomMsg.java
 *@Description: 群聊消息
 */
public class StructChatRoomMsg {

	// 类型 普通消息   系统消息
	public static final int UI_CHAT_MESSAGE_TYPE_NORMAL = 1;
	public static final int UI_CHAT_MESSAGE_TYPE_SYSTEM = 2;
	public static final int UI_CHAT_MESSAGE_TYPE_ACTION = 3;
	public static final int UI_CHAT_MESSAGE_TYPE_URL = 4;

	public String ipocid;
	public String msgData;
	public int msgType;

	public StructChatRoomMsg() {
		this.ipocid = "";
		this.msgData = "";
		this.msgType = UI_CHAT_MESSAGE_TYPE_NORMAL;
	}

}
