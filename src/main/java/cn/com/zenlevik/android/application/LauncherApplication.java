/*
 * Sets up process-wide state when the application process starts, before any activity runs.
 * onCreate logs the start, initialises the AppExcepiton singleton with the application context,
 * hands this instance to Util and clears AccountController.isRunning. The other callbacks only
 * call their superclass and log.
 */
package cn.com.zenlevik.android.application;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;

public class LauncherApplication extends Application {
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
	     Log.i("ipoc", "IPOC APP Start!");
	     AppExcepiton apex = AppExcepiton.getInstance();
	     apex.init(getApplicationContext());
	     Util.setContext(this);
	     // Static fields live only as long as the process, so every fresh start resets this flag
	     // here rather than relying on an earlier value.
	     AccountController.isRunning = false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("m", "-----------------------------------------------------------");
		Log.e("m", "-----------hint:AirTalkee Application --LowMemory----------");
		Log.e("m", "-----------------------------------------------------------");
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();

	    Log.i("ipoc", "IPOC APP Stop!");
	}

}
