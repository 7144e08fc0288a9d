/*
 * Logs in as wangwu and finishes the guide. InfoUserActivity must then be on top rather than the
 * main screen. The DataSet singleton must hold 100003 as the signed-in user, and the shadow
 * SmsManager must record no message sent during login.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.android.entity.DataSet;

/** After the first login the own profile opens to be completed (王五 has no photo and no phone). */
@RunWith(RobolectricTestRunner.class)
public class InfoUserActivityPromptTest
{
	@Test
	public void ownProfileOpensAfterFirstLogin()
	{
		Host.login("wangwu", "123456");
		Host.finishGuide();
		assertEquals(InfoUserActivity.class, Host.top().getClass());
		// The profile shown is the user's own, found by the display name among all shown texts.
		assertTrue(Host.texts().contains("王五"));
		assertEquals("100003", DataSet.getInstance().getUserInfo().getIpocId());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()); // no SMS centre from the server: no SMS
	}
}
