/*
 * With 100002 speaking in room 300001, 100001 picks the rose gift from the tools grid and confirms
 * it. The test reads the sender's coins and the receiver's gift counts from StandinServer, and the
 * speaker's count and gift animation from the screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** In a room, 9 roses from the tools popup go to the member who speaks; coins and counts move. */
@RunWith(RobolectricTestRunner.class)
public class ChannelGiftSendTest
{
	@Test
	public void sendsRosesToTheSpeaker()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		StandinServer.get().roomTalk("100002", "300001", true);
		Host.run(1000);

		Host.click(R.id.send); // nothing typed: the tools
		Host.tap((AdapterView<?>) Host.view(R.id.tools_gridview), 1); // 9 roses
		assertEquals("送给李四", Host.text(R.id.tv_title));
		Host.click(R.id.dia_positive_btn);
		// The sender's coin balance left on the server after the gift is 491.
		assertEquals(491, StandinServer.get().account("100001").mcoin);
		// The receiver's giftRecv entry 1 reads 9, the number of roses sent.
		assertEquals(9, (int) StandinServer.get().account("100002").giftRecv.get(1));
		assertEquals("9", Host.text(R.id.gift_count)); // the speaker's roses
		assertTrue(Host.view(R.id.gif_image).isShown()); // the roses fly (the host never draws them, so they fly on)
	}
}
