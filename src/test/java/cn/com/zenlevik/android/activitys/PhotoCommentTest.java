/*
 * Comments on the first photo in the hint grid, which the server stores as r3. The test walks the
 * refusals first: an empty comment, then the 2-character 好看 against the 5-character minimum. A
 * 7-character comment then succeeds. Two scoring rounds follow; the first is accepted and the
 * second is refused as a repeat.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Comment on someone's photo, then score it; an empty or short comment and a second score are refused. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCommentTest
{
	@Test
	public void commentsAndScoresOnce()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.tap((GridView) Host.view(R.id.hint_gridview), 0);
		Host.run(1000);

		Host.click(R.id.blog_edit_text);
		assertEquals(WeiboShareActivity.class, Host.top().getClass());
		Host.click(R.id.weibo_share_send);
		// With the edit box still empty, the send is refused before any server call.
		assertEquals("评论内容不能为空", Host.toast());
		Host.type(R.id.weibo_share_edit, "好看");
		Host.click(R.id.weibo_share_send);
		assertEquals("评论不能少于5个字", Host.toast());
		Host.type(R.id.weibo_share_edit, "这张照片真好看");
		Host.click(R.id.weibo_share_send);
		Host.run(1000);
		assertEquals(LightAblumBolgInfoActivity.class, Host.top().getClass());
		assertEquals("评论成功", Host.toast());
		assertEquals("2", Host.text(R.id.count));
		StandinServer.Note note = StandinServer.get().photo("r3").notes.get(0);
		// The trailing space comes from the empty score: a plain comment stores no score.
		assertEquals("100001 这张照片真好看 ", note.author + " " + note.content + " " + note.score);

		// Each round repeats the same steps: a rating of 4 and a text long enough to pass the
		// length check. Only the server's answer differs, "评分成功" then "你已经评过分了".
		for (String expected : new String[] { "评分成功", "你已经评过分了" })
		{
			Host.click(R.id.blog_edit_text);
			((RatingBar) Host.view(R.id.ratingBar1)).setRating(4);
			Host.type(R.id.weibo_share_edit, "再给你打个分吧");
			Host.click(R.id.weibo_share_send);
			Host.run(1000);
			assertEquals(expected, Host.toast());
		}
		// The rating 4 is stored as the text "4.0" on the first note of r3.
		assertEquals("4.0", StandinServer.get().photo("r3").notes.get(0).score);
	}
}
