/*
 * Describes one gift record, with category meant to hold one of the CATEGORY constants. Every
 * String starts empty and every int zero, so a new record reads as CATEGORY_RECV with a gift id of
 * zero until filled.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructGift.java
 *@Description: 礼物列表
 */
public class StructGift {
	public static final int CATEGORY_RECV = 0;
	public static final int CATEGORY_SENT = 1;
	public static final int CATEGORY_STORE = 2;
	public static final int CATEGORY_RECV_TOP = 3;

	public int giftId;
	public int giftCount;
	public int flag;
	public int category;
	public String ipocidFrom;
	public String ipocidTo;
	public String display;
	public String photoId;
	public String date;
	public String content;
	public int mbill;
	public int mcoin;
	public StructGift() {
		giftId = 0;
		giftCount = 0;
		flag = 0;
		category = 0;
		ipocidFrom = "";
		ipocidTo = "";
		display = "";
		photoId = "";
		date = "";
		content = "";
		mbill = 0;
		mcoin = 0;
	}

}
