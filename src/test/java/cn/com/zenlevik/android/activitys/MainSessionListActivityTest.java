/*
 * Builds two conversations by having the server send 100001 messages from 100002 and 100003 after
 * login. The test then walks the session list's actions in order: tap to chat, long-press to the
 * contact, long-press to delete, and clear all. Each step leaves the list in the state the next
 * one expects, so the order matters.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The recent conversations: open one, see its contact, delete one, clear them all. */
@RunWith(RobolectricTestRunner.class)
public class MainSessionListActivityTest
{
	@Test
	public void openViewDeleteAndClear()
	{
		Host.toMainScreen("zhangsan", "123456");
		StandinServer.get().sendMessage("100002", "100001", 1, "在吗", "");
		StandinServer.get().sendMessage("100003", "100001", 1, "吃了吗", "");
		Host.run(1000);
		Host.click(R.id.pageControl_04);
		// The friends tab's second view (index 1) is the session list; the wait after it lets both
		// incoming messages appear as two rows.
		MainFriendActivity.getInstance().viewMoveTo(1);
		Host.run(1000);
		ListView sessions = (ListView) Host.view(R.id.sessionlistview);
		assertEquals(2, sessions.getCount());

		Host.tap(sessions, 0);
		assertEquals(ChatActivity.class, Host.top().getClass());
		Host.back();

		Host.longPress(sessions, 0);
		Host.pick(1); // the contact
		assertEquals(InfoUserActivity.class, Host.top().getClass());
		Host.back();

		// Menu item 0 deletes; after the earlier item 1 (contact) check, the count drops from 2 to
		// 1.
		Host.longPress(sessions, 0);
		Host.pick(0); // delete
		assertEquals(1, sessions.getCount());

		Host.click(R.id.main_top_btn_search); // on this page: clear all
		Host.click(R.id.dia_positive_btn);
		assertEquals(0, sessions.getCount());
		// A second clear with no sessions left is refused with the main_no_session toast instead
		// of a dialog.
		Host.click(R.id.main_top_btn_search);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_no_session), Host.toast());
	}
}
