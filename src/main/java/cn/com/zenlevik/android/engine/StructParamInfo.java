/*
 * Bundles the results of many native queries in one holder: users, groups, chat rooms, user marks
 * and id lists. The constructor empties the Strings and sets the arrays to null, but leaves
 * isSearchFinish at its Java default of zero.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructParamInfo.java
 */
public class StructParamInfo {

	public String error_message;
	public StructUser[] users;
	public int userMax;
	public StructGroup[] groups;
	public StructChatRoom[] chatRooms;
	public int charRoomsFlag;
	public StructUserMark[] userList;
	public String list_version;
	public String room_id;
	public StructIpocids[] ipocid_list;
	public int version;
	public int isSearchFinish;
	public StructParamInfo() {
		error_message = "";
		users = null;
		userMax = 0;
		groups = null;
		chatRooms = null;
		charRoomsFlag = 0;
		userList = null;
		list_version = "";
		room_id = "";
		ipocid_list = null;
		version = 0;
	}

}
