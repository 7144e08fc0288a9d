/*
 * One click on the auto-login row clears AccountController.autoLogin and stores false under
 * AUTOLOGIN. The read defaults to true, so false proves the value was written.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.controller.AccountController;

/** Turning auto login off is applied and kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingAutoLoginTest
{
	@Test
	public void autoLoginOffIsAppliedAndKept()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_set);
		Host.click(R.id.setting_layout_auto_login);
		assertFalse(AccountController.autoLogin);
		assertFalse(new IOoperate(RuntimeEnvironment.getApplication()).getBoolean("AUTOLOGIN", true));
	}
}
