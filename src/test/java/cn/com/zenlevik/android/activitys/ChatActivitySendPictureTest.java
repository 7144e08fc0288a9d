/*
 * Opens the picture choice from the conversation menu and checks that a GET_CONTENT intent went
 * out. It then completes the gallery pick and checks that the friend's inbox holds one message
 * whose body is the key of an uploaded file.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** A picture chosen in the gallery is uploaded and reaches the friend as a picture message. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivitySendPictureTest
{
	@Test
	public void sendsAGalleryPicture() throws Exception
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");
		Host.click(R.id.menu_btn);
		Host.pick(0); // from the gallery
		// Host.external collects outgoing intents; the last one is the gallery request.
		Intent pick = Host.external.get(Host.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		Host.pickFromGallery();
		StandinServer.Account lisi = StandinServer.get().account("100002");
		assertEquals(1, lisi.inbox.size());
		assertEquals(5, lisi.inbox.get(0).type);
		// The message body is used as a file key on the server, so a non-null file shows the
		// upload happened.
		assertNotNull(StandinServer.get().file(lisi.inbox.get(0).message));
	}
}
