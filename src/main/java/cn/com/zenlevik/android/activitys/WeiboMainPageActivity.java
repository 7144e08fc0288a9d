/*
 * Shows a fixed mobile web page in an embedded WebView with JavaScript and zoom enabled. doInit
 * depends on doInitFindView having already set webView, and it sets the client before run loads
 * the page. Clicked links stay inside the view, and Back walks the view's own history first.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.zenlevik.R;

public class WeiboMainPageActivity extends BaseActivity implements Runnable {

	private WebView webView;
	private String url;

	// Keeps link navigation inside this WebView instead of an external browser.
	class MainWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("View", "----> url: " + url);
			view.loadUrl(url);
			// Returning true marks the URL as handled here, so the loadUrl call above performs the
			// load itself.
			return true;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_weibo_bind;
	}

	@Override
	public void doInitFindView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.requestFocus();
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		url = "http://m.weibo.cn/u/1000000001";
		webView.setWebViewClient(new MainWebViewClient());
		// runOnUiThread runs run() at once if already on the UI thread and otherwise posts it
		// there, as WebView calls require.
		runOnUiThread(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is consumed only while the view has history; on the first page it falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void run() {
		webView.loadUrl(url);
	}
}
