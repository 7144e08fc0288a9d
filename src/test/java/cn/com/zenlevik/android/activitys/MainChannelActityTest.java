/*
 * Puts 100002 in room 300001, then opens the second tab and dismisses its new-feature tip so the
 * channel pages load. The HorizontalPager holds three pages, whose titles sit in pager_text, and
 * the first page's list shows each room with a member count. Clicking the second title scrolls the
 * pager by one page width and moves the PagerControl to index 1.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.widget.HorizontalPager;
import cn.com.zenlevik.android.widget.PagerControl;
import cn.com.zenlevik.stub.StandinServer;

/** The channel tab lists the recommended rooms with who is in them, and its titles turn to the other lists. */
@RunWith(RobolectricTestRunner.class)
public class MainChannelActityTest
{
	@Test
	public void listsRoomsAndTurnsPagesByTitle()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		Host.run(1000);

		HorizontalPager pager = (HorizontalPager) Host.view(R.id.pager);
		ViewGroup titles = (ViewGroup) Host.view(R.id.pager_text);
		assertEquals(3, pager.getChildCount());
		assertEquals("推荐房间", ((TextView) titles.getChildAt(0)).getText().toString());
		ListView recommended = (ListView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		// The adapter counts the footer as a row, so one is taken off, leaving three rooms.
		assertEquals(3, recommended.getAdapter().getCount() - 1); // and the "more" footer
		// The row view is built straight from the adapter, so its count can be read without laying
		// out the list.
		TextView count = (TextView) recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.count);
		assertEquals("1/2", count.getText().toString()); // lisi is in 欢乐大厅, which has two members

		titles.getChildAt(1).performClick(); // 我关注的
		Host.run(1000);
		PagerControl control = (PagerControl) Host.view(R.id.control_index);
		// Page 1 starts one page width from the left, so after the scroll scrollX equals
		// getPageWidth().
		assertEquals(pager.getPageWidth(), pager.getScrollX());
		assertEquals(1, control.getCurrentPage());
	}
}
