/*
 * Contact callbacks; the interface extends ContactStatusListener, so implementers also receive
 * status updates.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;

import java.util.List;

public interface PocContactListener extends ContactStatusListener
{
	public void ContactInviteEvent();
	
	/**
	 * 获取联系人信息
	 */
	public void ContactInfoEvent(Contact contact);
	
	public void ContactGetEvent(List<Contact> contacts);
	
	public void ContactDelEvent(boolean result, String id);
	
	/**
	 * @param result false表示没有通过验证，true表示通过验证
	 */
	public void ContactConfirmEvent(Contact contact,boolean result);
	
	/**
	 * Paged search: result flag, matches, the start of the next page, and the total.
	 */
	public void ContactSearchEvent(boolean result, List<Contact> contactsResult, int newPageStart, int total);

	public void ContactSyncEvent(List<Contact> contacts);

	public void ContactNearByEvent(boolean result, List<Contact> contacts);

	public void ContactPreferTree(List<ContactList> contactlist);

	public void ContactIntegral(Contact contact);

	public void ContactRemark(boolean result, Contact contact);

	/**
	 * Follow-room result with a status string and the chat-room id.
	 */
	public void ContactFollowRoom(boolean result, String status, String chatRoomId);
}
