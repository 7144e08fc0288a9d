/*
 * Session callbacks extending Listener: connection results, call-state changes (idle, calling,
 * dialoging) and media-state changes (idle, talk, listen, queue).
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Session;

public interface PocSessionListener extends Listener
{
	/**
	 * Queried for the current Session rather than notified.
	 */
	public Session getCurrentSession();
	
	public void connect(int result, String sessionId);
	
	public void disConnect();
	
	/**
	 * Idle transition also carries a request code.
	 */
	public void SessionStateIdle(Session session,int reqCode);
	
	public void SessionStateCalling(Session session);
	
	public void SessionStateDialoging(Session session);
	
	public void Shortage();
	
	public void mediaStateIdel(Session session);
	
	public void mediaStateTalk(Session session);
	
	public void mediaQueueConfirm();
	
	public void mediaQueue();
	
	public void mediaStateListen(Session session);

	public void refushView();
}
