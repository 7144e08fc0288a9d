package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructChatRoom.java
 *@Description: 群聊
 */

public class StructChatRoom {
	public String id;
	public String name;
	public String description;
	public String type;
	public String info;
	public byte[] photo;
	public String photoId;
	public int onlineCount;
	public int maxUser;
	public int memUser;
	public StructUser[] user;
	public int noticeCount;
	public int editFlag;
	// 0x01 - Not host user
	// 0x02-0x80 - (Host reserve)
	// 0x100 - 自定义 是否是创建者
	// 0x200 - 自定义 是否在群聊里面
	// 0x400 - 自定义 显示置顶的用户
	public int memberVersion;
	public int allowSpeak;
	public int allowMessage;
	public int allowGame;
	/**
	 * Strings start empty while photo and user start null and need a check; allowSpeak,
	 * allowMessage and allowGame stay at Java's default 0.
	 */
	public StructChatRoom() {
		id = "";
		name = "";
		description = "";
		type = "";
		info = "";
		photo = null;
		photoId = "";
		onlineCount = 0;
		maxUser = 0;
		memUser = 0;
		user = null;
		noticeCount = 0;
		editFlag = 0;
		memberVersion = 0;
	}
}
