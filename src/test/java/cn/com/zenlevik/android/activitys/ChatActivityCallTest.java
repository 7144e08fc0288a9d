/*
 * Covers one-to-one push-to-talk. With the friend online, tapping the talk panel starts a call
 * recorded on the server and switches the button label between stop and talk. A talk event from
 * the friend shows his name, and a tap while he holds the floor only gives a hint; leaving the
 * conversation ends the call. A second part calls a stranger back from the sessions list and
 * checks the log message written into that conversation.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.stub.StandinServer;

/** A push-to-talk call to an online friend: the caller talks, lets go, listens while the friend talks, and hangs up on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityCallTest
{
	@Test
	public void callTalkListenAndHangUp() throws Exception
	{
		// The friend must be online for the first tap to start a call.
		StandinServer.get().account("100002").online = true; // lisi's phone is on
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");

		Host.click(R.id.talk_panel);
		// The first tap both opens the call on the server and takes the floor, so the label turns
		// to stop.
		assertTrue(StandinServer.get().inCall("100001", "100002"));
		assertEquals(string(R.string.chat_click_stop), Host.text(R.id.confim));

		Host.click(R.id.talk_panel); // let go of the floor
		assertEquals(string(R.string.chat_click_talk_1to1), Host.text(R.id.confim));

		// Makes the friend take the floor on the server; Host.run(0) delivers that event to the
		// screen.
		StandinServer.get().peerTalk("100002", true);
		Host.run(0);
		assertEquals(View.VISIBLE, Host.view(R.id.friend).getVisibility());
		assertEquals("李四", Host.text(R.id.friend_name));
		Thread.sleep(1100); // presses come at least a second apart
		Host.click(R.id.talk_panel); // he holds the floor
		// While the peer holds the floor, the tap is refused with this hint instead of taking the
		// floor.
		assertEquals(string(R.string.is_allow_talk_hint), Host.toast());
		// The friend releases the floor so the call is idle before the conversation is left.
		StandinServer.get().peerTalk("100002", false);
		Host.run(0);

		Host.click(R.id.back_btn);
		// Leaving with the back button ends the call on the server.
		assertFalse(StandinServer.get().inCall("100001", "100002"));

		// a stranger, who is in no contact list, is called back from his conversation
		StandinServer.get().account("100004").online = true;
		// A message from 100004 creates a session, which is then reached through the sessions list
		// at view index 1 of the friends page.
		StandinServer.get().sendMessage("100004", "100001", 1, "你好", "");
		Host.run(1000);
		Host.click(R.id.pageControl_04);
		MainFriendActivity.getInstance().viewMoveTo(1);
		Host.run(1000);
		Host.tap((ListView) Host.view(R.id.sessionlistview), 0);
		Host.click(R.id.talk_panel);
		assertTrue(StandinServer.get().inCall("100001", "100004"));
		ListView messages = (ListView) Host.view(R.id.list_msg);
		// The last message in the conversation records the call; the expected text holds the
		// stranger's display name as the app shows it.
		assertEquals("我与对讲机友7890进行了对讲", ((IMessage) messages.getAdapter().getItem(messages.getCount() - 1)).getBody());
	}

	/**
	 * Reads a string resource from the test application, for comparing labels and toasts.
	 */
	private static String string(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
