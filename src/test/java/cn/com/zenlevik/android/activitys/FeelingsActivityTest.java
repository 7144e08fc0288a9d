/*
 * Opens the mood editor and submits a mood with spaces around it. It checks that the server holds
 * the mood, without the spaces, as the account's tag and that the app returns to the main screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Write my mood; it becomes my signature on the server. */
@RunWith(RobolectricTestRunner.class)
public class FeelingsActivityTest
{
	@Test
	public void moodBecomesSignature()
	{
		Host.toMainScreen("zhangsan", "123456");
		((BaseActivity) Host.top()).switchViews(167772170, null, null); // the app's route to the mood editor
		Host.run(0);
		assertEquals(FeelingsActivity.class, Host.top().getClass());
		Host.type(R.id.edit, " 今天很开心 ");
		Host.click(R.id.submit);
		Host.run(1000);
		// The spaces typed around the mood are gone from the stored value.
		assertEquals("今天很开心", StandinServer.get().account("100001").tag);
		assertEquals(ViewControlActivity.class, Host.top().getClass());
	}
}
