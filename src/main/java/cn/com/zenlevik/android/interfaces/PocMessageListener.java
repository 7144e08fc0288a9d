/*
 * Message callbacks extending Listener; besides the incoming and outgoing events, GetSession is
 * queried for the Session in use.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;

public interface PocMessageListener extends Listener
{
	public void IncomingMessageEvent(IMessage message);
	
	public void IcomingMessageExpressEvent(IMessage message);
	
	public void IncomingMessageIpaEvent(IMessage message);
	
	/**
	 * The only method here that returns a value instead of reporting an event.
	 */
	public Session GetSession();
	
	public void OutgoingMessageSentEvent(boolean result,IMessage message);
	
	public void ChannelActionMsgEvent(Contact contact,int action);
	
	public void UploadImageEvent();
	
	public void DownloadImageEvent();
}
