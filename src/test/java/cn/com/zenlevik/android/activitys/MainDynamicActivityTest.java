/*
 * Seeds the stub with a photo of the user and the user's comment on photo r1, then has others
 * comment and reply after login. Each server change gets a second of looper time to reach the news
 * tab. Row counts are taken without the header and footer views: 1 after the first score, 3 after
 * a bare score and a reply, and still 3 after a pull to refresh.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/**
 * Others' comments on my photo and replies to my comment reach the news tab: its icon while
 * another tab shows, the list itself while it shows; a reply opens the photo it was written on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDynamicActivityTest
{
	@Test
	public void newsArriveAndOpenThePhoto()
	{
		// The id of the new photo becomes the target of the notes written later.
		String mine = StandinServer.get().addPhoto("100001", new byte[] { 1, 2, 3 }).id;
		StandinServer.Note myNote = StandinServer.get().note("100001", "r1", "", "这是哪里的风景");
		Host.toMainScreen("zhangsan", "123456");
		// A note with score 5.0 and text on the user's own photo, sent after login so it arrives
		// as news.
		StandinServer.get().note("100002", mine, "5.0", "你拍得真好看");
		Host.run(1000);
		TextView tab = (TextView) Host.view(R.id.pageControl_03);
		// Index 1 of getCompoundDrawables is the top drawable; it must come from dynamic_new while
		// the news tab is not shown.
		assertEquals(R.drawable.dynamic_new, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());

		Host.click(R.id.pageControl_03);
		Host.run(1000);
		ListView news = (ListView) Host.view(R.id.listView);
		assertEquals(1, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());
		assertEquals("给你的照片评了分", Host.text(R.id.express_theam));
		assertEquals(0, news.getFooterViewsCount()); // the one short page is the last
		StandinServer.get().note("100003", mine, "4.0", ""); // a score alone
		Host.run(1000);
		// A note with no text shows an empty content line.
		assertEquals("", Host.text(R.id.express_content));

		StandinServer.get().reply("100003", "r1", myNote.id, "是在西湖边上");
		Host.run(1000);
		assertEquals(3, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());
		assertEquals("回复了你的评论", Host.text(R.id.tvTopicListItemName));

		// Refreshing must leave the three rows as they are, with none added twice.
		Host.pull(news);
		Host.run(3000);
		assertEquals(3, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());
		Host.tap(news, news.getHeaderViewsCount());
		Host.run(1000);
		assertEquals(LightAblumBolgInfoActivity.class, Host.top().getClass());
		// The position and total texts are joined, so the total view carries the slash.
		assertEquals("1/2", Host.text(R.id.current_postion) + Host.text(R.id.total));
	}
}
