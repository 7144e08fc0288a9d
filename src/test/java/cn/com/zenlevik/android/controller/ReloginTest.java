/*
 * Logs in, delivers a connectivity broadcast while the network is up and checks that the state
 * stays 4. It then has StandinServer drop the connection and checks that the app is back in state
 * 4 and online on its own.
 */
package cn.com.zenlevik.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.stub.StandinServer;

/** The connection to the server drops while the network is up; the app logs in again by itself. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest
{
	@Test
	public void logsInAgainAfterConnectionLoss()
	{
		Host.toMainScreen("zhangsan", "123456");
		// the system's connectivity broadcast, as Android delivers it to the registered receiver
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.run(0);
		// A connectivity broadcast alone must not change the logged-in state.
		assertEquals(4, AccountController.getState());

		StandinServer.get().dropConnection();
		Host.run(1000);
		// After dropConnection and Host.run(1000), the state is 4 again and the server sees the
		// account online.
		assertEquals(4, AccountController.getState());
		assertTrue(StandinServer.get().account("100001").online);
	}
}
