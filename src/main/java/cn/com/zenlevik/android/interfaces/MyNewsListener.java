/*
 * Callbacks for a fetched list of notes with a result flag, and for a news notification string.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.ResNote;

import java.util.List;

public interface MyNewsListener
{
	public void MyNewsGetEvent(boolean result,List<ResNote> notes);
	
	public void MyNewsNotifyEvent(String result);
}
