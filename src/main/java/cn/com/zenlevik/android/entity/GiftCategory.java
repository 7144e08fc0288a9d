/*
 * Serializable value object for one gift entry: which gift, how many, an anonymity flag, its
 * category (received, sent or store), price, display and description text, and a level. Setters
 * store any int without checking it against the declared constants.
 */
package cn.com.zenlevik.android.entity;

import java.io.Serializable;

/**
 * 礼物信息（类别区分：已收，已送，仓库）
 */
public class GiftCategory implements Serializable{
	
	/**
	 * Fixed rather than computed, so Java serialization accepts stored objects as long as this
	 * value stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	// 礼物公开程度
	public static final int GIFT_LEVEL_1 = 1;
	public static final int GIFT_LEVEL_2 = 2;
	public static final int GIFT_LEVEL_3 = 3;
	public static final int GIFT_LEVEL_4 = 4;
	public static final int GIFT_LEVEL_5 = 5;
	
	// 礼物种类
	public static final int GIFT_ID_ROSE = 1;
	public static final int GIFT_ID_CHOCOLATE = 2;
	public static final int GIFT_ID_EXPRESS = 3;
	
	// 礼物类别
	public static final int CATEGORY_RECV = 0;
	public static final int CATEGORY_SENT = 1;
	public static final int CATEGORY_STORE = 2;
	
	/**
	 * Default 0 matches none of the GIFT_ID constants.
	 */
	private int giftId = 0;						// 礼物id
	private int giftCount = 0;					// 礼物数量
	private int flag = 0;						// 匿名否
	/**
	 * Default 0 equals CATEGORY_RECV.
	 */
	private int category = 0;					// 礼物类别
	private int price = 0;						// 价格
	private String display = "";				// 显示
	private String description = "";			// 描述
	/**
	 * Starts at GIFT_LEVEL_1; setLevel stores whatever value it is given.
	 */
	private int level = GIFT_LEVEL_1;			// 礼物级别（从1到5）
	
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getGiftId() {
		return giftId;
	}
	
	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public int getGiftCount() {
		return giftCount;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setCategory(int category) {
		this.category = category;
	}
	
	public int getCategory() {
		return category;
	}
	
	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}
	
	public void setDisplay(String display) {
		this.display = display;
	}
	
	public String getDisplay() {
		return display;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
}
