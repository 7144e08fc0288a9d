/*
 * Chat-room callbacks extending Listener; most are bare notifications, while member, rank, setting
 * and thread-put events carry their data or result flags.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;

import java.util.List;

public interface ChatRoomListener extends Listener
{
	public void ChatRoomListGet();

	public void ChatRoomOnLineCountGet();

	/**
	 * Delivers the fetched member contacts as a list.
	 */
	public void ChatRoomMemberGet(List<Contact> contacts);

	public void ChatRoomTreeGet();

	public void ChatRoomMemberOnlineGet();

	public void ChatRoomUserChange();

	public void ChatRoomSettingSet(boolean result, boolean applayed, boolean agree, boolean forbidden);

	public void ChatRoomExitVip();

	public void ChatRoomUserKicked();

	public void ChatRoomUserBlack();

	public void ChatRoomUserShutUp();

	public void ChatRoomThreadGet();

	public void ChatRoomRank(List<ContactList> lists);

	public void ChatRoomThreadPut(boolean result);
}
