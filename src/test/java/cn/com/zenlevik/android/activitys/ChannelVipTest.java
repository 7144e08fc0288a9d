/*
 * Applies for membership in one room with a written reason and checks that the server records a
 * thread of type 1 owned by the applicant. It then quits membership in a room the account already
 * belongs to and checks the account's rank there.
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

/** Apply to be a member of a room; quit being one of another after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ChannelVipTest
{
	@Test
	public void appliesAndQuits()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("音乐之声");
		Host.click(R.id.member_apply_vip);
		Host.type(R.id.et_input, "我也喜欢音乐");
		Host.click(R.id.dia_positive_btn);
		// The toast is checked before Host.run, so it appears as soon as the dialog is confirmed,
		// ahead of the server's thread being read.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.apply_vip_had_submit), Host.toast());
		Host.run(1000);
		assertEquals(1, StandinServer.get().room("300002").threads.get(0).type);
		assertEquals("100001", StandinServer.get().room("300002").threads.get(0).ownerIpocId);
		// Leaves the first room before the second is entered by name.
		Host.click(R.id.back_btn);

		Host.enterRoom("VIP俱乐部"); // a member here
		Host.click(R.id.member_apply_vip);
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		// After quitting, the server holds rank 4 for 100001 in room 300003.
		assertEquals(4, StandinServer.get().room("300003").rank("100001"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_exit_vit_ok), Host.toast());
	}
}
