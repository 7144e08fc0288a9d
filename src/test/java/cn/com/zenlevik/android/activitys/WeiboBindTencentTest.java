/*
 * Binds Tencent weibo through WeiboOAuthServer, which the app reaches because the HTTP proxy
 * system properties point at its local port. A wrong verifier comes first and must leave
 * weiboTencent at 0. The share box is then clicked again so a new authorize page loads, and the
 * verifier from WeiboOAuthServer.authorize completes the bind. After that the offered note is
 * posted, and finally the server is stopped even if an assertion fails.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.widget.CheckBox;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;
import cn.com.zenlevik.stub.WeiboOAuthServer;

/** Bind Tencent weibo from the share screen through OAuth 1 (request token, the user's verifier, access token), then post the offered note. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindTencentTest
{
	@Test
	public void bindsThroughOAuth1() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		WeiboOAuthServer tencent = new WeiboOAuthServer();
		try
		{
			// These properties send the app's plain HTTP requests to WeiboOAuthServer, so the
			// request-token and access-token calls go to it.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(tencent.port()));
			Host.toMainScreen("zhangsan", "123456");
			Host.click(R.id.pageControl_05);
			Host.click(R.id.lay_weibo);
			Host.click(R.id.share_to_tencent);
			WebView web = (WebView) Host.view(R.id.webview);
			String page = shadowOf(web).getLastLoadedUrl();
			assertTrue(page.startsWith("http://open.t.qq.com/cgi-bin/authorize?oauth_token="));

			// a mistyped verifier: the access token is refused, and nothing is bound
			shadowOf(web).getWebViewClient().onPageStarted(web, page + "&checkType=verifycode&v=000000", null);
			Host.run(0);
			assertEquals(0, StandinServer.get().account("100001").weiboTencent);
			Host.click(R.id.share_to_tencent);
			web = (WebView) Host.view(R.id.webview);
			// The page is read again after the second click, so the verifier below is issued for
			// the oauth_token of this new page.
			page = shadowOf(web).getLastLoadedUrl();

			// the user grants on that page, which then shows the verifier
			String verifier = tencent.authorize(Uri.parse(page).getQueryParameter("oauth_token"));
			shadowOf(web).getWebViewClient().onPageStarted(web, page + "&checkType=verifycode&v=" + verifier, null);
			Host.run(0);
			assertEquals(app.getString(R.string.bind_success), Host.toast());
			assertEquals(WeiboShareActivity.class, Host.top().getClass());
			// After the bind the app returns to WeiboShareActivity with the Tencent box checked.
			assertTrue(((CheckBox) Host.view(R.id.share_to_tencent)).isChecked());
			// issued checks the token stored under weibo number 2 against the tokens
			// WeiboOAuthServer handed out, so only a token obtained through the exchange passes.
			assertTrue(tencent.issued(StandinServer.get().weiboToken("100001", 2)));

			Host.click(R.id.dia_positive_btn); // tell friends
			Host.run(1000);
			assertEquals(app.getString(R.string.share_success), Host.toast());
			// The offered note is weibo_guide formatted with the account's display name, and it
			// must be the account's first post.
			assertEquals(app.getString(R.string.weibo_guide, "张三"), StandinServer.get().weiboPosts("100001").get(0).text);
		}
		finally
		{
			tencent.stop();
		}
	}
}
