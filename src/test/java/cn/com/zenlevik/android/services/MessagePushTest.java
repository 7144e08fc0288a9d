/*
 * Logs out, then checks the notification that StandinServer's background polling leads to. First a
 * poll with nothing waiting must leave id 234881026 empty. Then one message from 100002 and two
 * notices for 100001 are queued, and after another poll interval the notification text must count
 * them, using the app's own string resources.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** After the logout the push service tells of friends' messages and system notices waiting for the account. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushTest
{
	@Test
	public void waitingMessagesAndNoticesPostNotification()
	{
		Host.toMainScreen("zhangsan", "123456");
		shadowOf(Host.top()).clickMenuItem(R.id.menu_login_out_item);
		Host.run(0);
		Host.click(R.id.dia_positive_btn);
		Host.run(2000);
		// This waits one full BACKGROUND_POLL_MS after the logout, so the null check below follows
		// at least one poll rather than passing because no poll has run yet.
		Host.run(StandinServer.BACKGROUND_POLL_MS);
		Context app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertNull(nm.getNotification(234881026)); // nothing waits

		StandinServer.get().sendMessage("100002", "100001", 1, "在吗", "");
		StandinServer.get().publishNotice("100001", "今晚系统维护");
		StandinServer.get().publishNotice("100001", "新功能上线");
		Host.run(StandinServer.BACKGROUND_POLL_MS);
		// The expected text for 1 message and 2 notices is append_head, "1", append_end_contact,
		// "2", append_end_system, in that order.
		String text = app.getString(R.string.append_head) + "1" + app.getString(R.string.append_end_contact) + "2" + app.getString(R.string.append_end_system);
		assertEquals(text, shadowOf(nm.getNotification(234881026)).getContentText());
	}
}
