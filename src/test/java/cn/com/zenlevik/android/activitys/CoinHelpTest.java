/*
 * Opens the profile from the fifth page and then its coin help entry. It checks that the dialog's
 * WebView loaded the help page address.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** The coin help page opens in a dialog on my profile. */
@RunWith(RobolectricTestRunner.class)
public class CoinHelpTest
{
	@Test
	public void opensHelpPage()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		// The profile screen is given a run before its help entry is clicked.
		Host.run(1000);
		Host.click(R.id.about_info);
		assertEquals("http://m.pocapp.example/help/pay.html", shadowOf((WebView) Host.view(R.id.wv_taobi)).getLastLoadedUrl());
	}
}
