/*
 * Wraps a gift array with the paging fields giftNumBegin and giftNumCount, mcoin and mbill
 * amounts, and a target id and name. gifts starts null and every String starts empty.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructGifts.java
 *@Description: 礼物
 */
public class StructGifts {
	public int giftId;
	public StructGift gifts[];
	public int giftNumBegin;
	public int giftNumCount;
	public int mcoin;
	public int mbill;
	public String tip;
	public String toid;
	public String toname;
	public StructGifts() {
		giftId = 0;
		gifts = null;
		giftNumBegin = 0;
		giftNumCount = 0;
		mcoin = 0;
		mbill = 0;
		tip = "";
		toid = "";
		toname = "";
	}

}
