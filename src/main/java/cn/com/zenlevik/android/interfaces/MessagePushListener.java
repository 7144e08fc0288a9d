/*
 * Callback delivering a pushed BgInfo message.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.BgInfo;

public interface MessagePushListener
{
	public void recvMessagePush(BgInfo bgInfo);
}
