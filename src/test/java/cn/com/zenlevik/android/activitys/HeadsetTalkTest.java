/*
 * Marks 100002 online in the stub, opens the conversation with 李四, and sends headset-hook key-down
 * events as media-button broadcasts. The stub's inCall check shows the call starting on the first
 * press and surviving the second. It ends only when the conversation is left with the back button.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.stub.StandinServer;

/** The headset button talks in the open conversation: a press calls and talks, the next lets the floor go. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTalkTest
{
	@Test
	public void headsetButtonCallsAndHangsUp()
	{
		StandinServer.get().account("100002").online = true;
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");

		press();
		assertTrue(StandinServer.get().inCall("100001", "100002"));
		press(); // while talking: lets the floor go
		assertTrue(StandinServer.get().inCall("100001", "100002"));
		Host.click(cn.com.zenlevik.R.id.back_btn);
		assertFalse(StandinServer.get().inCall("100001", "100002"));
	}

	/**
	 * Builds a key-down with the current uptime as both down time and event time and a repeat
	 * count of 0. It is sent as an ordered broadcast with no required permission. A second of
	 * looper time then lets the call be set up or the floor be released.
	 */
	private static void press()
	{
		long now = SystemClock.uptimeMillis();
		Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(button, null);
		Host.run(1000);
	}
}
