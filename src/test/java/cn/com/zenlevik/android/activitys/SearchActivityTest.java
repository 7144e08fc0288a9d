/*
 * Searches from the friends tab's search button. An empty keyword gives keyword_input, and the
 * single digit "5" gives notnum_single. "王" returns one row for 100003 and a hint built from
 * search_result with {result} set to the count.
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
import cn.com.zenlevik.android.entity.Contact;

/** Search users by keyword from the friends tab; a blank keyword or a lone digit is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
	@Test
	public void findsUsersByKeyword()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_04);
		Host.click(R.id.main_top_btn_search);
		assertEquals(SearchActivity.class, Host.top().getClass());

		Host.click(R.id.search_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.keyword_input), Host.toast());
		Host.type(R.id.edit_search, "5");
		Host.click(R.id.search_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notnum_single), Host.toast());

		Host.type(R.id.edit_search, "王");
		Host.click(R.id.search_btn);
		Host.run(1000);
		ListView results = (ListView) Host.view(R.id.search_contact_listview);
		// Only one account matches "王", so the hint below shows 1.
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("100003", ((Contact) results.getAdapter().getItem(0)).getIpocId());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_result).replace("{result}", "1"),
				((TextView) Host.view(R.id.search_hint)).getText().toString());
	}
}
