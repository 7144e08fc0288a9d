/*
 * Callbacks for channel search: a subscription result with its request code, the found channels
 * keyed by string in insertion order, and a close event.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Channel;

import java.util.LinkedHashMap;

public interface ChannelSearchListener
{
	public void ChatSubscriptEvent(String result,int requestCode);
	
	public void ChannelSearchEvent(LinkedHashMap<String,Channel> channels);
	
	public void CloseEvent();
}
