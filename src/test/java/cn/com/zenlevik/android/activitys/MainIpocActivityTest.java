/*
 * Checks the friend list's rows, its search field and its alphabet strip. rows() reports letter
 * headers by their letter and friends by their name, and names() keeps only the friends. Each
 * typed text replaces the filter, and the clear button brings back all six rows. A touch on the
 * strip shows the letter overlay until the finger lifts, and the list is left scrolled to that
 * letter.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.Contact;

/** My friend list, filtered by name, pinyin or initials, and the alphabet strip. */
@RunWith(RobolectricTestRunner.class)
public class MainIpocActivityTest
{
	@Test
	public void filtersByPinyinAndJumpsByLetter()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_04);
		ListView list = (ListView) Host.view(R.id.buddy_list);
		assertEquals(List.of("L", "李四", "W", "王五", "#", " 系统消息"), rows(list));
		Host.tap(list, 0); // the search row around the text field opens nothing
		assertEquals(ViewControlActivity.class, Host.top().getClass());

		Host.type(R.id.search_editText, "ww"); // the initials of 王五
		assertEquals(List.of("王五"), names(list));
		Host.type(R.id.search_editText, "lisi");
		assertEquals(List.of("李四"), names(list));
		Host.click(R.id.search_btn_clear);
		assertEquals(6, rows(list).size());

		View strip = Host.view(R.id.alphabet_scroller);
		// The strip is cut into 27 equal bands, and 23.5 band heights from the top lands in the
		// middle of a band, away from its edges.
		float band = strip.getHeight() / 27f;
		touch(strip, MotionEvent.ACTION_DOWN, band * 23.5f); // "W"
		assertEquals(View.VISIBLE, Host.view(R.id.first_letter_overlay).getVisibility());
		touch(strip, MotionEvent.ACTION_UP, band * 23.5f);
		assertEquals(View.GONE, Host.view(R.id.first_letter_overlay).getVisibility());
		// A fresh layout makes getFirstVisiblePosition reflect the scroll the strip asked for.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		assertEquals("W", ((Contact) list.getItemAtPosition(list.getFirstVisiblePosition())).getAlphaIndex());
	}

	private static void touch(View v, int action, float y)
	{
		// Both times are the current uptime and x is fixed at 5, so only the y position picks the
		// letter; Host.run(0) lets posted work run.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
		Host.run(0);
	}

	private static List<String> rows(ListView list)
	{
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
		{
			Contact c = (Contact) list.getItemAtPosition(i);
			// A row with no ipoc id, null or empty, is a letter header and is reported by its
			// alpha index.
			out.add(c.getIpocId() == null || c.getIpocId().isEmpty() ? c.getAlphaIndex() : c.getDisplayName());
		}
		return out;
	}

	private static List<String> names(ListView list)
	{
		List<String> out = new ArrayList<String>();
		for (String s : rows(list))
		{
			// Keeps only strings longer than one character, which drops the one-letter headers.
			if (s.length() > 1)
			{
				out.add(s);
			}
		}
		return out;
	}
}
