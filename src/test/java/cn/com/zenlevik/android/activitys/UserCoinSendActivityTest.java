/*
 * Opens the coin-send screen from another user's profile, submits with no amount and expects a
 * refusal, then sends 50 coins with the pay password and a note.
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

/** Coins to a user from his profile, with my pay password; an amount is needed first. */
@RunWith(RobolectricTestRunner.class)
public class UserCoinSendActivityTest
{
	@Test
	public void sendsCoins()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.profile("100002");
		Host.click(R.id.lay_coin_send_btn);
		Host.run(1000);
		Host.click(R.id.btn_send);
		// An empty count is refused with the coin_send_count toast before anything changes on the
		// server.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.coin_send_count), Host.toast());

		Host.type(R.id.count, "50");
		Host.type(R.id.z_pwd, "888888");
		Host.type(R.id.content, "请你喝茶");
		Host.click(R.id.btn_send);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success_coin_send), Host.toast());
		// 50 coins move: the sender's mcoin goes from 500 to 450, and the receiver's mbill becomes
		// 50.
		assertEquals(450, StandinServer.get().account("100001").mcoin);
		assertEquals(50, StandinServer.get().account("100002").mbill);
	}
}
