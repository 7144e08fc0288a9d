/*
 * Recording lifecycle callbacks for start, stop with a result and file URL, and transfer. Playback
 * start, stop and loading each pass a local and a remote URL.
 */
package cn.com.zenlevik.android.interfaces;

public interface RecordListener
{
	public void eventRecordStart();
	
	public void eventRecordStop(int result,String fileUrl);
	
	public void eventRecordTransferred(boolean result,String fileUrl);
	
	public void eventRecordPlayStart(String UrlLoacl,String fileUrlRemote);
	
	public void eventRecordPlayStop(String UrlLoacl,String fileUrlRemote);
	
	public void eventRecordPlayLoading(String UrlLoacl,String fileUrlRemote);
	
	/**
	 * Delivers a raw byte array.
	 */
	public void evetnRecordNotifyMac(byte[] mac);
}
