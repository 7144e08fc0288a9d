/*
 * As a manager of room 300001, flips the allow-speak switch from the room menu and confirms it. It
 * then checks the server value and the success toast.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** A manager of a public room stops members speaking, after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSwitchesTest
{
	@Test
	public void managerSwitchesSpeakingOff()
	{
		Host.toMainScreen("wangwu", "123456");
		Host.enterRoom("欢乐大厅");
		Host.click(R.id.menu_btn);
		Host.click(R.id.set_allow_speak);
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		// The server field holds 1 after this switch, so the test checks the stored value rather
		// than any label on screen.
		assertEquals(1, StandinServer.get().room("300001").allowSpeak);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_submit_ok), Host.toast());
	}
}
