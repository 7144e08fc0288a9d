/*
 * Reaches MainIpocTopActivity by opening the channel tab, dismissing its tip and returning to the
 * first tab. It then drives the filter buttons and reads the grid straight from its adapter. Each
 * choice rebuilds the grid in place: newest photos in one order, hottest in another, and the women
 * filter drops r2. Choosing the ranking of people swaps the grid for an expandable list with its
 * first group expanded and the loading view hidden.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.ResPhoto;

/**
 * The same-city top lists (newest photos, hottest photos with the sex filter, the ranking of
 * people), used after the channel tab was opened and the first tab shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainIpocTopActivityTest
{
	@Test
	public void topListsFollowTheChosenListAndSex()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		Host.click(R.id.pageControl_01);
		// The activity is taken from its static getInstance and must still be alive after the tab
		// switches.
		MainIpocTopActivity top = MainIpocTopActivity.getInstance();
		assertFalse(top.isDestroyed()); // its local id is not one of the main tabs' ids
		GridView grid = (GridView) Host.view(R.id.hint_gridview);
		// The grid found through Host must be the very view held by that instance, so the checks
		// below read the live page.
		assertSame(top.findViewById(R.id.hint_gridview), grid); // the live page is the one shown
		assertEquals("最新照片", ((TextView) Host.view(R.id.tv_commen)).getText().toString());
		assertEquals(List.of("r3", "r2", "r1"), ids(grid)); // newest first

		Host.click(R.id.btn_more);
		Host.click(R.id.filter_layout_more1); // hottest
		assertEquals("热门照片", ((TextView) Host.view(R.id.tv_commen)).getText().toString());
		assertEquals(List.of("r2", "r1", "r3"), ids(grid));

		Host.click(R.id.btn_select);
		Host.click(R.id.filter_layout_gender2); // only women
		assertEquals("只看女生", ((TextView) Host.view(R.id.tv_sex)).getText().toString());
		// The women filter keeps the hottest order and leaves out r2.
		assertEquals(List.of("r1", "r3"), ids(grid));
		// Spaces are stripped so the score compares as 35分 however it is padded.
		assertEquals("35分", text(grid, 0, R.id.scroe).replace(" ", ""));

		Host.click(R.id.btn_more);
		Host.click(R.id.filter_layout_more0); // the ranking of people, which has no sex filter
		assertEquals(View.GONE, Host.view(R.id.btn_select).getVisibility());
		ExpandableListView list = (ExpandableListView) Host.view(R.id.exp_listview_ipoc);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Groups of this list are ContactList objects; the first must be titled 魅力榜 and hold
		// contacts.
		ContactList first = (ContactList) list.getExpandableListAdapter().getGroup(0);
		assertEquals("魅力榜", first.getTitle());
		assertFalse(first.getContacts().isEmpty());
		assertTrue(list.isGroupExpanded(0));
		assertEquals(View.GONE, Host.view(R.id.loading).getVisibility());
	}

	/**
	 * Collects the ids of every grid item in adapter order, whether or not it is on screen.
	 */
	private static List<String> ids(GridView grid)
	{
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			out.add(((ResPhoto) grid.getAdapter().getItem(i)).getId());
		}
		return out;
	}

	/**
	 * Builds the item view fresh from the adapter, with no recycled view, and reads the text of
	 * one of its TextViews.
	 */
	private static String text(GridView grid, int position, int id)
	{
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
	}
}
