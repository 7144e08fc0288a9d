/*
 * Private chat-room callbacks; create, update and settings-get carry the Channel, and member add
 * and delete report only an int result.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Channel;

public interface PrivateChannelListener
{
	public void chatroomPrivateCreate(int result,Channel channel);
	
	public void chatroomPrivateMemberAdd(int result);
	
	public void chatroomPrivateMemberDel(int result);
	
	public void chatroomPrivateUpdate(int result,Channel channel);
	
	public void chatroomPrivateSettingGet(Channel channel);
}
