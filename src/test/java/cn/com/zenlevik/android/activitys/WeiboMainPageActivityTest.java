package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** The "bind Renren" row of my profile editor opens a weibo home page in the app. */
@RunWith(RobolectricTestRunner.class)
public class WeiboMainPageActivityTest
{
	@Test
	public void opensTheHomePage()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.click(R.id.btn001);
		Host.click(R.id.layout_renren_bind);
		assertEquals(WeiboMainPageActivity.class, Host.top().getClass());
		WebView web = (WebView) Host.view(R.id.webview);
		assertEquals("http://m.weibo.cn/u/1000000001", shadowOf(web).getLastLoadedUrl()); // loaded on the main thread, as a WebView must be
	}
}
