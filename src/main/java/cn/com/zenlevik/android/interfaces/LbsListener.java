/*
 * Callback reporting whether a location report succeeded.
 */
package cn.com.zenlevik.android.interfaces;

public interface LbsListener
{
	public void locationReportEvent(boolean result);
}
