/*
 * Chat-room gift callback carrying the sender id, gift id, count, votes and star value.
 */
package cn.com.zenlevik.android.interfaces;

public interface GiftChatRoomListener
{
	public void ChatRoomGift(String userId,String gId,int gNum,int votes,int gStar);
}
