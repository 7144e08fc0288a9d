package cn.com.zenlevik.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of gift records, keyed by id.
 */
public class GiftGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 礼物组ID
	 */
	private int id = 0;
	/**
	 * 礼物组名称
	 */
	private String name = "";
	/**
	 * 礼物组对应的礼物数量。
	 */
	private int giftcount = 0;
	/**
	 * 礼物list
	 */
	private List<GiftRecord> giftRecords = new ArrayList<GiftRecord>();

	public GiftGroup() {
	}

	public GiftGroup(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the giftRecords
	 */
	public List<GiftRecord> getGiftRecords() {
		return giftRecords;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param giftRecords
	 *            the list to set
	 */
	public void setGiftRecords(List<GiftRecord> giftRecords) {
		// Stores the given list itself; passing null makes getCount throw NullPointerException.
		this.giftRecords = giftRecords;
	}

	/**
	 * @return giftRecords Size
	 */
	public int getCount() {
		// Counts the records actually held. It is independent of giftcount, which only changes
		// through setGiftcount.
		return this.giftRecords.size();
	}
	/**
	 * @param giftcount the giftcount to set
	 */
	public void setGiftcount(int giftcount) {
		this.giftcount = giftcount;
	}
	
	/**
	 * @return the giftcount
	 */
	public int getGiftcount() {
		return giftcount;
	}
}
