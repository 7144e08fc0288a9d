/*
 * Adds one phone-book entry, opens the invite screen from the fifth tab, and reads the last sent
 * message through Robolectric's shadow SmsManager. Pressing send with no row ticked must show the
 * invite_sms_fail toast. Once the first row is tapped, the message goes to that entry's number
 * with the sms_invite_content text, and the screen closes back to ViewControlActivity.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.PhoneBook;
import cn.com.zenlevik.R;

/** Invite phone-book contacts by SMS from the "me" tab; with none chosen nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class InfoRelationContactActivityTest
{
	@Test
	public void invitesTheChosenContactsBySms()
	{
		PhoneBook.add("老同学", "13912345678");
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_invite);
		assertEquals(InfoRelationContactActivity.class, Host.top().getClass());

		Host.click(R.id.btnSend);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invite_sms_fail), Host.toast());

		// Row 0 is the only contact, the entry added above.
		Host.tap((ListView) Host.view(R.id.invite_contact_listview), 0);
		Host.click(R.id.btnSend);
		assertEquals("13912345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sms_invite_content), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(ViewControlActivity.class, Host.top().getClass());
	}
}
