/*
 * Keeps the type of the active network in a static field shared by all callers.
 * startUsingNetworkFeature reads the active network and records its type, stopUsingNetworkFeature
 * resets the field to -1, and getNetworkType reports the value left by the latest of these calls.
 */
package cn.com.zenlevik.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tracks which network the service connection runs over, from
 * ConnectivityManager.getActiveNetworkInfo().
 */
public class ApnManager
{
	/** ConnectivityManager.TYPE_* found by the last start, -1 for none. */
	private static int networkType = -1;

	/**
	 * Checks the active network and records its type. Returns its type name (e.g. "WIFI",
	 * "MOBILE"), or "" when no network is connected. Never null.
	 */
	public static String startUsingNetworkFeature(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as none.
		if (info == null || !info.isConnected())
		{
			networkType = -1;
			Log.i(ApnManager.class, "startUsingNetworkFeature: no connected network");
			return "";
		}
		networkType = info.getType();
		// A connected network without a type name is reported by its number instead, as "TYPE_1"
		// for type 1.
		String name = info.getTypeName();
		Log.i(ApnManager.class, "startUsingNetworkFeature: " + name + " type=" + networkType);
		// a connected network must never read as "" (not ready), even without a type name
		return name == null || name.length() == 0 ? "TYPE_" + networkType : name;
	}

	/**
	 * Forgets the recorded network; nothing else is held.
	 */
	public static void stopUsingNetworkFeature(Context context)
	{
		networkType = -1;
		Log.i(ApnManager.class, "stopUsingNetworkFeature");
	}

	/**
	 * The ConnectivityManager.TYPE_* recorded by the last start, -1 when none.
	 */
	public static int getNetworkType()
	{
		return networkType;
	}
}
