/*
 * Opens the coin charge screen from the "me" tab, picks the second price, and submits first
 * without a card number and then with one.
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

/** A charge needs the card number; billing leaves it unpaid, so no coins come and the fields clear. */
@RunWith(RobolectricTestRunner.class)
public class UserCoinChargeActivityTest
{
	@Test
	public void chargeStaysUnpaid()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_charge);
		Host.run(1000);
		Host.tap((AdapterView<?>) Host.view(R.id.grid_price), 1); // 20 元
		Host.type(R.id.coin_card_pwd, "667788");
		Host.click(R.id.btn_charge);
		// With only the card password filled, the empty card number is reported through the
		// card_num toast.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.card_num), Host.toast());

		Host.type(R.id.coin_card_num, "13612345678901234");
		Host.click(R.id.btn_charge);
		// With both fields filled, the charge ends in the server-error toast. The card number
		// field is then cleared, and the account's coin balance stays at 500.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.userlogin_server_error), Host.toast());
		assertEquals("", Host.text(R.id.coin_card_num));
		assertEquals(500, StandinServer.get().account("100001").mcoin);
	}
}
