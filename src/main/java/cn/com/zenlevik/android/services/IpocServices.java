/*
 * Long-lived background service that publishes itself through a static instance and a local
 * binder, and listens for connectivity changes while it exists. onCreate registers the
 * connectivity receiver and publishes the instance. onDestroy unregisters it, clears the instance
 * and the account running flag, releases the wake lock and closes the notification. Each start
 * acquires a partial wake lock if it is not already held. The service also syncs phone and SIM
 * contacts on a background task and reports a single location fix. It registers or unregisters the
 * media button receiver, guarded by a static flag shared with that receiver.
 */
package cn.com.zenlevik.android.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import cn.com.zenlevik.android.adapters.SmileyGridAdapter;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.dao.ContactDao;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.LbsListener;
import cn.com.zenlevik.android.location.CellInfoManager;
import cn.com.zenlevik.android.location.CellLocationManager;
import cn.com.zenlevik.android.location.WifiInfoManager;

import java.util.List;

public class IpocServices extends Service implements LbsListener
{
    /**
     * Every binding client gets this same object and calls getService on it to reach the service
     * directly.
     */
    private final IBinder mBinder = new LocalBinder( );

    /**
     * The same instance must be passed to registerReceiver in onCreate and to unregisterReceiver
     * in onDestroy, or unregistering fails.
     */
    private final ConnectionChangeReceiver ccr = new ConnectionChangeReceiver( );

    /**
     * Null before onCreate and after onDestroy, so callers of getInstance must handle null.
     */
    private static IpocServices context = null;
    private static PowerManager pm = null;
    /**
     * Static, so one wake lock object is created on the first start and reused by every later
     * start.
     */
    static PowerManager.WakeLock pmWakelock = null;

    public SmileyGridAdapter gSmileyGridAdapter;

    public static IpocServices getInstance( )
    {
        return context;
    }
    /**
     * Reads contacts off the main thread, then syncs them on the main thread when the task
     * finishes; the string argument is not used.
     */
    public void getContactSync( )
    {
        ( new GetContactTask( ) ).execute( "" );
    }

    public void saveSyncedContactsToDB( List<Contact> list )
    {
        // Uses the static instance, so this must be called between onCreate and onDestroy.
        ContactDao contactDao = ContactDao.getInstance( context );
        contactDao.insertContentResolver( list );
    }

    @Override
    public void onCreate( )
    {
        super.onCreate( );
        Log.e( "m", "start-services-onCreate" );

        cn.com.zenlevik.android.common.Log.i( IpocServices.class, "start-services-onCreate" );
        registerReceiver( ccr, new IntentFilter( ConnectionChangeReceiver.ACTION ) );

        context = this;
        if ( gSmileyGridAdapter == null )
            gSmileyGridAdapter = new SmileyGridAdapter( this );
    }

    @Override
    public void onStart( Intent intent, int startId )
    {
        super.onStart( intent, startId );
        cn.com.zenlevik.android.common.Log.i( IpocServices.class, "start-services-onStart" );

        // onStart runs on every startService call, and wakelockRequest skips acquire when the lock
        // is already held, so repeated starts never stack acquisitions.
        wakelockRequest( );
    }

    @Override
    public void onDestroy( )
    {
        super.onDestroy( );
        unregisterReceiver( ccr );
        cn.com.zenlevik.android.common.Log.i( IpocServices.class, "stop-services" );
        context = null;
        // With this false, ConnectionChangeReceiver runs an account check instead of a login after
        // a network switch.
        AccountController.isRunning = false;
        wakelockRelease( );
        Util.closeNotification( );
    }

    public void resisterMediaButtonAction( )
    {

        if ( !MediaButtonReceiver.isRegister )
        {
            // Before registering, a headset-hook key event is broadcast as a media button intent.
            Intent mbIntent = new Intent( Intent.ACTION_MEDIA_BUTTON );
            KeyEvent keyEvent = new KeyEvent( 0, KeyEvent.KEYCODE_HEADSETHOOK );
            mbIntent.putExtra( Intent.EXTRA_KEY_EVENT, keyEvent );
            sendBroadcast( mbIntent );

            AudioManager mAudioManager = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
            ComponentName chinaCN = new ComponentName( getPackageName( ), MediaButtonReceiver.class
                    .getName( ) );
            try
            {
                // The flag is set before the call, so it stays true even when the method is
                // missing and the NoSuchMethodError is swallowed.
                MediaButtonReceiver.isRegister = true;
                mAudioManager.registerMediaButtonEventReceiver( chinaCN );
            }
            catch ( NoSuchMethodError e )
            {
            }
        }
    }

