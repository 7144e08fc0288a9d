/*
 * Another member launches a game in the room at level 20, and the logged-in account opens the join
 * notice and accepts. The wait panel must then list two players, with the joiner second.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** I take up another member's game and wait with him for it to start. */
@RunWith(RobolectricTestRunner.class)
public class GameJoinTest
{
	@Test
	public void joinsAGame()
	{
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		StandinServer.get().gameLaunch("100002", "300001", 20);
		// Host.run(0) delivers the launch event so the join notice can be clicked.
		Host.run(0);
		Host.click(R.id.game_notify_join);

		Host.click(R.id.notfiy_positive); // 挑战Ta
		assertTrue(Host.view(R.id.game_wait).isShown());
		ListView players = (ListView) Host.view(R.id.wait_listview);
		assertEquals(2, players.getAdapter().getCount());
		// The adapter's view for position 1 is built directly to read the name, since the joiner
		// is listed after the launcher.
		assertEquals("张三", ((TextView) players.getAdapter().getView(1, null, players).findViewById(R.id.name)).getText().toString());
	}
}
