/*
 * Breaks the connection of a logged-in account and queues a notice and a friend's message on
 * StandinServer while it is down. It then runs Host for 1000 and checks that each arrived as the
 * newest message of its session in DataSet. last() finds the 1-to-1 session by the code that
 * StandinServer.code1to1 gives for 100001 and the sender, then reads the last element of that
 * session's list.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.stub.StandinServer;

/** Notices and messages that came while the connection was lost are fetched when the app logs in again (the heartbeat's fetch: ReceiveMessagesTest). */
@RunWith(RobolectricTestRunner.class)
public class NoticeFetchTest
{
	@Test
	public void fetchesWhatCameWhileOffline()
	{
		Host.toMainScreen("zhangsan", "123456");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StandinServer.get().dropConnection();
		StandinServer.get().publishNotice("100001", "今晚系统维护");
		StandinServer.get().sendMessage("100002", "100001", 1, "刚才断线了", "");
		Host.run(1000);
		// The notice lands in the session with 110010, not under the id of any contact the test
		// created.
		assertEquals("今晚系统维护", last("110010").getBody());
		assertEquals("刚才断线了", last("100002").getBody());
	}

	private static IMessage last(String from)
	{
		Session s = DataSet.getInstance().getSessionByCode(StandinServer.code1to1("100001", from));
		// This throws if getSessionByCode gives null or the list is empty (get(-1)), so a fetch
		// that never happened fails here instead of reaching a comparison.
		return s.getMessages().get(s.getMessages().size() - 1);
	}
}
