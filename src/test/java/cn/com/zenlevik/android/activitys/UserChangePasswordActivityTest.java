/*
 * Opens the change-password screen from settings. A two-character new password must be refused
 * with the pwd_error toast; a seven-character one must succeed, update the server account's
 * password and return to SettingActivity.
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
import cn.com.zenlevik.stub.StandinServer;

/** Change the password from the settings, after a too short one. */
@RunWith(RobolectricTestRunner.class)
public class UserChangePasswordActivityTest
{
	@Test
	public void changesPasswordAfterTooShortOne()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_set);
		Host.click(R.id.setting_layout_updatepwd);
		assertEquals(UserChangePasswordActivity.class, Host.top().getClass());

		Host.type(R.id.old_password, "123456");
		Host.type(R.id.new_password, "12");
		Host.click(R.id.change_password);
		// The short password is refused with a toast before the server account changes. The old
		// password stays typed, so the second attempt only replaces the new one.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_error), Host.toast());

		Host.type(R.id.new_password, "abcdef1");
		Host.click(R.id.change_password);
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_chage_success), Host.toast());
		// The server must hold the new password exactly as typed.
		assertEquals("abcdef1", StandinServer.get().account("100001").password);
		assertTrue(Host.top() instanceof SettingActivity);
	}
}
