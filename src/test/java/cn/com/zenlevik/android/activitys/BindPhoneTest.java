/*
 * Binds a phone number for wangwu, account 100003. The settings screen sends the number,
 * UserFindOrRegisterActivity takes the temporary code, and success brings back
 * UserSettingActivity. A three-digit code is refused first, then the code StandinServer last
 * issued for the number is entered.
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

/** Bind a phone number to the account, after a too short code; from the user settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest
{
	@Test
	public void bindsPhoneAfterShortCode()
	{
		Host.toMainScreen("wangwu", "123456");
		((BaseActivity) Host.top()).switchViews(167772178, null, null); // the app's route to the user settings
		// run(0) carries out the queued work of the switch, so the settings screen is on top
		// before it is checked.
		Host.run(0);
		assertEquals(UserSettingActivity.class, Host.top().getClass());
		Host.click(R.id.lay_phone_set);
		Host.type(R.id.phone_number, "13700000003");
		Host.click(R.id.next);
		Host.run(1000);
		assertEquals(UserFindOrRegisterActivity.class, Host.top().getClass());

		// The toast is read with no run after the click, so the short code is refused at once on
		// the screen.
		Host.type(R.id.tempcode, "123");
		Host.click(R.id.next);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tempcode_error), Host.toast());

		// lastTempCode reads the code the server issued for this number, so the test never fixes
		// it in advance.
		Host.type(R.id.tempcode, StandinServer.get().lastTempCode("13700000003"));
		Host.click(R.id.next);
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_set_ok), Host.toast());
		assertEquals("13700000003", StandinServer.get().account("100003").phone);
		assertEquals(UserSettingActivity.class, Host.top().getClass());
	}
}
