/*
 * A new account applies to room 300004 before its owner logs in, so the application is waiting on
 * the notice page. The owner accepts it with a reply and then posts notices. An empty text is
 * refused by a toast at once, and a real one shows on screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.widget.HorizontalPager;
import cn.com.zenlevik.stub.StandinServer;

/** The owner reads the notice page, approves a membership application and posts a notice; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNoticeTest
{
	@Test
	public void approvesAndPosts()
	{
		String zhao = StandinServer.get().newAccount("zhaoliu", "123456", "赵六", "", "").ipocid;
		StandinServer.get().roomApply(zhao, "300004", "带我一个");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("张三的小屋");
		((HorizontalPager) Host.view(R.id.pager)).snapToPage(2); // the notices
		// run(1000) lets the notice page load its list before it is read.
		Host.run(1000);
		ListView notices = (ListView) Host.view(R.id.channel_thread_listview);
		assertEquals(1, notices.getAdapter().getCount());

		// The accept button is looked up inside the first row's view, because each row owns its
		// own button.
		notices.getChildAt(0).findViewById(R.id.accept_invite).performClick();
		Host.run(0);
		Host.type(R.id.et_input, "欢迎");
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		// Accepting makes the applicant a plain member, rank 3.
		assertEquals(3, StandinServer.get().room("300004").rank(zhao));

		Host.click(R.id.thread_add);
		// An empty text is refused on the spot, since the toast is read with no run after the
		// click.
		Host.type(R.id.et_input, "");
		Host.click(R.id.dia_positive_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_thread_fail), Host.toast());
		Host.click(R.id.thread_add);
		Host.type(R.id.et_input, "周末聚会");
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_thread_success), Host.toast());
		// The screen's texts are joined with "|" so the posted notice can be found in any view.
		assertTrue(String.join("|", Host.texts()).contains("周末聚会"));
	}
}
