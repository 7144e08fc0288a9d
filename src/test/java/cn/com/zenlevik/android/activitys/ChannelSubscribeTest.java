/*
 * Subscribes an account to a room through the long-press menu on the recommended list, then checks
 * the server's subscribers and the pager pages. It then unsubscribes from the followed page after
 * a confirmation. The pager's child order is relied on throughout: child 0 holds the recommended
 * list, child 1 the followed rooms and child 2 the private rooms.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.stub.StandinServer;

/** Subscribe to a room from its long-press menu; it lists under 我关注的, beside the private rooms' page, where it is unsubscribed after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSubscribeTest
{
	@Test
	public void subscribesAndUnsubscribes()
	{
		Host.toMainScreen("lisi", "123456"); // follows no room and is in 张三的小屋, the page after 我关注的
		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		ViewGroup pager = (ViewGroup) Host.view(R.id.pager);
		ListView recommended = (ListView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);

		Host.longPress(recommended, 1); // 音乐之声
		// Choice 0 of the long-press menu subscribes; after the run the server lists 100002 among
		// the subscribers of room 300002.
		Host.pick(0);
		Host.run(1000);
		assertTrue(StandinServer.get().room("300002").subscribers.contains("100002"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_subscript_ok), Host.toast());
		// The account followed no room before, so the new subscription is the first item on the
		// followed page, while the private page still starts with 300004.
		assertEquals("300002", ((Channel) ((ListView) pager.getChildAt(1)).getItemAtPosition(0)).getId());
		assertEquals("300004", ((Channel) ((ListView) pager.getChildAt(2)).getItemAtPosition(0)).getId());

		((ViewGroup) Host.view(R.id.pager_text)).getChildAt(1).performClick(); // 我关注的
		// Child 1 of pager_text is the tab for the followed page; the run lets that page show
		// before its list is long-pressed.
		Host.run(1000);
		Host.longPress((ListView) pager.getChildAt(1), 0);
		Host.pick(0);
		// Until the positive button is pressed the unsubscribe is only pending, so the subscriber
		// check below depends on it.
		Host.click(R.id.dia_positive_btn); // sure to let it go
		Host.run(1000);
		assertFalse(StandinServer.get().room("300002").subscribers.contains("100002"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_unsubscript_ok), Host.toast());
	}
}
