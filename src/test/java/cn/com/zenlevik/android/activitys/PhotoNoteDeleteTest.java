/*
 * Seeds a photo owned by 100001, a comment on it by 100002, and a reply to that comment by 100003.
 * As 100001, the test reaches the photo through its own profile. It deletes the reply from the
 * reply screen, then the comment from the comment list. After each deletion it checks the toast,
 * the server state (2), and the placeholder text shown.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** On my own photo I delete a reply to a comment, then the comment. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNoteDeleteTest
{
	@Test
	public void deletesAReplyThenTheComment()
	{
		String photo = StandinServer.get().addPhoto("100001", new byte[] { 1, 2, 3 }).id;
		StandinServer.Note note = StandinServer.get().note("100002", photo, "", "这是在哪里拍的");
		StandinServer.Note reply = StandinServer.get().reply("100003", photo, note.id, "我也想知道");
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.run(1000);
		Host.tap((GridView) Host.view(R.id.profile_gv_avater), 0);
		Host.run(1000);
		Host.click(R.id.include_album_draw);
		Host.run(1000);
		// This reference belongs to the photo screen; it is used again for the comment deletion
		// after returning.
		ListView notes = (ListView) Host.view(R.id.listview_blog);

		Host.tap(notes, 0);
		((ListView) Host.view(R.id.listview_blog)).getChildAt(0).findViewById(R.id.delete_icon).performClick();
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertEquals("回复已删除", Host.toast());
		assertEquals(2, reply.state);
		assertTrue(Host.texts().contains("该回复已删除"));

		Host.back(); // the comments closed when the reply screen opened
		Host.click(R.id.include_album_draw);
		Host.run(1000);
		// The first row's delete icon is reached through the list found before the reply screen
		// opened.
		notes.getChildAt(0).findViewById(R.id.delete_icon).performClick();
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertEquals("评论已删除", Host.toast());
		assertEquals(2, note.state);
		assertTrue(Host.texts().contains("该评论已删除"));
		// A deleted comment no longer offers its delete icon.
		assertEquals(View.GONE, notes.getChildAt(0).findViewById(R.id.delete_icon).getVisibility());
	}
}
