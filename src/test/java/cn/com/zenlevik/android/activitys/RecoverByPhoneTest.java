/*
 * Recovers by phone when two accounts share 13800000001, the second one being created first. The
 * server's temporary code and a new password lead to a chooser listing both accounts. The entry
 * for 100001 is picked, which resets its password, logs it in and lands on the guide screen.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Get the account back by phone number with a new password; two accounts share the number. */
@RunWith(RobolectricTestRunner.class)
public class RecoverByPhoneTest
{
	@Test
	public void recoversChosenAccountWithNewPassword()
	{
		StandinServer.get().newAccount("zhangsan2", "111111", "张三小号", "13800000001", "");
		Host.toWelcome();
		Host.click(R.id.find_pwd);
		Host.type(R.id.phone_number, "13800000001");
		Host.click(R.id.next);
		Host.run(1000);
		// The code is read from the server's last issued code for the number, since no SMS is
		// received.
		Host.type(R.id.tempcode, StandinServer.get().lastTempCode("13800000001"));
		Host.type(R.id.password, "newpass1");
		Host.click(R.id.next);
		Host.run(1000);

		AlertDialog chooser = (AlertDialog) Host.dialog(); // several accounts: choose one
		assertEquals(2, chooser.getListView().getCount());
		// The chooser's order is not relied on; the entry whose text contains 100001 is chosen.
		int zhangsan = ((String) chooser.getListView().getItemAtPosition(0)).contains("100001") ? 0 : 1;
		// The item must be chosen before the positive button, which acts on the chosen item.
		shadowOf(chooser).clickOnItem(zhangsan);
		chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(2000);

		StandinServer.Account me = StandinServer.get().account("100001");
		assertEquals("newpass1", me.password);
		assertTrue(me.online);
		assertEquals(GuideActivity.class, Host.top().getClass());
	}
}
