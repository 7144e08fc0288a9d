/*
 * Puts one friend in room 300001 on the server, then tries to follow a friend who is in no room,
 * which gives a failure toast. It then follows the friend who is in a room: a dialog names the
 * room, confirming enters it, and the first message said there is the follow notice.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Follow a friend into the chat room he is in, and say so there; one in no room can't be followed. */
@RunWith(RobolectricTestRunner.class)
public class FollowUserTest
{
	@Test
	public void followsIntoHisRoom()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");

		Host.profile("100003"); // wangwu is in no room
		Host.click(R.id.l_info1);
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.follow_get_fail), Host.toast());
		// The failed follow leaves the profile open, so back is needed before the next profile.
		Host.back();

		Host.profile("100002");
		Host.click(R.id.l_info1);
		Host.run(1000);
		assertTrue(Host.texts().contains("李四正在房间“欢乐大厅”里"));
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertEquals(ChannelActivity.class, Host.top().getClass());
		assertTrue(StandinServer.get().room("300001").online.contains("100001"));
		// Each room message is an array whose slot 0 is the sender id and slot 2 the text; the
		// notice is formatted with the friend's name.
		String[] said = StandinServer.get().room("300001").messages.get(0);
		assertEquals("100001", said[0]);
		assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.follow_in_chatroom_notice), "李四"), said[2]);
	}
}
