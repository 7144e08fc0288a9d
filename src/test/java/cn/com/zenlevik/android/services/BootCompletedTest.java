/*
 * Logs in once so the account is stored, marks it offline on the server, then sends the boot
 * broadcast. A message sent to the account afterwards must raise a notification titled
 * message_push within one background poll interval.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The phone starts up; the push service starts and waits for the stored account's messages in the background. */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedTest
{
	@Test
	public void bootStartsBackgroundPush()
	{
		Host.login("zhangsan", "123456"); // an earlier session stored the account
		// The server marks the account offline so the message below can only reach the app through
		// the background push, not through the earlier session.
		StandinServer.get().account("100001").online = false; // ... and the phone went off
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.run(0);

		StandinServer.get().sendMessage("100002", "100001", 1, "在吗", "");
		// Running for BACKGROUND_POLL_MS gives the service one poll interval to fetch the waiting
		// message.
		Host.run(StandinServer.BACKGROUND_POLL_MS);
		// The notification is looked up by its fixed id, and only its title is checked.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234881026);
		assertEquals(app.getString(R.string.message_push), shadowOf(n).getContentTitle());
	}
}
