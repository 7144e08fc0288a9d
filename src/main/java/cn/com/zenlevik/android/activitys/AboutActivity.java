/*
 * Fills the about screen: a resource template gets a fixed build label, three fixed web addresses
 * become tappable blue links, and one character range of a longer introduction string becomes a
 * link. doInit uses only view fields that doInitFindView assigns, so it must run after them.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import cn.com.zenlevik.R;

public class AboutActivity extends BaseActivity {
	
	/**
	 * Opaque ARGB blue, used as the foreground colour on every link span here.
	 */
	private final int color_blue = 0xff048df7; 
	private TextView version;
	private TextView official_web_uri;
	private TextView official_web_phone_uri;
	private TextView bbs_uri;
	private TextView version_introduction;

	@Override
	public void doInit(Bundle savedInstanceState) {
		
		// Replaces the {version} placeholder in the string resource with the hard-coded build
		// label.
		version.setText(getString(R.string.version).replace("{version}", "ANDROIDV1.9.9.1 R20121220"));
		
		Spannable wbcl1 = new SpannableString("http://www.voicy.example");
		wbcl1.setSpan(new URLSpan("http://www.voicy.example"), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wbcl1.setSpan(new ForegroundColorSpan(color_blue), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		official_web_uri.setText(wbcl1);
		// Without LinkMovementMethod the URLSpan is drawn but taps do not open the link.
		official_web_uri.setMovementMethod(LinkMovementMethod.getInstance());
		
		Spannable wbcl3 = new SpannableString("http://m.voicy.example");
		// The address here is 22 characters long, so the span ends at 22.
		wbcl3.setSpan(new URLSpan("http://m.voicy.example"), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wbcl3.setSpan(new ForegroundColorSpan(color_blue), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		official_web_phone_uri.setText(wbcl3);
		official_web_phone_uri.setMovementMethod(LinkMovementMethod.getInstance());
		
		Spannable wbcl2 = new SpannableString("http://bbs.voicy.example");
		wbcl2.setSpan(new URLSpan("http://bbs.voicy.example"), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wbcl2.setSpan(new ForegroundColorSpan(color_blue), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bbs_uri.setText(wbcl2);
		bbs_uri.setMovementMethod(LinkMovementMethod.getInstance());
		
		Spannable wbcl4= new SpannableString(getString(R.string.version_introduction));
		
		/**
		 * 链接覆盖介绍文本中第118到136个字符（从0开始计数）
		 */
		wbcl4.setSpan(new URLSpan("http://www.voicy.example/argument.php"), 118, 136, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The localized introduction string must be at least 136 characters long. A shorter
		// translation makes setSpan throw, and different wording moves the linked words.
		wbcl4.setSpan(new ForegroundColorSpan(color_blue), 118, 136, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		version_introduction.setText(wbcl4);
		version_introduction.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void doInitFindView() {
		version = (TextView)findViewById(R.id.version);
		official_web_uri = (TextView)findViewById(R.id.official_web_uri);
		official_web_phone_uri = (TextView)findViewById(R.id.official_web_phone_uri);
		bbs_uri = (TextView)findViewById(R.id.bbs_uri);
		version_introduction = (TextView)findViewById(R.id.version_introduction);
	}

	@Override
	protected int getContentView() {
		
		return R.layout.activity_about;

	}
	
	@Override
	public void finish() {
		//添加动画
		super.finish();
		// Called after super.finish() so the slide-out-right animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
	}

}
