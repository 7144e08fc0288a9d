/*
 * Checks three ways of sending. With an empty box, send shows quick replies and puts the chosen
 * one in the box. Text plus an inserted smiley is delivered as one message to the offline friend
 * under the one-to-one session code. An Enter key press also sends and clears the box.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/**
 * Text with a smiley reaches the friend (kept for him while he is offline); Enter sends too;
 * an empty message opens the quick replies instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivitySendTextTest
{
	@Test
	public void sendsTextAndQuickReplies()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");

		// With nothing typed, send opens the quick reply choices, whose first entry comes from the
		// quick_revert array.
		Host.click(R.id.send); // nothing typed
		String reply = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.quick_revert)[0];
		assertTrue(Host.texts().contains(reply));
		Host.pick(0);
		assertEquals(reply, ((EditText) Host.view(R.id.EditText)).getText().toString());

		Host.type(R.id.EditText, "你好");
		((EditText) Host.view(R.id.EditText)).setSelection(2); // the cursor after typing
		Host.click(R.id.emotion_btn);
		// The smiley goes in at the cursor after the two typed characters, so the sent text starts
		// with them and is longer than 2.
		Host.tap((android.widget.AdapterView<?>) Host.view(R.id.gridview), 0); // a smiley
		Host.click(R.id.send);
		Host.run(1000);
		// The friend is not online here, so the toast reports the message as kept for later.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.offline_sms_send), Host.toast());
		StandinServer.Account lisi = StandinServer.get().account("100002");
		assertEquals(1, lisi.inbox.size());
		assertTrue(lisi.inbox.get(0).message.startsWith("你好"));
		assertTrue(lisi.inbox.get(0).message.length() > 2);
		// The session code must equal StandinServer.code1to1 for the two ids, tying the message to
		// their one-to-one conversation.
		assertEquals(StandinServer.code1to1("100001", "100002"), lisi.inbox.get(0).session_code);

		EditText edit = (EditText) Host.view(R.id.EditText);
		edit.setText("回车发送");
		// Both down and up are dispatched so that Enter arrives as a full key press.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Host.run(1000);
		assertEquals("回车发送", lisi.inbox.get(1).message);
		// Sending clears the box, and an inbox size of 2 shows that Enter sent once, not once per
		// key event.
		assertEquals("", edit.getText().toString());
		assertEquals(2, lisi.inbox.size());
	}
}
