/*
 * With no constructor, roomId starts null and the three allow flags start at zero.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructChatRoomSetting.java
 */
public class StructChatRoomSetting {
	public String roomId;
	public int allowMessage;
	public int allowSpeak;
	public int allowGame;

}
