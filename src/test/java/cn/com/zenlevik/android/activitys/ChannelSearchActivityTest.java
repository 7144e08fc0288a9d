/*
 * Opens the rooms page from the main screen and follows the footer of the recommended list to the
 * search screen. It checks that screen lists three rooms, enters the second one, and checks that
 * the server shows the account online there.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** "more rooms" lists every public room; one tapped is entered. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSearchActivityTest
{
	@Test
	public void listsAllRoomsAndEntersOne()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		// The recommended list is the first child of the pager's first page, reached by casting
		// down the view tree, so a layout change there breaks this line.
		ListView recommended = (ListView) ((ViewGroup) ((ViewGroup) Host.view(R.id.pager)).getChildAt(0)).getChildAt(0);
		Host.tap(recommended, recommended.getCount() - 1); // the "more" footer
		Host.run(1000);
		assertEquals(ChannelSearchActivity.class, Host.top().getClass());
		ListView all = (ListView) Host.view(R.id.search_channel_listview);
		assertEquals(3, all.getAdapter().getCount());

		// Position 1 of the full list is room 300002, whose online set is checked after entering.
		Host.tap(all, 1);
		Host.run(1000);
		assertEquals(ChannelActivity.class, Host.top().getClass());
		assertTrue(StandinServer.get().room("300002").online.contains("100001"));
	}
}
