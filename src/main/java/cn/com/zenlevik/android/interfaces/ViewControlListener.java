/*
 * Callbacks for view start, view stop with a flag, and network status.
 */
package cn.com.zenlevik.android.interfaces;

public interface ViewControlListener
{
	public void viewStart();
	
	public void viewStop(int flag);
	
	public void networkNotify(boolean result);
}
