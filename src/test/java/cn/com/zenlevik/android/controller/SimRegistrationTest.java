/*
 * Grants READ_PHONE_STATE and sets a subscriber id on the shadow TelephonyManager, then launches
 * the app with nothing stored. After the positive button of the launch dialog, the account
 * StandinServer attached must carry that subscriber id, be online and share its ipocid with
 * AccountController, with the app in state 4 on the guide screen.
 */
package cn.com.zenlevik.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.GuideActivity;
import cn.com.zenlevik.android.activitys.LaunchActivity;
import cn.com.zenlevik.stub.StandinServer;

/** A SIM the server does not know gets an account of its own at start and is logged in. */
@RunWith(RobolectricTestRunner.class)
public class SimRegistrationTest
{
	@Test
	public void newSimRegistersAndLogsIn()
	{
		// The permission is granted first, because Android requires READ_PHONE_STATE to read the
		// subscriber id.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460009876543210");
		Host.launch(LaunchActivity.class);
		Host.click(R.id.dia_positive_btn);
		Host.run(2000);

		StandinServer.Account me = StandinServer.get().attached();
		// The server account must hold exactly the subscriber id set on the shadow.
		assertEquals("460009876543210", me.imsi);
		assertTrue(me.online);
		// The id the app keeps must equal the one the server assigned, since the test never
		// supplies one.
		assertEquals(me.ipocid, AccountController.getIpocId());
		assertEquals(4, AccountController.getState());
		assertEquals(GuideActivity.class, Host.top().getClass());
	}
}
