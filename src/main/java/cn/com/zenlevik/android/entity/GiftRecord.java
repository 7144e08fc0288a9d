package cn.com.zenlevik.android.entity;

import java.io.Serializable;

/**
 * One gift entry from ipocidFrom to ipocidTo. Every String field starts as "" and every int as 0,
 * so a getter returns null only after its setter was given null.
 */
public class GiftRecord implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 礼物Id
	 */
	private int giftId = 0;
	/**
	 * 礼物数量
	 */
	private int giftCount = 0;
	/**
	 * 礼物的查看状态
	 */
	private int flag = 0;
	/**
	 * 送礼方Ipocid
	 */
	private String ipocidFrom = "";
	/**
	 * 收礼方Ipocid
	 */
	private String ipocidTo = "";
	/**
	 * 显示用文字
	 */
	private String display = "";
	/**
	 * 送礼时间
	 */
	private String date = "";
	/**
	 * 礼物内容
	 */
	private String content = "";
	/**
	 * 礼物图片id
	 */
	private String photoId = "";
	
	/**
	 * @param giftId the giftId to set
	 */
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}


	/**
	 * @return the giftId
	 */
	public int getGiftId() {
		return giftId;
	}
	
	/**
	 * @param giftCount the giftCount to set
	 */
	public void setGiftCount(int giftCount) {
		// giftCount is a plain number, not tied to the size of any list.
		this.giftCount = giftCount;
	}
	
	/**
	 * @return the giftCount
	 */
	public int getGiftCount() {
		return giftCount;
	}
	
	/**
	 * @param flag the flag to set
	 */
	public void setFlag(int flag) {
		// Stored as given; no range of values is checked here.
		this.flag = flag;
	}

	/**
	 * @return the flag
	 */
	public int getFlag() {
		return flag;
	}
	/**
	 * @param ipocidFrom the ipocidFrom to set
	 */
	public void setIpocidFrom(String ipocidFrom) {
		this.ipocidFrom = ipocidFrom;
	}

	/**
	 * @return the ipocidFrom
	 */
	public String getIpocidFrom() {
		return ipocidFrom;
	}
	
	/**
	 * @param ipocidTo the ipocidTo to set
	 */
	public void setIpocidTo(String ipocidTo) {
		this.ipocidTo = ipocidTo;
	}

	/**
	 * @return the ipocidTo
	 */
	public String getIpocidTo() {
		return ipocidTo;
	}
	
	/**
	 * @param display the display to set
	 */
	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * @return the display
	 */
	public String getDisplay() {
		return display;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		// The date is kept as text exactly as set and is never parsed in this class.
		this.date = date;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param photoId the photoId to set
	 */
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}


	/**
	 * @return the photoId
	 */
	public String getPhotoId() {
		return photoId;
	}
}
