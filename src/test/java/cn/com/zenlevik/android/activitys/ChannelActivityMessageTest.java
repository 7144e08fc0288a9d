/*
 * Puts 100002 in room 300001 on the server before 100001 logs in and enters, so the room has
 * another member to speak. The test then sends, receives, copies and shows an action in a fixed
 * order. List positions and server message indexes depend on what came before.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.TimeOut;
import cn.com.zenlevik.stub.StandinServer;

/**
 * A text said in the room reaches it and one said by another shows; a blank message
 * opens the tools instead; a message is copied from its long-press menu, and an action that comes
 * after it still shows its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityMessageTest
{
	@Test
	public void saysHearsAndCopies()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");

		Host.click(R.id.send); // nothing typed: the tools
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The tools popup is dismissed, so the later clicks reach the room screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		Host.type(R.id.EditText, "大家好");
		Host.click(R.id.send);
		// A stored message holds the sender id first and the text third.
		String[] said = StandinServer.get().room("300001").messages.get(0);
		assertEquals("100001", said[0]);
		assertEquals("大家好", said[2]);

		StandinServer.get().roomSay("100002", "300001", 1, "欢迎欢迎");
		Host.run(0);
		ListView list = (ListView) Host.view(R.id.list_msg);
		// Two rows: the text sent above and the one 100002 just said; the long press is on row 1,
		// the received one.
		assertEquals(2, list.getAdapter().getCount());
		Host.longPress(list, 1);
		Host.pick(0); // copy
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("欢迎欢迎", clip.getText().toString());

		TimeOut.time_out_handler.removeMessages(TimeOut.EVENT_NEARY_BY); // the action's animation runs the clock on: no location timeout over its toast
		// The same roomSay call with type 4 sends an action instead of text; only the toast's
		// ending is compared, so its start is left unchecked.
		StandinServer.get().roomSay("100002", "300001", 4, "2"); // lisi claps
		Host.run(0);
		assertTrue(Host.toast().endsWith("做了一个“鼓掌”的动作"));
	}
}
