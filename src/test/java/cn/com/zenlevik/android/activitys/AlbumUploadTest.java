/*
 * Walks the upload path from the album's add cell through a source dialog. Choosing the gallery
 * fires an outside intent, which Host records in external, and a crafted result for that intent
 * leads to UploadPictureActivity. Submitting there returns to InfoUserActivity, and the test
 * checks the toast, the server's photo list and the refreshed grid.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** A picture chosen in the gallery for the album's add cell is uploaded into my album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumUploadTest
{
	@Test
	public void uploadsIntoMyAlbum()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.run(1000);
		GridView album = (GridView) Host.view(R.id.profile_gv_avater);
		// The add cell is the last item, so its index is the count minus one.
		Host.tap(album, album.getAdapter().getCount() - 1); // the add cell
		AlertDialog source = (AlertDialog) Host.dialog();
		// The gallery item is selected through the dialog's shadow before the positive button
		// confirms it.
		shadowOf(source).clickOnItem(0); // the gallery
		source.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(0);
		// The last intent in Host.external is the one just launched; the result must be delivered
		// against that same intent.
		Intent pick = Host.external.get(Host.external.size() - 1);

		// A 200 by 200 ARGB_8888 bitmap in the data extra serves as the picture the picker
		// returns.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		shadowOf(Host.top()).receiveResult(pick, Activity.RESULT_OK, cropped);
		Host.run(1000);
		assertEquals(UploadPictureActivity.class, Host.top().getClass());
		Host.click(R.id.submit);
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.image_upload_ok), Host.toast());
		assertEquals(InfoUserActivity.class, Host.top().getClass());
		assertEquals(1, StandinServer.get().photosOf("100001").size());
		// The grid started with only the add cell, so a count of 2 means the upload was added to
		// it.
		assertEquals(2, album.getAdapter().getCount()); // the photo and the add cell
	}
}
