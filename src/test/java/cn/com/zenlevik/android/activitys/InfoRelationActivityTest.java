/*
 * Before login the stub records 100003 as having 100001 for referrer, so the user has someone
 * below but no one above. The test reaches InfoRelationActivity from the fifth tab, picks the
 * first friend in MyCommendActivity and confirms with the left button. The stub's account then
 * holds 100002 as referrer. The screen shows one parent and hides the set button.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** My referral relations: with no referrer I choose one among my friends, and he shows as mine. */
@RunWith(RobolectricTestRunner.class)
public class InfoRelationActivityTest
{
	@Test
	public void choosesAReferrerAmongFriends()
	{
		// This referral is why the empty placeholder of the recommendation grid is hidden below.
		StandinServer.get().account("100003").referrer = "100001";
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.click(R.id.info_relation);
		assertEquals(InfoRelationActivity.class, Host.top().getClass());
		Host.run(1000);
		assertEquals(View.VISIBLE, Host.view(R.id.btn_relation_set).getVisibility());
		assertEquals(View.GONE, Host.view(R.id.grid_recommendation_none).getVisibility()); // wangwu chose me

		Host.click(R.id.btn_relation_set);
		assertEquals(MyCommendActivity.class, Host.top().getClass());
		// Row 0 of the friend list must be 100002, the referrer asserted after the choice is
		// saved.
		Host.tap((ListView) Host.view(R.id.add_channel_members_listview), 0);
		Host.click(R.id.left_button);
		Host.run(1000);
		assertEquals(InfoRelationActivity.class, Host.top().getClass());
		assertEquals("100002", StandinServer.get().account("100001").referrer);
		GridView parent = (GridView) Host.view(R.id.grid_recommendation_parent);
		assertEquals(1, parent.getAdapter().getCount());
		// With a referrer set, this screen no longer offers the set button.
		assertEquals(View.GONE, Host.view(R.id.btn_relation_set).getVisibility());
	}
}
