/*
 * Sends 5 roses from 100002's profile, starting from 500 coins. The test checks the debit on
 * 100001, the count the server stores for 100002 under key 1, and the updated count on the profile
 * screen.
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

/** Roses from a user's profile, paid with my coins; his received count grows on the screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileGiftSendTest
{
	@Test
	public void sendsRosesFromHisProfile()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.profile("100002");
		Host.click(R.id.lay_send_btn);
		assertEquals("500", Host.text(R.id.gift_storetotal)); // my coins
		Host.type(R.id.et_count, "5");
		Host.type(R.id.et_input, "送你五朵");
		Host.click(R.id.dia_positive_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gift_send_ok), Host.toast());
		// 500 - 5 = 495, so each rose costs one coin here.
		assertEquals(495, StandinServer.get().account("100001").mcoin);
		assertEquals(5, (int) StandinServer.get().account("100002").giftRecv.get(1));
		// The profile's received count is updated in place without reopening the screen.
		assertEquals("5", Host.text(R.id.get_present_count));
	}
}
