/*
 * Turns media-button broadcasts into push-to-talk key-downs for whichever screen is registered in
 * the static listener. Both statics are shared by every receiver instance, and the listener has to
 * be cleared when its screen closes. A broadcast is dropped at once if it has another action, no
 * KeyEvent extra or no listener. Otherwise key-ups are only logged, and ordered broadcasts are
 * aborted whether or not a listener was called.
 */
package cn.com.zenlevik.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.interfaces.MediaButtonReceiverListener;

/**
 * Receives headset/media button presses and hands key-downs to the open chat screen
 * (push-to-talk).
 */
public class MediaButtonReceiver extends BroadcastReceiver
{
	/** Whether IpocServices has registered this receiver with AudioManager. */
	public static boolean isRegister = false;

	/**
	 * Static so that the receiver instance the system creates for each broadcast sees the screen
	 * that was set through setMediaButtonReceiverListener.
	 */
	private static MediaButtonReceiverListener listener;

	/**
	 * Sets the screen that gets key-downs; null when it closes.
	 */
	public static void setMediaButtonReceiverListener(MediaButtonReceiverListener l)
	{
		listener = l;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
		{
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Read once into a local so that the null check and the call use the same listener even if
		// another thread clears the field in between.
		MediaButtonReceiverListener l = listener;
		if (event == null || l == null)
		{
			return;
		}
		Log.i(MediaButtonReceiver.class, "media key " + event.getKeyCode() + " action " + event.getAction());
		// IpocServices sends one made-up key, with no time, to claim the button: that is no press
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getEventTime() != 0)
		{
			l.onMediaKeyDown(event.getKeyCode(), event);
		}
		// the key belongs to the chat screen: keep other receivers from acting on it
		if (isOrderedBroadcast())
		{
			abortBroadcast();
		}
	}
}
