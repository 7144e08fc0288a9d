/*
 * Uses the room's menu grid twice and checks what StandinServer recorded for room 300001 after
 * each use. Each message is a string array whose second entry is a type. The picture arrives as
 * type 5 with a file key in the third entry, and the action as type 4 with its value.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** From the room's action menu, a gallery picture is uploaded and said in the room, and an action animation is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityActionsTest
{
	@Test
	public void sendsPictureAndAction() throws Exception
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");

		Host.click(R.id.menu_btn);
		Host.tap((AdapterView<?>) Host.view(R.id.menu_gridview), 0); // picture
		Host.pick(0); // from the gallery
		// pickFromGallery completes the pick, so the upload and the room message are done before
		// message 0 is read.
		Host.pickFromGallery();
		String[] said = StandinServer.get().room("300001").messages.get(0);
		assertEquals("5", said[1]);
		assertNotNull(StandinServer.get().file(said[2]));

		Host.click(R.id.menu_btn);
		Host.tap((AdapterView<?>) Host.view(R.id.menu_gridview), 1); // action
		// The action is message 1 because the picture took message 0.
		Host.pick(1);
		said = StandinServer.get().room("300001").messages.get(1);
		assertEquals("4", said[1]);
		assertEquals("2", said[2]);
	}
}
