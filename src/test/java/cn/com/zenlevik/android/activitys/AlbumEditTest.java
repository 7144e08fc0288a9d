/*
 * Seeds one photo for account 100001 in StandinServer, opens that user's profile album grid and
 * uses its long-press menu twice, checking the server after each. The head picture is set first,
 * while the photo still exists, and the delete comes second.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** From an album photo's long-press menu, make it my head picture, then delete it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumEditTest
{
	@Test
	public void headPictureThenDelete()
	{
		// The returned id is kept so the head-picture step can be compared with the account's
		// photoId.
		String id = StandinServer.get().addPhoto("100001", new byte[] { 1, 2, 3 }).id;
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.run(1000);
		GridView album = (GridView) Host.view(R.id.profile_gv_avater);
		assertEquals(2, album.getAdapter().getCount()); // the photo and the add cell

		Host.longPress(album, 0);
		Host.pick(1); // as my head picture
		Host.run(1000);
		assertEquals(id, StandinServer.get().account("100001").photoId);

		// The same photo is still at position 0 and the menu's first item deletes it; afterwards
		// only the add cell is left, so the count falls from 2 to 1.
		Host.longPress(album, 0);
		Host.pick(0); // delete
		Host.run(1000);
		assertTrue(StandinServer.get().photosOf("100001").isEmpty());
		assertEquals(1, album.getAdapter().getCount());
	}
}
