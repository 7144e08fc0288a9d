/*
 * Reaches the main screen and reads the notification with id 234881027 from the shadow
 * NotificationManager. Its title and text must equal the main_tab_contact and main_banner strings.
 * FLAG_NO_CLEAR must be set, and its content intent must name LaunchActivity.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LaunchActivity;

/** While the main screen runs, a lasting notification says so and leads back to the app. */
@RunWith(RobolectricTestRunner.class)
public class RunningNotificationTest
{
	@Test
	public void mainScreenShowsRunningNotification()
	{
		Host.toMainScreen("zhangsan", "123456");
		Context app = RuntimeEnvironment.getApplication();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234881027);
		assertEquals(app.getString(R.string.main_tab_contact), shadowOf(n).getContentTitle());
		assertEquals(app.getString(R.string.main_banner), shadowOf(n).getContentText());
		// Masking with the flag ignores the other bits, so only FLAG_NO_CLEAR decides the result;
		// without it a clear-all would remove the notification.
		assertEquals(Notification.FLAG_NO_CLEAR, n.flags & Notification.FLAG_NO_CLEAR);
		// getSavedIntent gives the intent the PendingIntent was built from, so this checks the
		// target component named there.
		assertEquals(LaunchActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
