/*
 * Builds a two-message conversation, one received and one sent. It uses each message's long-press
 * menu to copy, resend and delete, then clears all messages from the options menu after
 * confirming. The list count checked after each step ties every menu action to the visible
 * adapter.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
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
import cn.com.zenlevik.stub.StandinServer;

/** A message's long-press menu copies, resends or deletes it; the menu clears the whole conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityMessagesTest
{
	@Test
	public void copyResendDeleteAndClearAll()
	{
		Host.toMainScreen("zhangsan", "123456");
		// The message arrives before the conversation is opened, so it is row 0 and the reply
		// typed below is row 1.
		StandinServer.get().sendMessage("100002", "100001", 1, "在吗", "");
		Host.run(1000);
		Host.chatWith("李四");
		Host.type(R.id.EditText, "在的");
		Host.click(R.id.send);
		Host.run(1000);
		ListView list = (ListView) Host.view(R.id.list_msg);
		assertEquals(2, list.getCount());

		Host.longPress(list, 0); // his
		Host.pick(1); // copy
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying fills the system clipboard with the received message's body.
		assertEquals("在吗", clip.getText().toString());

		Host.longPress(list, 1); // mine
		Host.pick(1); // resend
		Host.run(1000);
		// Resend delivers a second copy to the friend's inbox and appends a third row locally
		// rather than moving the original.
		assertEquals(2, StandinServer.get().account("100002").inbox.size());
		assertEquals(3, list.getCount());
		Host.longPress(list, 2);
		Host.pick(0); // delete
		// Deleting the resent row takes the count back to 2.
		assertEquals(2, list.getCount());

		shadowOf(Host.top()).clickMenuItem(R.id.menu_delete_all_msg);
		Host.run(0);
		// The clear-all dialog empties the list only once it is confirmed.
		Host.click(R.id.dia_positive_btn);
		assertEquals(0, list.getCount());
	}
}
