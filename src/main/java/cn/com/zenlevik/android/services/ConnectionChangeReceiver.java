/*
 * Reacts to connectivity broadcasts by closing and reopening the account connection through
 * AccountController. The last active network info and its state are kept in static fields that
 * other code reads. While the static lock is true, an event is only logged. Other code must clear
 * the lock before reconnection happens.
 */
package cn.com.zenlevik.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import cn.com.zenlevik.android.common.ApnManager;
import cn.com.zenlevik.android.controller.AccountController;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public static NetworkInfo activeNetInfo;
	/**
	 * Starts true, so every connectivity event is ignored until some other code sets this to
	 * false.
	 */
	public static boolean lock = true;

	/**
	 * Looked up on the first handled event and then reused by this receiver instance.
	 */
	private ConnectivityManager connectivityManager = null;
	private static State state;

	@Override
	public void onReceive( Context context, Intent intent ) {
		Log.e("m", "ConnectionChangeReceiver  onReceive!!");
		if ( intent.getAction( ).equals( ACTION ) ) {
			if ( !lock ) {
				if ( connectivityManager == null ) {
					connectivityManager = ( ConnectivityManager ) context
					    .getSystemService( Context.CONNECTIVITY_SERVICE );
				}
				activeNetInfo = connectivityManager.getActiveNetworkInfo( );
				if ( activeNetInfo != null ) {
					state = activeNetInfo.getState( );
					// Any state other than CONNECTED, such as connecting or disconnecting, closes
					// the connection and then opens it again.
					if ( activeNetInfo.getState( ) != NetworkInfo.State.CONNECTED ) {

						cn.com.zenlevik.android.common.Log.i( ConnectionChangeReceiver.class,
						    "ConnectionChangeReceiver  DISCONNECTED" );
						AccountController.eventConnectionClose( );
						AccountController.eventConnectionOpen( );
					} else {
						cn.com.zenlevik.android.common.Log.i( ConnectionChangeReceiver.class,
						    "ConnectionChangeReceiver  CONNECTED" );
						/**
						 * 判断当前使用是否切换，只有在切换的情况下才需要重新连接
						 */
						if ( ApnManager.getNetworkType( ) != activeNetInfo.getType( ) ) {
							cn.com.zenlevik.android.common.Log.i( ConnectionChangeReceiver.class,
							    "ApnManager.getNetworkType() != activeNetInfo.getType() !!" );
							// The connected network's type differs from the one ApnManager last
							// reported, for example after moving from Wi-Fi to mobile. A running
							// account logs in again; otherwise only an account check runs.
							AccountController.eventConnectionClose( );
							if ( AccountController.isRunning )
								AccountController.login( );
							else
								AccountController.accountCheck( );
						}
					}
				} else {
					cn.com.zenlevik.android.common.Log.i( ConnectionChangeReceiver.class,
					    "ConnectionChangeReceiver  activeNetInfo == null !!" );
					// With no active network the state is recorded as UNKNOWN, so getNetWorkState
					// callers see that value. The connection is then cycled as in the disconnected
					// case.
					state = State.UNKNOWN;

					AccountController.eventConnectionClose( );
					AccountController.eventConnectionOpen( );
				}
			} else {
				cn.com.zenlevik.android.common.Log.i( ConnectionChangeReceiver.class,
				    "ConnectionChangeReceiver backgroud" );
			}
		}
	}

	/**
	 * Returns null until the first event passes the lock and finds an active network, or finds
	 * none.
	 */
	public static State getNetWorkState( ) {
		return state;
	}
}
