/*
 * Enters a room from the recommended list and goes back to the main screen, where the
 * connected-room panel must show with the room name. The panel returns to the room with its
 * session code. Its exit button removes the account from the server's online list and hides the
 * panel.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/**
 * Back on the main screen while a chat room stays connected, its panel returns to the room
 * and its exit button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedChannelPanelTest
{
	@Test
	public void panelReturnsToTheRoomAndLeavesIt()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		ListView rooms = (ListView) ((ViewGroup) ((ViewGroup) Host.view(R.id.pager)).getChildAt(0)).getChildAt(0); // the recommended rooms
		// performItemClick is called on the first child directly, passing 0 as both position and
		// id.
		rooms.performItemClick(rooms.getChildAt(0), 0, 0); // 欢乐大厅
		Host.run(1000);
		assertEquals(ChannelActivity.class, Host.top().getClass());
		assertTrue(StandinServer.get().room("300001").online.contains("100001"));

		// Back does not leave the room: the server still lists the account, and the main screen
		// shows the panel.
		Host.back(); // the room stays connected
		assertEquals(ViewControlActivity.class, Host.top().getClass());
		assertEquals(View.VISIBLE, Host.view(R.id.channel_back_run).getVisibility());
		assertEquals("欢乐大厅", ((TextView) Host.view(R.id.channel_name)).getText().toString());

		Host.click(R.id.channel_back_run);
		assertEquals(ChannelActivity.class, Host.top().getClass());
		// The room is reopened with the sessionCode extra, equal to the room id 300001.
		assertEquals("300001", Host.top().getIntent().getStringExtra("sessionCode"));
		Host.back();

		// Exit takes effect at once, with no dialog and no Host.run, and the panel turns GONE.
		Host.click(R.id.channel_exit);
		assertFalse(StandinServer.get().room("300001").online.contains("100001"));
		assertEquals(View.GONE, Host.view(R.id.channel_back_run).getVisibility());
	}
}
