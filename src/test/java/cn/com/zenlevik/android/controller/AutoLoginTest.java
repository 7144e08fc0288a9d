/*
 * Writes an accepted user protocol, an ipoc id and a password into the preferences, then starts
 * LaunchActivity with no SIM set. The app must log account 100002 in on its own, reach state 4 and
 * open GuideActivity.
 */
package cn.com.zenlevik.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.android.activitys.GuideActivity;
import cn.com.zenlevik.android.activitys.LaunchActivity;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.stub.StandinServer;

/** With the account an earlier version stored and no SIM, the updated app logs in by itself at start. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest
{
	@Test
	public void storedAccountLogsInAtStart()
	{
		// The preferences are written before LaunchActivity starts, so the launch finds them on
		// its first read.
		IOoperate stored = new IOoperate(RuntimeEnvironment.getApplication());
		stored.putBoolean("user_protocol", true);
		stored.putString("IPOCID", "100002");
		stored.putString(AccountController.KEY_PWD, "123456");
		Host.launch(LaunchActivity.class);
		Host.run(2000);
		assertTrue(StandinServer.get().account("100002").online);
		// State 4 is the value AccountController reports after a completed login in these tests;
		// the relogin and SIM tests assert it as well.
		assertEquals(4, AccountController.getState());
		assertEquals(GuideActivity.class, Host.top().getClass());
	}
}