    public void unResisterMediaButtonAction( )
    {
        AudioManager mAudioManager = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
        ComponentName chinaCN = new ComponentName( getPackageName( ), MediaButtonReceiver.class
                .getName( ) );
        try
        {
            if ( MediaButtonReceiver.isRegister )
            {
                mAudioManager.unregisterMediaButtonEventReceiver( chinaCN );
                // Cleared only after the unregister call returns normally.
                MediaButtonReceiver.isRegister = false;
            }
        }
        catch ( NoSuchMethodError e )
        {/* ignore: older OS versions lack unregisterMediaButtonEventReceiver */
        }
    }

    @Override
    public IBinder onBind( Intent intent )
    {
        return mBinder;
    }

    public class LocalBinder extends Binder
    {
        public IpocServices getService( ) // 返回IpocServices实例对象
        {
            return IpocServices.this;
        }
    }

    private void wakelockRequest( )
    {
        try
        {
            cn.com.zenlevik.android.common.Log.i( IpocServices.class, "wakelockRequest" );
            if ( pmWakelock == null )
            {
                pm = ( PowerManager ) getSystemService( Context.POWER_SERVICE );
                // A partial wake lock keeps the CPU running while the screen can still turn off.
                pmWakelock = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "ipoc" );
            }
            if ( !pmWakelock.isHeld( ) )
                pmWakelock.acquire( );
        }
        catch ( Exception e )
        {
            cn.com.zenlevik.android.common.Log.i( IpocServices.class, e.toString( ) );
        }
    }

    private void wakelockRelease( )
    {
        try
        {
            if ( pmWakelock != null && pmWakelock.isHeld( ) )
                pmWakelock.release( );
            cn.com.zenlevik.android.common.Log.i( IpocServices.class, "wakelockRelease" );
        }
        catch ( Exception e )
        {
            cn.com.zenlevik.android.common.Log.i( IpocServices.class, e.toString( ) );
        }
    }

    /**
     * Results pass through the DataSet singleton, not the task's return value. doInBackground
     * fills it, then onPostExecute hands the current and previous phone book lists to
     * ContactController.contactSync.
     */
    private class GetContactTask extends AsyncTask<String, String, String>
    {
        @Override
        public String doInBackground( String... params )
        {
            Util.GetLocalContact( );
            // 将电话和SIM卡的中的通讯录放入dataset中
            Util.GetSimContact( "content://icc/adn" );
            // Both SIM contact URIs are read, each through the same Util call.
            Util.GetSimContact( "content://sim/adn" );

            return "";
        }

        @Override
        public void onPostExecute( String Re )
        {
            DataSet dataSet = DataSet.getInstance( );
            ContactController.contactSync( dataSet.getArrayPhoneBookList( ), dataSet
                    .getOldArrayPhoneBookList( ) );
        }
    }

    public void resportLocation( )
    {
        CellInfoManager cellManager = new CellInfoManager( this );
        WifiInfoManager wifiManager = new WifiInfoManager( this );
        // Each call builds new managers. The anonymous subclass calls stop after the first fix, so
        // one call sends at most one report. Coordinates become strings by concatenation with "".
        CellLocationManager locationManager = new CellLocationManager( this, cellManager, wifiManager )
        {
            @Override
            public void onLocationChanged( )
            {
                cn.com.zenlevik.android.common.Log.e( IpocServices.class, latitude( ) + "-" + longitude( ) );
                AccountController.serviceLocationReport( DataSet.getInstance().getUserInfo().getIpocId(), latitude( ) + "",
                        longitude( ) + "" );
                stop( );
            }
        };
        locationManager.start( );
    }

    /**
     * Result of a location report; it is only logged.
     */
    @Override
    public void locationReportEvent( boolean res )
    {
        cn.com.zenlevik.android.common.Log.i( IpocServices.class, "locationReportEvent return " + res );
    }
}
