/*
 * Subclasses supply onLocationChanged and read latitude and longitude inside it. start cancels any
 * earlier request, then either posts the newest last known fix through deliver or registers
 * listener for live updates; both paths end in fix, which stores the coordinates and calls the
 * subclass. stop can run at any point and cancels whichever path is waiting.
 */
package cn.com.zenlevik.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import cn.com.zenlevik.android.common.Log;

/**
 * Locates the device and calls onLocationChanged() on the main thread once per start().
 * The fix comes from the platform LocationManager: the newest last known fix of the network,
 * GPS or fused provider, else the first update of the network or GPS provider. The cell and
 * Wi-Fi data are only gathered and logged; the old cell/Wi-Fi lookup service no longer exists.
 */
public abstract class CellLocationManager
{
	private static final String[] LAST_KNOWN = { LocationManager.NETWORK_PROVIDER,
			LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER };
	private static final String[] UPDATES = { LocationManager.NETWORK_PROVIDER,
			LocationManager.GPS_PROVIDER };

	private final CellInfoManager cellManager;
	private final WifiInfoManager wifiManager;
	private final LocationManager locationManager;
	private final Handler handler = new Handler( Looper.getMainLooper( ) );
	/**
	 * Zero until the first fix arrives.
	 */
	private double latitude;
	private double longitude;
	/** The last known fix waiting to be delivered by {@link #deliver}. */
	private Location pending;

	/**
	 * Posting instead of calling fix inside start means onLocationChanged does not run before
	 * start returns, and stop can still cancel it.
	 */
	private final Runnable deliver = new Runnable( )
	{
		@Override
		public void run( )
		{
			Location location = pending;
			pending = null;
			if ( location != null )
				fix( location );
		}
	};

	private final LocationListener listener = new LocationListener( )
	{
		@Override
		public void onLocationChanged( Location location )
		{
			// Removing the listener on its first update ends the requests of both providers, so
			// one start gives at most one fix.
			locationManager.removeUpdates( this );
			fix( location );
		}
	};

	public CellLocationManager( Context context, CellInfoManager cellManager, WifiInfoManager wifiManager )
	{
		this.cellManager = cellManager;
		this.wifiManager = wifiManager;
		locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
	}

	/** Called on the main thread when a fix is available. */
	public abstract void onLocationChanged( );

	public double latitude( )
	{
		return latitude;
	}

	public double longitude( )
	{
		return longitude;
	}

	/**
	 * Gathers cell and Wi-Fi data and asks for a fix; a previous request is dropped first.
	 */
	public void start( )
	{
		stop( );
		Log.i( CellLocationManager.class, "start: cells " + cellManager.cells( ).size( ) + ", wifi "
				+ wifiManager.scanResults( ).size( ) );
		Location best = null;
		for ( String provider : LAST_KNOWN )
		{
			try
			{
				Location location = locationManager.getLastKnownLocation( provider );
				// The newest fix by timestamp wins across providers.
				if ( location != null && ( best == null || location.getTime( ) > best.getTime( ) ) )
					best = location;
			}
			catch ( SecurityException | IllegalArgumentException e )
			{
				// A missing permission or a provider the device lacks is logged and that provider
				// is skipped.
				Log.i( CellLocationManager.class, provider + " last fix unavailable: " + e.getMessage( ) );
			}
		}
		if ( best != null )
		{
			pending = best;
			handler.post( deliver );
			return;
		}
		// If none of these requests succeeds, no fix arrives and onLocationChanged is not called
		// for this start.
		for ( String provider : UPDATES )
		{
			try
			{
				// Zero time and distance ask for an update as soon as the provider has one,
				// delivered on the main looper.
				locationManager.requestLocationUpdates( provider, 0, 0, listener, Looper.getMainLooper( ) );
			}
			catch ( SecurityException | IllegalArgumentException e )
			{
				Log.i( CellLocationManager.class, provider + " updates unavailable: " + e.getMessage( ) );
			}
		}
	}

	/** Drops a pending fix and removes location updates. */
	public void stop( )
	{
		handler.removeCallbacks( deliver );
		pending = null;
		locationManager.removeUpdates( listener );
	}

	private void fix( Location location )
	{
		latitude = location.getLatitude( );
		longitude = location.getLongitude( );
		onLocationChanged( );
	}
}
