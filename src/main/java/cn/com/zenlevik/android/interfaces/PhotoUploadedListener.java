/*
 * Callback reporting an upload result with its file name.
 */
package cn.com.zenlevik.android.interfaces;

public interface PhotoUploadedListener
{
	public void PhotoUploadedEvent(boolean result,String fileName);
}
