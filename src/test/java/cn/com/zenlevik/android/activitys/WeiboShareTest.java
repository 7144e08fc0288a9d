/*
 * Marks both weibos as bound on the server, then checks two refusals on the share screen, an empty
 * text and no weibo checked, before sending a text with a gallery picture. The send must produce
 * one post per weibo on the server, with the same picture bytes in both, and return to the main
 * screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.content.Context;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** From the "me" tab, share a text with a picture to both bound weibos; an empty text and no weibo checked are refused. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest
{
	@Test
	public void sharesTextAndPictureToBoundWeibos() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		// Both bindings are set before login, so both share boxes must start checked.
		StandinServer.get().account("100001").weiboSina = 1;
		StandinServer.get().account("100001").weiboTencent = 1;
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_weibo);
		assertTrue(((CheckBox) Host.view(R.id.share_to_sina)).isChecked() && ((CheckBox) Host.view(R.id.share_to_tencent)).isChecked());

		Host.click(R.id.weibo_share_send);
		// Sending with an empty text is refused with weibo_no_context before the boxes are looked
		// at.
		assertEquals(app.getString(R.string.weibo_no_context), Host.toast());
		Host.type(R.id.weibo_share_edit, "今天天气真好");
		// Clicking both boxes unchecks them, so the send is refused with switch_weibo even though
		// the text is now filled.
		Host.click(R.id.share_to_sina);
		Host.click(R.id.share_to_tencent);
		Host.click(R.id.weibo_share_send);
		assertEquals(app.getString(R.string.switch_weibo), Host.toast());

		// Clicking the boxes again checks both weibos before the picture is added.
		Host.click(R.id.share_to_sina);
		Host.click(R.id.share_to_tencent);
		Host.click(R.id.weibo_share_photo);
		Host.pick(0); // from the gallery
		Host.pickFromGallery();
		Host.click(R.id.weibo_share_send);
		Host.run(1000);
		assertEquals(app.getString(R.string.share_success), Host.toast());
		assertEquals(ViewControlActivity.class, Host.top().getClass());
		List<StandinServer.WeiboPost> posts = StandinServer.get().weiboPosts("100001");
		// Two posts are expected, one per checked weibo. The text is checked on the second post,
		// and the picture bytes must be equal in both.
		assertEquals(2, posts.size());
		assertEquals("今天天气真好", posts.get(1).text);
		assertNotNull(posts.get(0).picture);
		assertArrayEquals(posts.get(0).picture, posts.get(1).picture);
	}
}
