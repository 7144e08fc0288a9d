/*
 * Describes one chat room member; the comments on sex and ipocid_type give the meanings of their
 * values. Every String starts empty and every int zero, so a new member reads as a plain user with
 * no level.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructChatRoomMember.java
 *@Description: 群聊用户信息
 */
public class StructChatRoomMember {
	public String ipocid;
	public String userName;
	public int curseType;
	public String photoid;
	// 0 - 女 1 - 男
	public int sex;
	// 0 - 无等级
	public int level;
	public int giftCount;
	public String tipIn;
	public String tipOut;

	// 0 - 用户
	// 1 - 管理员
	// 2 - 组主
	// 3- 房主
	public int ipocid_type;
	public StructChatRoomMember() {
		ipocid = "";
		userName = "";
		curseType = 0;
		photoid = "";
		sex = 0;
		level = 0;
		giftCount = 0;
		tipIn = "";
		tipOut = "";
		ipocid_type = 0;
	}

}
