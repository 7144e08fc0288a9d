/*
 * Callback for a forced-offline event, carrying a notify code.
 */
package cn.com.zenlevik.android.interfaces;

public interface BackgroundListener
{
	public void forceOfflineEvent(int notifyCode);
}
