/*
 * Enters room 300001 alone and compares the online list, which holds only this user, with the full
 * member list reached from its footer. The full list shows two members while only 100001 is
 * online, so it comes from the room's members, not from the online set.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** The member page's footer lists every member of the room, online or not. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMemberActivityTest
{
	@Test
	public void listsAllMembers()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		ListView online = (ListView) Host.view(R.id.channel_mem_listview);
		assertEquals(1, online.getAdapter().getCount() - 1); // only me is in
		Host.click(R.id.refresh); // the footer: all members
		Host.run(1000);
		assertEquals(ChannelMemberActivity.class, Host.top().getClass());
		// No footer row is subtracted here, unlike the online list above.
		assertEquals(2, ((ListView) Host.view(R.id.channel_mem_listview)).getAdapter().getCount()); // lisi (owner) and wangwu (manager)
	}
}
