/*
 * Opens the fifth tab, checks the shown name, then clicks three rows in turn. The rows and screens
 * arrays are paired by index. Going back after each click puts ViewControlActivity on top again so
 * the next row can be clicked.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** The "me" tab shows my name, and its rows open my profile, the settings and the about page. */
@RunWith(RobolectricTestRunner.class)
public class MainMySetActivityTest
{
	@Test
	public void rowsOpenTheirScreens()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		assertEquals("张三", ((TextView) Host.view(R.id.display_name)).getText().toString());
		int[] rows = { R.id.lay_myinfo, R.id.lay_set, R.id.settingLogo };
		Class<?>[] screens = { InfoUserActivity.class, SettingActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++)
		{
			Host.click(rows[i]);
			assertEquals(screens[i], Host.top().getClass());
			Host.back();
			assertEquals(ViewControlActivity.class, Host.top().getClass());
		}
	}
}
