/*
 * Gift callbacks for counts, ranked and personal sent or received records, and sends.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.GiftRecord;

import java.util.List;

public interface GiftListener
{
	public void GiftListMyCountEvent(boolean result);
	
	/**
	 * Paged results: result flag, the start id for the next page, the records, and the total
	 * available; the two record events below share this shape.
	 */
	public void GiftListTopUserEvent(boolean result,int newPageStartId,List<GiftRecord> records,int total);
	
	public void GiftListMyRecordSentEvent(boolean result,int newPageStartId,List<GiftRecord> records,int total);
	
	public void GiftListMyRecordRecvEvent(boolean result,int newPageStartId,List<GiftRecord> records,int total);
	
	public void GiftSendEvent(int result, int toUserId, int giftId, String remark);

	/**
	 * Trial send carrying an order key alongside the gift id and remark.
	 */
	public void GiftSendTryEvent(boolean result,int giftId, String orderKey, String remark);
}
