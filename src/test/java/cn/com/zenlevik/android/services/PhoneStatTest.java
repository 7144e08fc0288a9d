/*
 * Starts a push-to-talk call with 李四 and then changes the phone's call state. phone() sets the
 * call state on the shadow TelephonyManager, broadcasts ACTION_PHONE_STATE_CHANGED and runs Host
 * once. RINGING must end the call on StandinServer and turn Util.isAlert off, and IDLE must turn
 * it back on.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.stub.StandinServer;

/** A phone call rings during a push-to-talk call; the talk call ends and alert sounds stay off until the phone is idle. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatTest
{
	@Test
	public void ringingEndsTalkCall()
	{
		// Account 100002 is set online before the login, so the contact is already online when the
		// chat with 李四 opens.
		StandinServer.get().account("100002").online = true;
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");
		Host.click(R.id.talk_panel);
		assertTrue(StandinServer.get().inCall("100001", "100002"));

		// The ringing state alone is checked to end the call: the test does not hang up itself.
		phone(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(StandinServer.get().inCall("100001", "100002"));
		assertFalse(Util.isAlert());
		phone(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(Util.isAlert());
	}

	/** The phone's call state changes, and the system tells the apps. */
	private static void phone(int state)
	{
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// run(0) runs what the broadcast posted, so the asserts right after phone() see its
		// effects.
		Host.run(0);
	}
}
