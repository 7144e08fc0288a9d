/*
 * Drives the nearby-users page against a fixed device position and checks the rows it lists, then
 * pulls to refresh. The last known network location is planted first, and account 100001's LBS
 * flag is set before login, because the page reads both when it starts. The asserted results are
 * the two users in order, lisi's distance, and an unchanged latitude on the server. The pull then
 * yields only the loacation_tip toast and list state 3.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.widget.PullToRefreshListView;
import cn.com.zenlevik.stub.StandinServer;

/** Find nearby users from the device's location; with the location service off, the code's tip. */
@RunWith(RobolectricTestRunner.class)
public class MainNearbyActivityTest
{
	@Test
	public void listsNearbyUsersNearestFirstAndRefreshWithLocationServiceOffOnlyTells()
	{
		// The location must be the last known network location before the page opens; otherwise
		// the starting lookup finds nothing to sort by.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9150);
		here.setLongitude(116.4040);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// The final check on account 100001's latitude depends on this flag being set before
		// login.
		StandinServer.get().account("100001").setLbsTrack = 1; // zhangsan keeps his location to himself

		Host.toMainScreen("zhangsan", "123456");
		// Tab 02 is opened and its one-time tip dismissed before the test returns to tab 01 and
		// opens the nearby page.
		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		Host.click(R.id.pageControl_01);
		Host.click(R.id.btn_nearby); // the page located the device when it started
		PullToRefreshListView list = (PullToRefreshListView) Host.view(R.id.nearby_listView);
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount() - 1); // below the pull header: lisi, then wangwu
		assertEquals("李四", ((Contact) rows.getItem(1)).getDisplayName());
		// Index 1 is the first real row, so lisi is both the nearest and the one whose distance
		// text is checked.
		assertEquals("893米", ((Contact) rows.getItem(1)).getLocation());
		assertEquals("王五", ((Contact) rows.getItem(2)).getDisplayName());
		assertEquals("", StandinServer.get().account("100001").latitude);

		// The refresh adds no rows the test checks; only the toast and the list's state are
		// asserted.
		Host.pull(list);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loacation_tip),
				Host.toast());
		assertEquals(3, list.state);
	}
}
