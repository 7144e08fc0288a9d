/*
 * The settings' find-account row opens UserAccountNextStepActivity, the screen registration also
 * uses, with extra name set to "1".
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** "find account" in the settings opens the recovery by phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingFindAccountTest
{
	@Test
	public void findAccountOpensRecovery()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_set);
		Host.click(R.id.setting_layout_find_account);
		assertEquals(UserAccountNextStepActivity.class, Host.top().getClass());
		assertEquals("1", Host.top().getIntent().getStringExtra("name"));
	}
}
