/*
 * Logs in as wangwu with two phone-book entries: lisi's number with a +86 prefix and one that
 * matches no account. After the server's sync request delay, only lisi becomes wangwu's contact on
 * both the server and the local DataSet. Locally he is named as in the phone book.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.PhoneBook;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.stub.StandinServer;

/** After login the server asks for the phone book; a number of an account makes it a contact, named as in the phone book. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookSyncTest
{
	@Test
	public void phoneBookNumbersOfAccountsBecomeContacts()
	{
		// The +86 prefix is present, yet the match with account 100002 is still expected.
		PhoneBook.add("小李", "+8613800000002"); // lisi's number
		PhoneBook.add("楼下小卖部", "13911112222"); // no account has it
		Host.toMainScreen("wangwu", "123456");
		// Waiting SYNC_ASK_DELAY_MS gives the server time to ask for the phone book and act on the
		// reply.
		Host.run(StandinServer.SYNC_ASK_DELAY_MS);

		assertTrue(StandinServer.get().account("100003").contacts.contains("100002"));
		assertNotNull(DataSet.getInstance().getContact("100002"));
		assertEquals("小李", DataSet.getInstance().getContact("100002").getPhoneBookName());
	}
}
