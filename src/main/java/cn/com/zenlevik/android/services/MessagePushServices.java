/*
 * Started-only service that, on creation, registers itself as the push listener and puts
 * AccountController into background mode. Each received push is shown as a notification that opens
 * LaunchActivity, followed by a sound. The static context lets other code reach the running
 * service; it is set in onCreate.
 */
package cn.com.zenlevik.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LaunchActivity;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.BgInfo;
import cn.com.zenlevik.android.interfaces.MessagePushListener;

public class MessagePushServices extends Service implements MessagePushListener {
	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("m", "MessagePushServices---onBind");
		// Returning null refuses binding, so the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("m", "MessagePushServices---onCreate");
		context = this;
		AccountController.SetMessagePushListener(this);
		AccountController.BackgroundMode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the listener stops pushes from reaching a destroyed service.
		AccountController.SetMessagePushListener(null);
	}

	@Override
	public void recvMessagePush(BgInfo BInfo) {
		String ticket = "";
		String content = BInfo.getNotfiContent();
		// The notification title comes from the message_push string and its body from the push's
		// content.
		Util.showNotification(0x0E000002, context, LaunchActivity.class, getString(R.string.message_push),
				ticket, content, null);
		Util.startSound(0, 0);
	}
}
