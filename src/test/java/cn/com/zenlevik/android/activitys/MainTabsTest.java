/*
 * Logs in to the main screen, then taps the five tabs from last to first. For each tap it checks
 * that the page main.m holds under the tab's index is the expected activity class. It also checks
 * that viewSwitcher holds only that page's decor view, and that only that tab's button is
 * selected.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** After login the main screen shows its five tabs; each tap shows that tab's page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest
{
	@Test
	public void eachTabShowsItsPage()
	{
		Host.toMainScreen("zhangsan", "123456");
		ViewControlActivity main = (ViewControlActivity) Host.top();
		int[] tabs = { R.id.pageControl_01, R.id.pageControl_02, R.id.pageControl_03, R.id.pageControl_04, R.id.pageControl_05 };
		Class<?>[] pages = { MainIpocSwitchActivity.class, MainChannelActity.class, MainDynamicActivity.class, MainFriendActivity.class, MainMySetActivity.class };
		ViewGroup switcher = (ViewGroup) main.findViewById(R.id.viewSwitcher);
		// Going backwards ends on tab 0, which the currentIndex check after the loop relies on.
		for (int i = tabs.length - 1; i >= 0; i--)
		{
			Host.click(tabs[i]);
			if (Host.view(R.id.new_fun_tip_button) != null)
			{
				Host.click(R.id.new_fun_tip_button); // the channel tab's one-time tip
			}
			// Keys are the index as text, so pageControl_03 maps to "2".
			Activity page = main.m.getActivity(String.valueOf(i));
			assertEquals(pages[i], page.getClass());
			assertEquals(1, switcher.getChildCount());
			assertSame(page.getWindow().getDecorView(), switcher.getChildAt(0));
			for (int j = 0; j < tabs.length; j++)
			{
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
			}
		}
		assertEquals(0, main.currentIndex);
		assertTrue(main.findViewById(R.id.viewSwitcher).isShown());

		// The reference is kept before back, so the page's destroyed state can still be read
		// afterwards.
		Activity page = main.m.getActivity("2");
		Host.back(); // the main screen closes, and its pages with it
		assertTrue(main.isDestroyed());
		// Host never started this page, so its destruction comes from the main screen closing.
		assertTrue(page.isDestroyed());
	}
}
