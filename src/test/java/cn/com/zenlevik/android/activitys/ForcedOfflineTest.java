/*
 * Has the server kick the account with code 3, then checks that the dialog shows the reason text
 * for that code and has only an OK button. Pressing OK must make the app exit.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.stub.StandinServer;

/** The server puts the account offline (password changed elsewhere); the app says why and exits. */
@RunWith(RobolectricTestRunner.class)
public class ForcedOfflineTest
{
	@Test
	public void forcedOfflineShowsReasonAndExits()
	{
		Host.toMainScreen("zhangsan", "123456");
		StandinServer.get().kick("100001", 3);
		Host.run(0);
		// The expected text comes from Util.loginInfo, so the check follows whatever text the app
		// gives for code 3.
		assertTrue(Host.texts().contains(Util.loginInfo(3, Host.top())));
		assertFalse(Host.texts().contains("取消")); // OK alone
		Host.click(R.id.dia_positive_btn);
		assertTrue(Host.exited);
	}
}
