/*
 * Carries a chat room's settings and member list, and is the type taken by the private-room native
 * calls. Strings start empty and numbers zero, while photo and roomMembers start null.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructChatRoomMemberInfo.java
 *@Description: 群聊成员
 */
public class StructChatRoomMemberInfo {
	public String roomid;
	public String roomName;
	public String roomDesc;
	public int version;
	public int roomTyp;
	public int maxMember;
	public int maxQueue;
	public int talkDuration;
	public byte[] photo;
	public String photoId;
	public StructChatRoomMember[] roomMembers;
	public StructChatRoomMemberInfo() {
		roomid = "";
		roomName = "";
		roomDesc = "";
		version = 0;
		roomTyp = 0;
		maxMember = 0;
		maxQueue = 0;
		talkDuration = 0;
		photo = null;
		photoId = "";
		roomMembers = null;
	}

}
