/*
 * Registers through the phone-number screen. A 7-digit number is refused with a format error
 * dialog, which must be dismissed. An 11-digit number moves on to the form, filled with the
 * server's temporary code. The new account must end up attached, online, and with the given phone
 * and name.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Register a new account by phone number and the code the server sends to it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest
{
	@Test
	public void registersByPhoneAfterBadNumber()
	{
		Host.toWelcome();
		Host.click(R.id.logon_user);
		assertEquals(UserAccountNextStepActivity.class, Host.top().getClass());
		Host.type(R.id.phone_number, "1234567");
		Host.click(R.id.next);
		assertTrue(Host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.userlogin_phonenum_format_error)));
		// The error dialog is dismissed so the phone field can be typed into again.
		Host.click(R.id.dia_positive_btn);

		Host.type(R.id.phone_number, "13912345678");
		Host.click(R.id.next);
		Host.run(1000);
		assertEquals(UserFindOrRegisterActivity.class, Host.top().getClass());
		String code = StandinServer.get().lastTempCode("13912345678"); // as the SMS brings it
		Host.type(R.id.displayname, "小明");
		Host.type(R.id.tempcode, code);
		Host.type(R.id.password, "abc123");
		Host.click(R.id.next);
		Host.run(2000);

		// The account checked is the one the server currently has attached, not one looked up by
		// id.
		StandinServer.Account me = StandinServer.get().attached();
		assertEquals("13912345678", me.phone);
		assertEquals("小明", me.name);
		assertTrue(me.online);
		assertEquals(GuideActivity.class, Host.top().getClass());
	}
}
