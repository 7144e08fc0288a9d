/*
 * Drives the app through Host against the StandinServer stub, which places account 100002 in room
 * 300001 before login so the room already holds another member. The game launch is then pushed
 * from the server side. Host.run(0) lets the queued notice reach the screen before the banner is
 * checked.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Another member launches a game in my room; the room shows it, and joining opens the game's invitation. */
@RunWith(RobolectricTestRunner.class)
public class GameNotifyTest
{
	@Test
	public void noticesAGame()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		// The stub's gameLaunch must return null for the test to go on; the stake of 20 passed
		// here reappears in the banner text.
		assertNull(StandinServer.get().gameLaunch("100002", "300001", 20));
		Host.run(0);
		assertTrue(Host.view(R.id.game_notify).isShown());
		String info = "李四押20滔币发起了摇一摇，来挑战吧";
		assertEquals(info, Host.text(R.id.game_notify_info));

		// Joining must open GameActivity with the banner's exact text in its prompt, so both
		// screens show one message.
		Host.click(R.id.game_notify_join);
		assertEquals(GameActivity.class, Host.top().getClass());
		assertEquals(info, Host.text(R.id.notfiy_info));
		assertEquals("挑战Ta", Host.text(R.id.notfiy_positive));
	}
}
