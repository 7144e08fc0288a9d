/*
 * Checks that the engine's service holds a wake lock and exactly one ConnectionChangeReceiver from
 * login until logout, and lets go of both afterwards. The logout goes through the menu item, the
 * dialog's positive button and then the Host runs. Only after that does the test check the lock,
 * the receiver count and AccountController.isRunning.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.controller.AccountController;

/** The login starts the engine's service, which keeps the CPU awake and watches the network; the logout stops it. */
@RunWith(RobolectricTestRunner.class)
public class IpocServicesTest
{
	@Test
	public void serviceLivesFromLoginToLogout()
	{
		Host.toMainScreen("zhangsan", "123456");
		// The lock object is kept, so its held flag can be read again after the logout.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals(1, watchers());

		shadowOf(Host.top()).clickMenuItem(R.id.menu_login_out_item);
		Host.run(0);
		Host.click(R.id.dia_positive_btn);
		Host.run(2000);
		// A further run(0) after run(2000) lets tasks posted during that run execute before the
		// asserts.
		Host.run(0);
		assertFalse(lock.isHeld());
		assertEquals(0, watchers());
		assertFalse(AccountController.isRunning);
	}

	/** Receivers of the network's changes registered at run time. */
	private static int watchers()
	{
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
		{
			// Only ConnectionChangeReceiver instances are counted, so other registered receivers
			// do not change the expected 1 and 0. A double registration gives 2 and fails.
			n += w.broadcastReceiver instanceof ConnectionChangeReceiver ? 1 : 0;
		}
		return n;
	}
}
