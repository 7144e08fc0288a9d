/*
 * Enters room 300001 as 100001 and checks the room's online set in StandinServer after each way
 * out. Back must leave the user online, and channel_back_run on the main screen must still lead
 * back to the room for the exit button.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The back key keeps the room connected behind the main screen; the exit button leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityLeaveTest
{
	@Test
	public void backKeepsExitLeaves()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		Host.back();
		assertEquals(ViewControlActivity.class, Host.top().getClass());
		assertTrue(StandinServer.get().room("300001").online.contains("100001"));

		// channel_back_run brings the room back from the main screen; its back_btn is the real
		// exit, after which the online set no longer holds 100001.
		Host.click(R.id.channel_back_run);
		Host.click(R.id.back_btn);
		assertEquals(ViewControlActivity.class, Host.top().getClass());
		assertFalse(StandinServer.get().room("300001").online.contains("100001"));
	}
}
