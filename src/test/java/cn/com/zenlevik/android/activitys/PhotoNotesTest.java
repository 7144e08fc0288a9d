/*
 * Adds a scored comment by 100003 to photo r3, then opens and closes its comment list. While open,
 * the list is visible with tip 收起评论 and shows the author's display name and "4.5 分". The first
 * back only collapses the list and restores 展开评论. The second back leaves the photo screen for the
 * main screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The comments on a photo open under it and close again; back closes them before the screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNotesTest
{
	@Test
	public void opensAndClosesTheComments()
	{
		StandinServer.get().note("100003", "r3", "4.5", "拍得真不错啊");
		Host.toMainScreen("zhangsan", "123456");
		Host.tap((GridView) Host.view(R.id.hint_gridview), 0);
		Host.run(1000);
		// The count is read before the list is expanded.
		assertEquals("2", Host.text(R.id.count));

		Host.click(R.id.include_album_draw);
		Host.run(1000);
		ListView notes = (ListView) Host.view(R.id.listview_blog);
		assertEquals(View.VISIBLE, notes.getVisibility());
		assertEquals("收起评论", Host.text(R.id.tip));
		assertEquals(1, notes.getAdapter().getCount());
		assertTrue(Host.texts().containsAll(List.of("王五", "拍得真不错啊", "4.5 分")));

		// Back is taken by the open comment list first, so the photo screen stays on top.
		Host.back();
		assertEquals(View.GONE, notes.getVisibility());
		assertEquals("展开评论", Host.text(R.id.tip));
		assertEquals(LightAblumBolgInfoActivity.class, Host.top().getClass());
		Host.back();
		assertEquals(ViewControlActivity.class, Host.top().getClass());
	}
}
