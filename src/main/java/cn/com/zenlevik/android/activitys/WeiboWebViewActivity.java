/*
 * Runs an in-app web login that binds a Weibo account, and the "weibo" intent extra chooses which
 * flow. Tag 1 loads a URL passed in the intent, and SinaWebViewClient watches for the redirect to
 * the app host. parseUrl and decodeUrl turn that redirect's query and fragment into a Bundle, and
 * a token found there goes to WeiboController.WeiboBindConfirm with type 1. Tag 2 builds an
 * authorization URL from a serialized OAuthV1, and TencentWebViewClient reads the verifier from
 * the page URL, exchanges it for a token and confirms with type 2. Both clients show one shared
 * progress dialog when a page starts and remove it when the page finishes.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.WeiboController;
import cn.com.zenlevik.android.weibo.OAuthV1;
import cn.com.zenlevik.android.weibo.OAuthV1Client;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class WeiboWebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView bindWeibo;
	/**
	 * Selects the flow: 1 installs SinaWebViewClient and 2 installs TencentWebViewClient; any
	 * other value sets neither a client nor url.
	 */
	private int weiboTag;
	private String url;
	/**
	 * Request state for the tag 2 flow; TencentWebViewClient sets its verifier and then replaces
	 * it with the object returned by the token exchange.
	 */
	private OAuthV1 oAuth;

	@Override
	public void doInit(Bundle savedInstanceState) {
		// The "weibo" extra must be a numeric string, since Integer.valueOf throws
		// NumberFormatException otherwise; an empty or absent extra skips loading entirely.
		Intent intent = getIntent();
		if (!Util.isEmpty(intent.getStringExtra("weibo"))) {
			weiboTag = Integer.valueOf(intent.getStringExtra("weibo"));
			if (weiboTag == 1) {
				// 新浪
				bindWeibo.setText(R.string.bind_sina);
				url = intent.getStringExtra("url");
				webView.setWebViewClient(new SinaWebViewClient());
			}
			if (weiboTag == 2) {
				// 腾讯
				bindWeibo.setText(R.string.bind_tencent);
				oAuth = (OAuthV1) intent.getExtras().getSerializable("oauth");
				url = OAuthV1Client.generateAuthorizationURL(oAuth);
				webView.setWebViewClient(new TencentWebViewClient());
			}
			webView.loadUrl(url);
		}
	}

	@Override
	public void doInitFindView() {
		webView = (WebView) findViewById(R.id.webview);
		bindWeibo = (TextView) findViewById(R.id.webview_title_bind);
		TextView backText= ((TextView) findViewById(R.id.text1));
		bindWeibo=((TextView) findViewById(R.id.header_title));
		bindWeibo.setCompoundDrawables(null, null, null, null);
		backText.setText(R.string.back);
		findViewById(R.id.btn001).setOnClickListener(this);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.requestFocus();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_weibo_bind;
	}

	private class SinaWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Redirects to the app host are parsed here instead of loaded, and any other link goes
			// to an outside ACTION_VIEW handler; returning true in both cases stops the WebView
			// from loading the URL itself.
			if (url.startsWith("http://www.apphost.example")) {
			    handleRedirectUrl(view, url);
	    	} else {
	    		
	    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    		startActivity(intent);
	    	}
	    	return true;
	    }
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	 super.onReceivedError(view, errorCode, description, failingUrl);
	    }
	    
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	// The same dialog id is removed in onPageFinished; onCreateDialog builds the dialog
	    	// when it is shown.
	    	WeiboWebViewActivity.this.showDialog(201326674);
	    	// Catching the app host URL when the page starts also covers loads that never pass
	    	// through shouldOverrideUrlLoading; here loading is stopped and the activity closes
	    	// right after parsing.
	    	if (url.startsWith("http://www.apphost.example")) {
	    		handleRedirectUrl(view, url);
	    		view.stopLoading();
	    		finish();
	    	} else {
	    	    super.onPageStarted(view, url, favicon);
	    	}
	    }
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	super.onPageFinished(view, url);
	    	WeiboWebViewActivity.this.removeDialog(201326674);
	    	webView.setVisibility(View.VISIBLE);
	    }
	    
	    @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {    
	    	// Cancelling makes the WebView abandon any page whose certificate fails instead of
	    	// proceeding.
	    	handler.cancel();  //拒绝无效的证书 
	    }
	}
	
	private void handleRedirectUrl(WebView view, String url) {
  	  	Bundle values = parseUrl(url);
  	  	String error   = values.getString("error");
  	  	String error_code  = values.getString("error_code");
  	
	  	if (error == null && error_code == null) {
	  	  onComplete(values);
	  	}else if("access_denied".equals(error)){
  		  //用户或授权服务器拒绝授予数据访问权限
  		  Util.makeToast(getApplicationContext(), getString(R.string.bind_cancel), Toast.LENGTH_LONG).show();
	  	} 
	}
	
	private void onComplete(Bundle values) {
		String token = values.getString("access_token");
		// Type 1 sends only the access token with a null secret, while the type 2 call sends both
		// token and secret.
		WeiboController.WeiboBindConfirm(1, token, null);
	}
	
	/**
	 * 解析url query和fragment参数
	 * @param url
	 * @return Bundle
	 */
	private Bundle parseUrl(String url) {
		// Turning a "weiboconnect" scheme into "http" lets java.net.URL parse it, since URL
		// rejects unknown protocols with MalformedURLException; a URL that still fails to parse
		// yields an empty Bundle.
		url = url.replace("weiboconnect", "http");
    	try {
    	  URL u = new URL(url);
    	  Bundle b = decodeUrl(u.getQuery());
    	  // Fragment pairs are added after query pairs, so a key present in both ends up with the
    	  // fragment's value.
    	  b.putAll(decodeUrl(u.getRef()));
          return b;
        } catch (MalformedURLException e) {
        }
        return new Bundle();
	}
	
	private Bundle decodeUrl(String s) {
	    Bundle params = new Bundle();
	    if (s != null) {
	        String array[] = s.split("&");
	        for (String parameter : array) {
	            // A pair without a value is stored with an empty value. In "a=b=c" only "b" is kept
	            // as the value of a. URLDecoder also turns "+" into a space.
	            String v[] = parameter.split("=");
	            params.putString(URLDecoder.decode(v[0]), v.length > 1 ? URLDecoder.decode(v[1]) : "");
	        }
	    }
	    return params;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toReturn = false;
		// The back key first steps back through the page history, and only when there is none does
		// it go to the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			toReturn = true;
		} else {
			toReturn = super.onKeyDown(keyCode, event);
		}
		return toReturn;
	}
	
	@Override
	public void finish() {
		super.finish();
		// super.finish only asks for the close, so the WebView is still live here and its pending
		// load can be stopped.
		webView.stopLoading();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 201326674: // 绑定进度对话框
			// onPageFinished calls removeDialog, so this runs again on each page start and builds
			// a fresh dialog each time.
			dialog = createSBProgressDialog(this, id, this.getString(R.string.please_wait), "", this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	private class TencentWebViewClient extends WebViewClient {
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WeiboWebViewActivity.this.showDialog(201326674);
			 // Example: a URL containing "checkType=verifycode&v=123456" gives startIndex just
			 // past "&v=" (the marker is 23 characters long) and verifyCode "123456"; the verifier
			 // is always taken as exactly six characters.
			 if (url.indexOf("checkType=verifycode") != -1) {
		        	
		        	int startIndex = url.indexOf("checkType=verifycode&v=") + 23;
		        	String verifyCode = url.substring(startIndex, startIndex + 6);
		        	oAuth.setOauthVerifier(verifyCode);
		        	view.destroyDrawingCache();
		        	
					try {
						// If the token exchange throws, the error is only printed and the bind
						// is not confirmed.
						oAuth = OAuthV1Client.accessToken(oAuth);
						WeiboController.WeiboBindConfirm(2, oAuth.getOauthToken(), oAuth.getOauthTokenSecret());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The activity closes whether or not the token exchange succeeded.
					WeiboWebViewActivity.this.finish();
		        }
	    	// super.onPageStarted runs for every URL, including the verifier URL after finish has
	    	// been called.
	    	super.onPageStarted(view, url, favicon);
	    }
	    
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
	    	WeiboWebViewActivity.this.removeDialog(201326674);
	    }	
	}

	@Override
	public void onClick(View v) {
		// Only btn001, the back text set up in doInitFindView, closes the activity; unlike the
		// hardware back key, it does not step back through the page history.
		switch (v.getId()) {
		case R.id.btn001:
			finish();
			break;

		}
		
	}
}
