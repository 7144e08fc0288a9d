/*
 * With 100002 holding the floor in room 300001, 100001 opens the tools popup with an empty send,
 * chooses the express and fills in its two dialogs. The checks cover the toast, the sender's
 * coins, the type of the room message and the bubble text on screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** An express to the speaker: its words are said to the whole room and shown in a bubble; it costs its price. */
@RunWith(RobolectricTestRunner.class)
public class ChannelExpressTest
{
	@Test
	public void sendsAnExpress()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		// 100002 must hold the floor before the tools open, because the express goes to the
		// speaker; the title then names 李四.
		StandinServer.get().roomTalk("100002", "300001", true);
		Host.run(1000);

		Host.click(R.id.send);
		Host.tap((AdapterView<?>) Host.view(R.id.tools_gridview), 5); // the express, after the roses
		// The first positive button confirms the choice; the second one, after the words are
		// typed, sends them.
		Host.click(R.id.dia_positive_btn);
		assertEquals("向李四表白", Host.text(R.id.tv_title));
		String words = "李四，你的歌声真好听，再唱一首吧";
		Host.type(R.id.et_input, words);
		Host.click(R.id.dia_positive_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.express_send_ok), Host.toast());
		// The sender's coin balance, as the server holds it, is 490 after the express.
		assertEquals(490, StandinServer.get().account("100001").mcoin);
		String[] said = StandinServer.get().room("300001").messages.get(0);
		// The express is stored as a room message of type "9".
		assertEquals("9", said[1]);
		assertTrue(Host.texts().contains(words)); // the bubble every member sees
	}
}
