/*
 * Has 100002 say a text before and after the hang-up setting, counting the message list each time.
 * The list is looked up once and kept, so both counts come from the same adapter.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** With the room's messages hung up for me, what others say no longer reaches me. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHungTest
{
	@Test
	public void hungMessagesStopComing()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		ListView list = (ListView) Host.view(R.id.list_msg);
		StandinServer.get().roomSay("100002", "300001", 1, "第一句");
		Host.run(0);
		assertEquals(1, list.getAdapter().getCount());

		Host.click(R.id.menu_btn);
		Host.tap((AdapterView<?>) Host.view(R.id.menu_gridsettingview), 2); // hang up messages
		StandinServer.get().roomSay("100002", "300001", 1, "第二句");
		Host.run(0);
		// The count stays at 1 because the second text is not added.
		assertEquals(1, list.getAdapter().getCount());
	}
}
