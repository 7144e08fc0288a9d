/*
 * Opens a room's gift ranking twice. Before any gift, a no_rank_info toast shows. After
 * StandinServer records gifts from two members, ChannelGiftRankActivity opens. The leader, with
 * the larger count, appears in its own views, and the rest fill the list below.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** A room's gift ranking; with no gift given in it yet, the code says so. */
@RunWith(RobolectricTestRunner.class)
public class ChannelGiftRankActivityTest
{
	@Test
	public void showsTheRanking()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		Host.click(R.id.member_gift_rank);
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_rank_info), Host.toast());

		// Gifts of 5 from 100002 and 9 from 100003 set the order, so 100003, 王五, leads with 9.
		StandinServer.get().roomGift("100002", "300001", 5);
		StandinServer.get().roomGift("100003", "300001", 9);
		Host.click(R.id.member_gift_rank);
		Host.run(1000);
		assertEquals(ChannelGiftRankActivity.class, Host.top().getClass());
		assertEquals("王五", ((TextView) Host.view(R.id.ranklist_name)).getText().toString()); // first, with 9
		assertEquals("9", ((TextView) Host.view(R.id.ranklist_flag)).getText().toString());
		ListView rank = (ListView) Host.view(R.id.rankList);
		// The list holds only the entries after the leader, so one row remains.
		assertEquals(1, rank.getAdapter().getCount()); // then lisi
	}
}
