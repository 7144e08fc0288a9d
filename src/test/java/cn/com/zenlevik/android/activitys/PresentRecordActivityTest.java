/*
 * Gives roses among three accounts, then reads the gift records in PresentRecordActivity's
 * expandable list three times: my received, my sent, and another user's top givers. The records
 * helper waits and checks that the right screen is on top before returning the adapter. The order
 * of checks relies on the seeded counts: 21 before 9 for me, and 5 before 1 for 100002.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.GiftRecord;
import cn.com.zenlevik.stub.StandinServer;

/** My received and sent roses, newest first, and the top givers to another user. */
@RunWith(RobolectricTestRunner.class)
public class PresentRecordActivityTest
{
	@Test
	public void showsRecords()
	{
		StandinServer.get().giveGift("100002", "100001", 1, 9);
		StandinServer.get().giveGift("100003", "100001", 1, 21);
		StandinServer.get().giveGift("100001", "100002", 1, 5);
		StandinServer.get().giveGift("100003", "100002", 1, 1);
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.run(1000);

		Host.click(R.id.lay_get);
		// The seeds give 100001 two received entries, 9 from 100002 and 21 from 100003, both in
		// group 0.
		ExpandableListAdapter roses = records();
		assertEquals(2, roses.getChildrenCount(0));
		assertEquals("王五", ((GiftRecord) roses.getChild(0, 0)).getDisplay());
		assertEquals(21, ((GiftRecord) roses.getChild(0, 0)).getGiftCount());
		assertEquals(0, roses.getChildrenCount(1)); // no chocolate
		Host.back();

		Host.click(R.id.lay_send);
		assertEquals("李四", ((GiftRecord) records().getChild(0, 0)).getDisplay());
		Host.back();
		// Two backs return from the records screen and from my profile before opening 100002's.
		Host.back();

		Host.profile("100002");
		Host.click(R.id.lay_get); // his top givers
		roses = records();
		assertEquals(2, roses.getChildrenCount(0));
		// 100002 received 5 from 张三 and 1 from 王五, so 张三 heads the list.
		assertEquals("张三", ((GiftRecord) roses.getChild(0, 0)).getDisplay());
	}

	/**
	 * Waits for the server reply, checks that PresentRecordActivity is on top, and returns its
	 * list adapter; each caller must click a record entry first.
	 */
	private static ExpandableListAdapter records()
	{
		Host.run(1000);
		assertEquals(PresentRecordActivity.class, Host.top().getClass());
		return ((ExpandableListView) Host.view(R.id.expandableListPresent)).getExpandableListAdapter();
	}
}
