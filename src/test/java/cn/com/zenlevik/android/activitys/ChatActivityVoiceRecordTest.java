/*
 * Drives the talk panel with touch events to record voice messages. A 200 ms hold is rejected as
 * too short, and a three-second hold ending far below the button is cancelled. A three-second hold
 * in place reaches the friend along with its duration. hold and touch build each press from down,
 * long click, move and up events.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** A voice message held for three seconds reaches the friend; one too short, or slid away from, is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityVoiceRecordTest
{
	@Test
	public void recordsAndSendsAVoiceMessage()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");
		View talk = Host.view(R.id.talk_panel);
		StandinServer.Account lisi = StandinServer.get().account("100002");

		hold(talk, 200, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rec_result_err_small), Host.toast());
		// Moving 400 pixels past the button's height puts the finger well outside it, which
		// cancels the recording.
		hold(talk, 3000, talk.getHeight() + 400); // slid far off the button
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rec_result_cancel_str), Host.toast());
		assertEquals(0, lisi.inbox.size());

		hold(talk, 3000, 0);
		assertEquals(1, lisi.inbox.size());
		assertEquals(6, lisi.inbox.get(0).type);
		// The extra field carries the length in seconds: 3 for the 3000 ms hold.
		assertEquals("3", lisi.inbox.get(0).messageExtra);
		assertNotNull(StandinServer.get().file(lisi.inbox.get(0).message));
	}

	/** Long-presses the button, keeps the finger there (or moves it to dy) for ms, and lets go. */
	private static void hold(View talk, long ms, float dy)
	{
		touch(talk, MotionEvent.ACTION_DOWN, 0);
		// The down event comes first so the view already has a touch in progress when the long
		// click starts recording.
		talk.performLongClick();
		Host.run(0);
		touch(talk, MotionEvent.ACTION_MOVE, dy);
		Host.run(ms);
		touch(talk, MotionEvent.ACTION_UP, dy);
		// The final run lets the toast or the upload finish before the caller asserts.
		Host.run(1000);
	}

	private static void touch(View v, int action, float y)
	{
		// Both the down time and the event time are now; x is 10, y is relative to the view, and
		// there is no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}
}
