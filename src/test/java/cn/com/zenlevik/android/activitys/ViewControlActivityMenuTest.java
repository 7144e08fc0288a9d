/*
 * Opens each item of the main screen's options menu in turn. The about page must show the exact
 * version line and an introduction whose first link covers the agreement title; the friend search
 * opens SearchActivity; logout only brings up the exit question.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** The main screen's options menu opens the about page, the friend search and the logout question. */
@RunWith(RobolectricTestRunner.class)
public class ViewControlActivityMenuTest
{
	@Test
	public void menuItemsOpenAboutSearchAndLogout()
	{
		Host.toMainScreen("zhangsan", "123456");
		// The main activity is kept in a variable so each menu click goes to it, even after other
		// screens have been opened and closed.
		ViewControlActivity main = (ViewControlActivity) Host.top();

		shadowOf(main).clickMenuItem(R.id.menu_about_item);
		Host.run(0);
		assertEquals(AboutActivity.class, Host.top().getClass());
		// The version text is compared in full, so any change to the version string or its prefix
		// breaks this line.
		assertEquals("当前版本：ANDROIDV1.9.9.1 R20121220", ((TextView) Host.view(R.id.version)).getText().toString());
		Spanned intro = (Spanned) ((TextView) Host.view(R.id.version_introduction)).getText();
		// The introduction must carry at least one URLSpan, and the first one must span exactly
		// the agreement title.
		URLSpan agreement = intro.getSpans(0, intro.length(), URLSpan.class)[0];
		assertEquals("《对讲软件使用许可及用户服务协议书》", intro.subSequence(intro.getSpanStart(agreement), intro.getSpanEnd(agreement)).toString());
		Host.back();

		shadowOf(main).clickMenuItem(R.id.menu_friend_search_item);
		Host.run(0);
		assertEquals(SearchActivity.class, Host.top().getClass());
		Host.back();

		shadowOf(main).clickMenuItem(R.id.menu_login_out_item);
		Host.run(0);
		// The exit question is only checked for being on screen and is left unanswered.
		assertTrue(Host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.dialog_exit_iPoc)));
	}
}
