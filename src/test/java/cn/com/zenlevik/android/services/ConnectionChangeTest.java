/*
 * Drives a logged-in session through a lost and then regained network. network() swaps the active
 * network on the shadow ConnectivityManager, broadcasts CONNECTIVITY_ACTION and then lets Host run
 * 1000. After each change the test checks both sides: the app's AccountController state and the
 * account's online flag in StandinServer, so a change that updates only one of them fails.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.stub.StandinServer;

/** The network goes away and comes back as another one; the app closes its connection and logs in again over the new network. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeTest
{
	@Test
	public void logsInAgainOnTheNewNetwork()
	{
		Host.toMainScreen("zhangsan", "123456");
		// A null active network is what getActiveNetworkInfo returns when there is no connection,
		// so the app must treat the device as offline.
		network(null);
		assertEquals(0, AccountController.getState());
		assertFalse(StandinServer.get().account("100001").online);

		// The network comes back as available, connected Wi-Fi with subtype 0. The state must
		// reach 4 and the account must be online again without the test logging in.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(4, AccountController.getState());
		assertTrue(StandinServer.get().account("100001").online);
	}

	/** The device's active network becomes info, and the system tells the apps. */
	private static void network(NetworkInfo info)
	{
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The asserts right after network() rely on this run to see what the broadcast set off.
		Host.run(1000);
	}
}
