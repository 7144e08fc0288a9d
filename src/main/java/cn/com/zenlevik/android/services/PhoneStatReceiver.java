/*
 * Watches outgoing-call and phone-state broadcasts and reads the current call state. When it is
 * ringing or off-hook, all calls in the app are released and its sounds are silenced. Any other
 * state turns the sounds back on.
 */
package cn.com.zenlevik.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.SessionController;

public class PhoneStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)
				|| intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			boolean flag=false;
			Log.i(PhoneStatReceiver.class, "ACTION_CALL_STATE");
			// The state comes from TelephonyManager rather than the intent extras, so both actions
			// follow the same path.
			int state = tm.getCallState();
			// Ringing and off-hook count as an active phone call; idle and any unknown value count
			// as no call.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i(PhoneStatReceiver.class, ">>>>>>>>>CALL_STATE_IDLE");
				flag=false;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i(PhoneStatReceiver.class, ">>>>>>>>>CALL_STATE_RINGING");
				flag=true;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i(PhoneStatReceiver.class, ">>>>>>>>>CALL_STATE_OFFHOOK");
				flag=true;
				break;
			default:
				Log.i(PhoneStatReceiver.class, ">>>>>>>>>CALL_STATE_IDLE");
				flag=false;
				break;
			}

			Log.i(PhoneStatReceiver.class, "CALLSTATE>>>" + flag);
			if (flag) {
				// Releasing happens only while a phone call rings or is active; the idle case
				// changes only the sound setting below.
				SessionController.releaseAllCall(true);
			}
			// 通话期间将其他声音全部处理成静音
			Util.setSoundAlert(!flag);
		}
	}
}
