/*
 * Binds Sina weibo from the profile editor through the sign-in page in a WebView. The test reads
 * the redirect_uri the app asked for and feeds two callbacks to the page's WebViewClient: a
 * refusal through shouldOverrideUrlLoading and a grant through onPageStarted. It then checks the
 * toasts, the editor's bind state, and the token stored on the server.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Bind Sina weibo from my profile editor: its sign-in page hands back a token (after a first refusal). */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindSinaTest
{
	@Test
	public void bindsWithTheTokenOfTheSignInPage()
	{
		Context app = RuntimeEnvironment.getApplication();
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.click(R.id.btn001);
		Host.click(R.id.layout_sina_bind);
		WebView web = (WebView) Host.view(R.id.webview);
		// The authorize URL must carry client_id tok-1 as its first parameter.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize?client_id=tok-1&"));
		WebViewClient browser = shadowOf(web).getWebViewClient();
		// The redirect is taken from the loaded URL rather than written out, so the callbacks go
		// to whatever address the app asked for.
		String redirect = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("redirect_uri");

		// the user refuses, then signs in and grants: the page goes to the redirect the app asked for
		browser.shouldOverrideUrlLoading(web, redirect + "/?error=access_denied&error_code=21330&error_description=");
		Host.run(0);
		// The refusal gives only the bind_cancel toast, and the same WebView and client are then
		// used for the grant.
		assertEquals(app.getString(R.string.bind_cancel), Host.toast());
		// The token arrives in the URL fragment after the #, not in the query string, and the app
		// must read access_token from there.
		browser.onPageStarted(web, redirect + "/#access_token=2.00sinatoken&expires_in=157679999&uid=1001", null);
		Host.run(0);
		assertEquals(app.getString(R.string.bind_success), Host.toast());
		assertEquals(InfoUserEditActivity.class, Host.top().getClass());
		assertEquals(app.getString(R.string.bind), Host.text(R.id.profile_tv_state_sina_bind));
		// The token is stored on the server under account 100001 and weibo number 1. The Tencent
		// test reads number 2.
		assertEquals("2.00sinatoken", StandinServer.get().weiboToken("100001", 1));
	}
}
