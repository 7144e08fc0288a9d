/*
 * Logs in as lisi, the room's owner, with 100003 and 100001 already inside, and acts on members
 * through the tap menu of the online list. Demoting is checked by the member's rank, and kicking
 * by the online set.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.stub.StandinServer;

/** The owner makes a manager a plain member again, and puts a member out of the room, from the member list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMemberActTest
{
	@Test
	public void demotesAndKicks()
	{
		StandinServer.get().enterRoom("100003", "300001");
		StandinServer.get().enterRoom("100001", "300001");
		Host.toMainScreen("lisi", "123456"); // the owner of 欢乐大厅
		Host.enterRoom("欢乐大厅");

		act("王五", 5); // back to a plain member
		Host.run(1000);
		// Rank 3 is a plain member's rank, the same rank ChannelMembersAddActivityTest expects for
		// an added member.
		assertEquals(3, StandinServer.get().room("300001").rank("100003"));

		act("张三", 2); // put out
		// Putting a member out needs a confirmation first.
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertFalse(StandinServer.get().room("300001").online.contains("100001"));
	}

	/**
	 * Finds the row whose Contact display name equals name, taps it and picks the menu item at
	 * index item. The footer row is skipped because it holds no Contact; if no row matches, an
	 * AssertionError fails the test.
	 */
	private static void act(String name, int item)
	{
		ListView members = (ListView) Host.view(R.id.channel_mem_listview);
		for (int i = 0; i < members.getAdapter().getCount() - 1; i++) // above the footer
		{
			if (name.equals(((Contact) members.getAdapter().getItem(i)).getDisplayName()))
			{
				Host.tap(members, i);
				Host.pick(item);
				return;
			}
		}
		throw new AssertionError(name + " is not in the room");
	}
}
