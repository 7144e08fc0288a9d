/*
 * Checks three ways a message reaches 100001. One is sent while offline and is present right after
 * login. One arrives while on the main screen, is stored, and raises a notification whose intent
 * names the conversation. One is a system notice, which lands in the conversation with 110010. The
 * helper last reads the newest message of the one-to-one session with a given sender.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.stub.StandinServer;

/** Messages kept while offline come at login; a message on the main screen notifies; a system notice lands in the system conversation. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessagesTest
{
	@Test
	public void offlineOnlineAndSystemMessages()
	{
		StandinServer.get().sendMessage("100002", "100001", 1, "你上线了吗", ""); // zhangsan is offline
		Host.toMainScreen("zhangsan", "123456");
		// No wait is needed: offline messages are already delivered when the main screen is
		// reached.
		assertEquals("你上线了吗", last("100002").getBody());

		StandinServer.get().sendMessage("100003", "100001", 1, "晚上一起吃饭", "");
		Host.run(1000);
		assertEquals("晚上一起吃饭", last("100003").getBody());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted under id 234881025 carries the sessionCode of the 100001–100003
		// conversation.
		assertEquals(StandinServer.code1to1("100001", "100003"), shadowOf(shadowOf(nm).getNotification(234881025).contentIntent).getSavedIntent().getStringExtra("sessionCode"));

		StandinServer.get().publishNotice("100001", "今晚系统维护");
		Host.run(1000);
		assertEquals("今晚系统维护", last("110010").getBody());
	}

	/**
	 * Returns the newest message of the session coded by code1to1 with from; it throws if that
	 * session is missing or empty.
	 */
	private static IMessage last(String from)
	{
		Session s = DataSet.getInstance().getSessionByCode(StandinServer.code1to1("100001", from));
		return s.getMessages().get(s.getMessages().size() - 1);
	}
}
