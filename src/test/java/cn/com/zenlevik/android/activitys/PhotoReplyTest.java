/*
 * Opens the reply screen of a comment that 100003 left on photo r3 and replies as 100001. An empty
 * reply is refused with a toast. A non-empty one updates the counter from "(0)回复" to "(1)回复", adds
 * one list row, and stores the reply with its author under the note.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Reply to a comment on a photo; an empty reply is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhotoReplyTest
{
	@Test
	public void repliesToAComment()
	{
		StandinServer.Note note = StandinServer.get().note("100003", "r3", "", "拍得真不错啊");
		Host.toMainScreen("zhangsan", "123456");
		Host.tap((GridView) Host.view(R.id.hint_gridview), 0);
		Host.run(1000);
		Host.click(R.id.include_album_draw);
		Host.run(1000);
		// Tapping a comment row opens its reply screen rather than a menu.
		Host.tap((ListView) Host.view(R.id.listview_blog), 0);
		assertEquals(LightAblumBolgReplyActivity.class, Host.top().getClass());
		assertEquals("(0)回复", Host.text(R.id.reply));

		// With nothing typed, the send is refused with a toast and nothing is sent.
		Host.click(R.id.send);
		assertEquals("回复内容不能为空", Host.toast());
		Host.type(R.id.blog_edit_text, "谢谢夸奖");
		Host.click(R.id.send);
		Host.run(1000);
		assertEquals("回复成功", Host.toast());
		assertEquals("(1)回复", Host.text(R.id.reply));
		assertEquals(1, ((ListView) Host.view(R.id.listview_blog)).getAdapter().getCount());
		assertEquals("100001 谢谢夸奖", note.replies.get(0).author + " " + note.replies.get(0).content);
	}
}
