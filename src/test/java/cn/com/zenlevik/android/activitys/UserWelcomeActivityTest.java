/*
 * Starts on the welcome screen and tries to log in three times: with empty fields, which shows a
 * dialog; with a wrong password, which shows a toast and stays on the screen; and with the right
 * password, which logs in and leads through the guide to the profile prompt above the main screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.stub.StandinServer;

/** Log in with account and password, after an empty field and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class UserWelcomeActivityTest
{
	@Test
	public void logsInAfterEmptyFieldAndWrongPassword()
	{
		Host.toWelcome();
		assertEquals(UserWelcomeActivity.class, Host.top().getClass());

		Host.click(R.id.login_button);
		// The empty-account message is shown in a dialog, not a toast. The test finds it among the
		// visible texts and closes it with the positive button before typing.
		assertTrue(Host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.userlogin_account_isnull)));
		Host.click(R.id.dia_positive_btn);

		Host.type(R.id.ipoc_id, "zhangsan");
		Host.type(R.id.ipoc_pwd, "654321");
		Host.click(R.id.login_button);
		Host.run(1000);
		// The expected toast text comes from Util.loginInfo with code 3, and the welcome screen
		// stays on top.
		assertEquals(Util.loginInfo(3, Host.top()), Host.toast());
		assertEquals(UserWelcomeActivity.class, Host.top().getClass());

		Host.type(R.id.ipoc_pwd, "123456");
		Host.click(R.id.login_button);
		Host.run(2000);
		// The server must see the account online before the guide is finished.
		assertTrue(StandinServer.get().account("100001").online);
		Host.finishGuide();
		assertEquals(InfoUserActivity.class, Host.top().getClass()); // asked to complete the profile
		// Going back from the profile prompt must reveal the main ViewControlActivity beneath it.
		Host.back();
		assertEquals(ViewControlActivity.class, Host.top().getClass());
	}
}
