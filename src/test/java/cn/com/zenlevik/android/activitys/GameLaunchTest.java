/*
 * Opens the game screen from the room and checks that launching without a level is refused with a
 * toast. It then picks a level, launches, sees the wait panel, and checks that the server refuses
 * a second game in the same room.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Launching a game in my room needs a level; then the game waits for players. */
@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest
{
	@Test
	public void launchesAGame()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		Host.click(R.id.game_guide);
		assertEquals(GameActivity.class, Host.top().getClass());
		Host.click(R.id.notfiy_positive);
		assertEquals("请选择游戏级别", Host.toast());

		Host.tap((AdapterView<?>) Host.view(R.id.game_mode), 1); // 20 coins
		Host.click(R.id.notfiy_positive);
		assertTrue(Host.view(R.id.game_wait).isShown());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.game_robegg_default_wait_info), Host.text(R.id.wait_info));
		StandinServer.get().enterRoom("100002", "300001");
		// gameLaunch returns the server's reply text, here a refusal because the game launched
		// above is still in the room.
		assertEquals("房间里已有游戏", StandinServer.get().gameLaunch("100002", "300001", 10));
	}
}
