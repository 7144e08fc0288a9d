/*
 * Drives LaunchActivity through Host, where each Host.launch clears the host's activity stack, its
 * pending results and the exited flag before starting a fresh activity, so one test can start the
 * app several times in a row. The first test checks consent: cancelling or rejecting the agreement
 * leaves AccountController.isAcceptProtocol false, and rejecting also sets Host.exited. Agreeing
 * reaches UserWelcomeActivity. The second test marks the package debuggable, so a server list
 * dialog follows the agreement.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.DataSet;

/** Start, the user agreement, and the server chooser of a debuggable build. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest
{
	@Test
	public void agreementRejectExitsAndAgreeReachesWelcome()
	{
		Host.launch(LaunchActivity.class);
		Host.dialog().cancel(); // backing out of it is no consent
		// Lets whatever the cancel posted run before the flag is read.
		Host.run(0);
		assertFalse(AccountController.isAcceptProtocol);

		Host.launch(LaunchActivity.class);
		assertTrue(Host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.user_protocol)));
		Host.click(R.id.dia_cancel_btn); // reject
		// The app's System.exit is turned into Host.Exit, and Host.click returns on it without
		// running the looper.
		assertTrue(Host.exited);
		assertFalse(AccountController.isAcceptProtocol);

		Host.launch(LaunchActivity.class); // started again: asked again
		long left = System.nanoTime();
		Host.leaveAndReturn(); // back in front, the screen answers at once
		// Wall-clock bound: 5_000_000_000 ns is five seconds.
		assertTrue(System.nanoTime() - left < 5_000_000_000L);
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertTrue(AccountController.isAcceptProtocol);
		assertEquals(UserWelcomeActivity.class, Host.top().getClass());
	}

	@Test
	public void debugBuildChoosesServerByTypedAddress()
	{
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Set on the package manager's stored info before launch, so the new activity sees the
		// flag when it starts.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		Host.launch(LaunchActivity.class);
		Host.click(R.id.dia_positive_btn);
		shadowOf((AlertDialog) Host.dialog()).clickOnItem(2); // other: type an address
		Host.run(0);
		Host.click(R.id.dia_positive_btn); // empty: ignored
		assertEquals(LaunchActivity.class, Host.top().getClass());
		// On this second launch no agreement button is pressed before the list dialog is used.
		Host.launch(LaunchActivity.class);
		shadowOf((AlertDialog) Host.dialog()).clickOnItem(2);
		Host.run(0);
		Host.type(R.id.et_input, "127.0.0.1");
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertEquals("127.0.0.1", DataSet.getInstance().getSetting().xdm_center_server_ip);
		assertEquals(UserWelcomeActivity.class, Host.top().getClass());
	}
}
