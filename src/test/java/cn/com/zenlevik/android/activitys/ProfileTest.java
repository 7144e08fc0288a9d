/*
 * Opens my own profile from the settings tab, then lisi's from the buddy list. The tag of btn001
 * tells them apart: EDIT on mine, CHAT on his. The talk history row is hidden on mine. His profile
 * shows the offline status and two album tiles.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** My own profile (to edit) and a friend's (to talk to), with his presence and his album from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	@Test
	public void showsMineAndAFriends()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.run(1000);
		assertEquals("张三", Host.text(R.id.header_title));
		assertEquals("120", Host.text(R.id.profile_tv_integral));
		assertEquals("今天天气不错", Host.text(R.id.profile_tv_sign));
		assertEquals("EDIT", Host.view(R.id.btn001).getTag());
		// The talk history entry is hidden on my own profile.
		assertEquals(View.GONE, Host.view(R.id.info_talk_history).getVisibility());
		Host.back();

		Host.click(R.id.pageControl_04);
		ViewGroup list = (ViewGroup) Host.view(R.id.buddy_list);
		// Rows are matched by nick_name text, and rows without that view are skipped by the null
		// check; the head of the matching row is clicked.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.nick_name);
			if (name != null && name.getText().toString().equals("李四"))
			{
				list.getChildAt(i).findViewById(R.id.click_head).performClick();
			}
		}
		Host.run(1000);
		assertEquals(InfoUserActivity.class, Host.top().getClass());
		assertEquals("李四", Host.text(R.id.header_title));
		assertEquals("CHAT", Host.view(R.id.btn001).getTag());
		assertEquals("离线", Host.text(R.id.profile_tv_time));
		// Two album tiles come back from the server for 100002.
		assertEquals(2, ((GridView) Host.view(R.id.profile_gv_avater)).getAdapter().getCount());
	}
}
