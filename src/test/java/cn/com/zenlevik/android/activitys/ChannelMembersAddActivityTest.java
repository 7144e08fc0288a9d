/*
 * Works in room 300004, owned by 100001, through ChannelMembersAddActivity, which serves both for
 * adding friends (member_add) and for removing members (member_del). Each flow taps row 0,
 * confirms with left_button and is checked on StandinServer.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The owner of a private room adds a friend to it, and removes a member after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMembersAddActivityTest
{
	@Test
	public void addsAndRemovesMembers()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("张三的小屋");

		Host.click(R.id.member_add);
		Host.run(1000);
		assertEquals(ChannelMembersAddActivity.class, Host.top().getClass());
		ListView list = (ListView) Host.view(R.id.add_channel_members_listview);
		assertEquals(1, list.getAdapter().getCount()); // wangwu, the friend not in it yet
		Host.tap(list, 0);
		Host.click(R.id.left_button);
		Host.run(1000);
		assertEquals(3, StandinServer.get().room("300004").rank("100003"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_addmember_ok), Host.toast());

		// After adding, the screen may have closed itself or may still be on top; back is pressed
		// only in the second case, so member_del is reached from the room.
		if (Host.top() instanceof ChannelMembersAddActivity)
		{
			Host.back();
		}
		Host.click(R.id.member_del);
		Host.run(1000);
		// The list is looked up again because a new screen holds it now.
		list = (ListView) Host.view(R.id.add_channel_members_listview);
		Host.tap(list, 0);
		Host.click(R.id.left_button);
		// Removing needs a confirmation; adding did not.
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		// Row 0 of the removal list was 100002, whose key is now gone from the room's members map.
		assertFalse(StandinServer.get().room("300004").members.containsKey("100002"));
	}
}
