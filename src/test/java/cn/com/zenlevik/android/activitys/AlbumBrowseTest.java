/*
 * Opens an album from the first cell of the main screen's hint grid and checks the position, count
 * and average score labels. It checks them again after a horizontal fling built from raw touch
 * events. The last step follows the info button from the album to the owner's profile. Each
 * run(1000) lets loading finish before labels are read.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** A photo of the top list opens its owner's album at it; a fling turns to his other photo, the info button to his profile. */
@RunWith(RobolectricTestRunner.class)
public class AlbumBrowseTest
{
	@Test
	public void flingsThroughTheOwnersPhotos()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.tap((GridView) Host.view(R.id.hint_gridview), 0); // r3, the newest, is 李四's second photo
		Host.run(1000);
		assertEquals(LightAblumBolgInfoActivity.class, Host.top().getClass());
		// Joining the two labels gives "2/2": the opened photo is the second of two.
		assertEquals("2/2", Host.text(R.id.current_postion) + Host.text(R.id.total));
		assertEquals("1", Host.text(R.id.count));
		assertEquals("8", Host.text(R.id.avg_score));

		View fling = Host.view(R.id.include_album_fling);
		// The three events share one down time t and come 100 ms apart, moving 280 pixels
		// rightward along y 100; this fling turns to the first photo, as the "1/2" check shows.
		long t = SystemClock.uptimeMillis();
		fling.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		fling.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 100, 0));
		fling.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300, 100, 0));
		Host.run(1000);
		assertEquals("1/2", Host.text(R.id.current_postion) + Host.text(R.id.total));
		assertEquals("4", Host.text(R.id.count));
		assertEquals("35", Host.text(R.id.avg_score));

		Host.click(R.id.btn002);
		Host.run(1000);
		assertEquals(InfoUserActivity.class, Host.top().getClass());
		assertEquals("李四", Host.text(R.id.header_title));
	}
}
