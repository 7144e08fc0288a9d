/*
 * Starts the local DB writer, inserts one contact for owner 100001 through ContactDao and one
 * message through IMessageDao, then polls both DAOs until the writes appear. Writes go through a
 * separate thread, so reads made right after the inserts may still be empty; polling for up to
 * about five seconds covers that gap.
 */
package cn.com.zenlevik.android.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;

/** The local store: a contact and a chat message written through the write thread and read back. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest
{
	@Test
	public void savesAndReadsBackContactAndMessage() throws Exception
	{
		// DBActionStart runs before any insert, so the write thread is running when the DAOs hand
		// it their writes.
		DataSet.getLocalDbWriter(Util.getContext()).DBActionStart();
		Contact friend = new Contact();
		friend.setIpocId("100002");
		friend.setDisplayName("李四");
		List<Contact> contacts = new ArrayList<Contact>();
		contacts.add(friend);
		// The contact list is stored under owner 100001, the same owner id the read passes to
		// getAllContactList.
		ContactDao.getInstance(Util.getContext()).insertMoreInToContact(contacts, "100001");

		IMessage message = new IMessage();
		message.setMessageCode("m1");
		// The read below looks messages up by this exact session code.
		message.setSessionCode("P100001_100002");
		message.setIpocidFrom("100002");
		message.setType(1);
		message.setBody("你好");
		IMessageDao.getInstance(Util.getContext()).addMesssage(message);

		List<Contact> read = null;
		List<IMessage> messages = null;
		// Polls at most 100 times with 50 ms pauses and stops once both lists are non-empty. On
		// timeout the asserts below report the sizes that were found.
		for (int i = 0; i < 100; i++)
		{
			read = ContactDao.getInstance(Util.getContext()).getAllContactList("100001");
			messages = IMessageDao.getInstance(Util.getContext()).getMessagesBySessionCode("P100001_100002");
			if (read.size() > 0 && messages.size() > 0)
				break;
			Thread.sleep(50);
		}
		// Exactly one row of each kind must come back, so a write that was queued twice would fail
		// here.
		assertEquals(1, read.size());
		assertEquals("李四", read.get(0).getDisplayName());
		assertEquals(1, messages.size());
		assertEquals("你好", messages.get(0).getBody());
		assertEquals("100002", messages.get(0).getIpocidFrom());
	}
}
