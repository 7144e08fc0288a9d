/*
 * Tests the floor logic of room 300001 with 100002 already inside, reading the room's speaker and
 * queue from StandinServer after each press of talk_panel. The first press takes the free floor
 * and a second gives it back. Once 100002 holds the floor, a press only queues 100001. When 100002
 * stops, the server hands the floor to the queued user.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** In a room, talk while the floor is free; while another member talks, wait in the queue and get the floor after him. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTalkTest
{
	@Test
	public void talksThenQueuesBehindAnother() throws Exception
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		assertEquals(ChannelActivity.class, Host.top().getClass());
		// The member list has a footer row, so one is subtracted from the adapter count to get the
		// two members.
		assertEquals(2, ((ListView) Host.view(R.id.channel_mem_listview)).getAdapter().getCount() - 1); // and the footer

		Host.click(R.id.talk_panel);
		assertEquals("100001", StandinServer.get().room("300001").speaker);
		// While 100001 speaks, the confirm label shows the chat_click_stop text.
		assertEquals(string(R.string.chat_click_stop), Host.text(R.id.confim));
		Host.click(R.id.talk_panel);
		// An empty speaker string means the floor is free.
		assertEquals("", StandinServer.get().room("300001").speaker);

		StandinServer.get().roomTalk("100002", "300001", true);
		Host.run(0);
		assertEquals(View.VISIBLE, Host.view(R.id.speak_lay).getVisibility());
		assertEquals("李四", Host.text(R.id.friend_name));
		Thread.sleep(1100); // presses come at least a second apart
		Host.click(R.id.talk_panel);
		// The press is queued, not refused: the queue holds only 100001, and the queue grid shows
		// one cell.
		assertEquals(java.util.List.of("100001"), StandinServer.get().room("300001").queue);
		assertEquals(1, ((GridView) Host.view(R.id.queue_gridview)).getAdapter().getCount());

		StandinServer.get().roomTalk("100002", "300001", false);
		Host.run(0);
		// After 100002 stops, the floor passes to the queued user and the queue empties.
		assertEquals("100001", StandinServer.get().room("300001").speaker);
		assertTrue(StandinServer.get().room("300001").queue.isEmpty());
	}

	/**
	 * Reads a string resource from the test application.
	 */
	private static String string(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
