/*
 * Wraps the TelephonyManager's cell list, turning a missing service, a missing permission or a
 * null answer into an empty list, so callers such as the location logging can take its size
 * without checks.
 */
package cn.com.zenlevik.android.location;

import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import cn.com.zenlevik.android.common.Log;

/**
 * Collects the serving and neighbour cells the platform reports.
 */
public class CellInfoManager
{
	private final TelephonyManager telephonyManager;

	public CellInfoManager( Context context )
	{
		telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
	}

	/**
	 * The cells seen now; empty when there is no telephony, no permission or no data.
	 */
	List<CellInfo> cells( )
	{
		try
		{
			// getAllCellInfo can answer null, which is handled below like an absent service.
			List<CellInfo> cells = telephonyManager == null ? null : telephonyManager.getAllCellInfo( );
			if ( cells != null )
				return cells;
		}
		catch ( SecurityException e )
		{
			Log.w( CellInfoManager.class, "no permission to read cells: " + e.getMessage( ) );
		}
		// The empty list cannot be modified.
		return Collections.emptyList( );
	}
}
