/*
 * Callback forwarding a media button key code and its KeyEvent.
 */
package cn.com.zenlevik.android.interfaces;

import android.view.KeyEvent;

public interface MediaButtonReceiverListener
{
	public void onMediaKeyDown(int keyCode, KeyEvent keyEvent);
}
