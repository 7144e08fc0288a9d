/*
 * StandinServer's manage call acts on 100001 on behalf of 100002 in room 300001; its last argument
 * chooses between muting (false) and putting out (true). Each call is followed by run(0), so the
 * push reaches the room screen before the checks.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Muted by a manager I may no longer take the floor; put out of the room I am told so and leave it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagedTest
{
	@Test
	public void mutedThenKicked()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");

		StandinServer.get().manage("100002", "300001", "100001", false); // the owner mutes me
		Host.run(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shut_up), Host.toast());
		// After muting, the press leaves the speaker empty, so the mute blocks taking the floor.
		Host.click(R.id.talk_panel);
		assertEquals("", StandinServer.get().room("300001").speaker);

		StandinServer.get().manage("100002", "300001", "100001", true); // and puts me out
		Host.run(0);
		assertTrue(Host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.kicked)));
		// The kicked notice is a dialog; its positive button leaves the room, after which 100001
		// is no longer online.
		Host.click(R.id.dia_positive_btn);
		assertFalse(StandinServer.get().room("300001").online.contains("100001"));
	}
}
