/*
 * Prepares a room where 100002 is present and 100003 has given a gift of 9, so the room's ranking
 * has data. A round is then played that the user loses: the opponent shakes 4 times and this user
 * never. The ranking screen is opened and closed from the result screen. The same screen's
 * positive button then opens the share screen with the user's score filled in.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** After a round, the room's ranking opens, and my score goes to the weibo share screen. */
@RunWith(RobolectricTestRunner.class)
public class GameShareTest
{
	@Test
	public void sharesTheScore()
	{
		StandinServer.get().enterRoom("100002", "300001");
		StandinServer.get().roomGift("100003", "300001", 9);
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		Host.click(R.id.game_guide);
		Host.tap((AdapterView<?>) Host.view(R.id.game_mode), 0);
		Host.click(R.id.notfiy_positive);
		StandinServer.get().gameJoin("100002", "300001");
		StandinServer.get().gameShake("100002", "300001", 4);
		// One run covers the wait and the play time together, since nothing is sent from this side
		// in between.
		Host.run((StandinServer.GAME_WAIT_S + StandinServer.GAME_PLAY_S) * 1000);
		assertEquals("李四", Host.text(R.id.tv_win_name));

		Host.click(R.id.select_all_rank);
		Host.run(1000);
		assertEquals(ChannelGiftRankActivity.class, Host.top().getClass());
		Host.back();

		Host.click(R.id.notfiy_positive); // 分享微博拿滔币
		assertEquals(WeiboShareActivity.class, Host.top().getClass());
		// The user never shook, so the expected share text is the game_weibo_share_content
		// template formatted with 0.
		assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.game_weibo_share_content), 0), Host.text(R.id.weibo_share_edit));
	}
}
