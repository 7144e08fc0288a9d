/*
 * Opens the guide from the fifth tab's guide row and checks that its button stays hidden and inert
 * until the GuideLayout reaches its last page. Pages are reached with snapToScreen, with a second
 * of looper time for each scroll to finish. After the last scroll, endTag is expected to be set.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.widget.GuideLayout;

/** Read the guide pages from the "me" page; its button acts only on the last page. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest
{
	@Test
	public void guideFromSettingsClosesOnLastPage()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_guide);
		assertEquals(GuideActivity.class, Host.top().getClass());
		assertEquals(View.GONE, Host.view(R.id.guideok).getVisibility());
		Host.click(R.id.guideok); // not yet the last page: nothing happens
		assertEquals(GuideActivity.class, Host.top().getClass());

		GuideLayout pager = (GuideLayout) Host.view(R.id.ScrollLayout);
		// The pager starts on page 0, so snapping to 1, 2 and 3 walks through four pages and ends
		// on the last.
		for (int page = 1; page < 4; page++)
		{
			pager.snapToScreen(page);
			Host.run(1000);
		}
		assertTrue(pager.endTag);
		assertEquals(View.VISIBLE, Host.view(R.id.guideok).getVisibility());
		Host.click(R.id.guideok);
		assertEquals(ViewControlActivity.class, Host.top().getClass());
		// After closing, Host.external must be empty.
		assertFalse(Host.external.size() > 0);
	}
}
