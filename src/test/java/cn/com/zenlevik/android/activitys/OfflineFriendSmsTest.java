/*
 * Seeds the local phone book with lisi's number and marks local data as already read, then logs in
 * and opens a chat with 李四. Pressing the talk panel against the offline friend shows
 * chat_offline_hint. Confirming it sends one SMS, checked through the platform SmsManager, to the
 * seeded number. The message text is chat_sms_notice followed by the sender's name 张三 in
 * full-width parentheses.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.dao.ContactDao;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;

/** Calling a friend who is offline, and whose number is in my phone book, offers to tell him by SMS. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFriendSmsTest
{
	@Test
	public void offersAnSmsToAnOfflineFriend() throws Exception
	{
		// an earlier run synchronised the phone book: lisi's number is kept as his
		Contact kept = new Contact();
		kept.setDisplayName("小李");
		kept.setiPhoneNumber("13800000002");
		// The local DB writer is started before the contact is written through ContactDao.
		DataSet.getLocalDbWriter(Util.getContext()).DBActionStart();
		ContactDao.getInstance(Util.getContext()).insertContentResolver(List.of(kept));
		// The loop polls up to 100 times, 50 ms apart, so it waits at most about 5 seconds. Each
		// pass re-reads the content resolver until DataSet finds the number. If the number never
		// appears, the loop simply ends, and the SMS assertions fail later.
		for (int i = 0; i < 100 && DataSet.getInstance().isContains("13800000002") == null; i++)
		{
			Thread.sleep(50);
			ContactDao.getInstance(Util.getContext()).getContentResolver();
		}
		// Setting KEY_READ_LOCALDATA means the login step starts with the phone book treated as
		// already read.
		new IOoperate(Util.getContext()).putBoolean(AccountController.KEY_READ_LOCALDATA, true);

		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");
		Host.click(R.id.talk_panel);
		Host.run(1000);
		assertTrue(Host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.chat_offline_hint)));
		Host.click(R.id.dia_positive_btn);
		// The SMS goes to the phone-book number seeded above, not to any number on the server
		// account.
		assertEquals("13800000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_sms_notice) + "（张三）", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
