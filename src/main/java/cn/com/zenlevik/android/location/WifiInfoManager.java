/*
 * Reads the access points that the system's last Wi-Fi scan found and always hands back a list,
 * never null. A missing Wi-Fi service, a null result and a SecurityException all turn into an
 * empty list, and the permission failure is logged as a warning.
 */
package cn.com.zenlevik.android.location;

import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.com.zenlevik.android.common.Log;

/**
 * Collects the Wi-Fi access points of the last scan.
 */
public class WifiInfoManager
{
	private final WifiManager wifiManager;

	public WifiInfoManager( Context context )
	{
		// The application context is used so that the manager does not hold on to an Activity;
		// wifiManager stays null when the service is unavailable.
		wifiManager = (WifiManager) context.getApplicationContext( ).getSystemService( Context.WIFI_SERVICE );
	}

	/**
	 * The last scan results; empty when there is no Wi-Fi, no permission or no scan.
	 */
	List<ScanResult> scanResults( )
	{
		try
		{
			List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults( );
			if ( results != null )
				return results;
		}
		catch ( SecurityException e )
		{
			Log.w( WifiInfoManager.class, "no permission to read Wi-Fi scan: " + e.getMessage( ) );
		}
		return Collections.emptyList( );
	}
}
