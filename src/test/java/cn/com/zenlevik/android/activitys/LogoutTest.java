/*
 * Logs in, checks that the stub shows 100001 online, then picks the logout item through the
 * activity's shadow menu and confirms the dialog. Two seconds of looper time let the logout reach
 * the stub. Afterwards the account must be offline, the stub's engine stopped, and Host must
 * report the app as exited.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Log out from the main screen's menu; the engine session ends and the app exits. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest
{
	@Test
	public void logoutEndsTheSession()
	{
		Host.toMainScreen("zhangsan", "123456");
		assertTrue(StandinServer.get().account("100001").online);
		shadowOf(Host.top()).clickMenuItem(R.id.menu_login_out_item);
		Host.run(0);
		Host.click(R.id.dia_positive_btn);
		Host.run(2000);
		assertFalse(StandinServer.get().account("100001").online);
		assertFalse(StandinServer.get().engineStarted());
		assertTrue(Host.exited);
	}
}
