/*
 * Starts the push-message service when the device finishes booting, and a static flag turns every
 * later start request in the same process into a no-op.
 */
package cn.com.zenlevik.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver {
	/**
	 * Set to true only after a start request is actually sent; nothing in this class resets it, so
	 * it lasts as long as the process.
	 */
	private static boolean iState=false;

	@Override
	public void onReceive( Context context, Intent intent ) {
		Log.e("m", "cn.com.zenlevik--BootCompletedReceiver---start");
		 if ( intent.getAction( ).equals( "android.intent.action.BOOT_COMPLETED" ) ) {
			 startBackgroundService(context);
		 }
	}
	
	public static void startBackgroundService(Context mInstance) {
		Log.e("m", "startBackgroundService");
		if (iState)
			return;
		if (mInstance != null) {
			Log.e("m", "BootCompletedReceiver-----MessagePushServices!!");
			// The implicit action is restricted to this app's package, so only a service declared
			// here can match it.
			Intent intent = new Intent("cn.com.zenlevik.android.services.MessagePushServices").setPackage(mInstance.getPackageName());
			mInstance.startService(intent);
			iState=true;
		}
	}
}
