/*
 * Holds one chat message as a serializable value object: sender and receiver ids and names, a
 * session code, a kind from the TYPE_* values, a text body, optional image data, and a send or
 * transfer state from the STATE_* values. Each constructor stamps a message code taken from the
 * current time in milliseconds, and setMessageCode can replace it later. A recording duration in
 * recordTimer is lowered one step at a time by minusRecordTimer and read back, clamped at zero, by
 * getRecordTimer. Session.getMessageByImageUrl finds picture messages by their imageUri.
 */
package cn.com.zenlevik.android.entity;

import cn.com.zenlevik.android.common.Util;

import java.io.Serializable;

public class IMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values for type. The field starts at 1, which is TYPE_NORMAL, when no constructor argument
	 * sets it.
	 */
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_SYSTEM = 2;
	public static final int TYPE_IPA = 3;
	public static final int TYPE_ACTION = 4;
	public static final int TYPE_PICTURE = 5;
	public static final int TYPE_RECORD = 6;
	public static final int TYPE_CALL = 7;
	public static final int TYPE_INVITE = 8;
	public static final int TYPE_GIFT_EXPRESS = 9;

	/**
	 * Values for state. The field starts at STATE_NONE, and 4 is not part of this set.
	 */
	public static final int STATE_NONE = 0;// 未发送状态.
	public static final int STATE_SENDING = 1;// 正在发送状态.
	public static final int STATE_OK = 2;// 发送成功状态.
	public static final int STATE_FAIL = 3;// 发送失败状态.
	public static final int STATE_DOWNLOADING = 5;// 正在下载状态
	public static final int STATE_UPLOADING = 6;// 正在上传状态
	public static final int STATE_GENERATING = 7;// 正在生成状态
	public static final int STATE_NEW = 8; // 最新消息状态

	private String messageCode = ""; // 消息编号.
	private String sessionCode = ""; // Session编号.
	private String ipocidFrom = "";// 发件人.
	private String inameFrom = "";
	private String ipocidTo = "";// 收件人.
	private String inameTo = "";// 收件人
	private String time = "";// 时间.
	private String date = "";// 日期.
	private int repeat = 0;// 重复.
	private int type = 1;// 消息类型（见TYPE_*常量）.
	private String body = "";// 内容.

	private String imageUri = "";// 图片URI.
	/**
	 * setImage stores the array by reference and getImage returns that same array, so a caller who
	 * changes it changes this message's image.
	 */
	private byte[] image = null;// 图片.
	private int imageLength = 0;// 图片文件尺寸.

	private int state = 0;
	private boolean isRecordPlaying = false;
	private int recordTimer = 0; // 录音时长
	private int ipocidType = 0; // 消息的IPOC 类型

	public IMessage() {
		// The default constructor stamps the code from the clock just as the full constructor
		// does, so the code is never left at its empty initial value.
		messageCode = IMessage.generateMessageCode();
	}

	/**
	 * The parameter order puts each id before its name (iFrom, iFromName, iTo, iToName). content
	 * ends up in body, and the repeat, state and image fields keep their defaults.
	 */
	public IMessage(String sessionCode, int type, String iFrom,
			String iFromName, String iTo, String iToName, String content,
			String time, String date) {
		messageCode = IMessage.generateMessageCode();
		this.ipocidFrom = iFrom;
		this.inameFrom = iFromName;
		this.inameTo = iToName;
		this.ipocidTo = iTo;
		this.sessionCode = sessionCode;
		this.type = type;
		this.body = content;
		this.time = time;
		this.date = date;
	}

	public static String generateMessageCode() {
		// Appends the long returned by Util.getCurrentTimeInMillis as decimal text, so the code is
		// that millisecond count written out in digits.
		return new StringBuilder().append(Util.getCurrentTimeInMillis())
				.toString();
	}

	/**
	 * @return the sessionCode
	 */
	public String getSessionCode() {
		return sessionCode;
	}

	/**
	 * @param sessionCode
	 *            the sessionCode to set
	 */
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	/**
	 * @return the messageCode
	 */
	public String getMessageCode() {
		return messageCode;
	}

	/**
	 * @param messageCode
	 *            the messageCode to set
	 */
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	/**
	 * @return the ipocidFrom
	 */
	public String getIpocidFrom() {
		return ipocidFrom;
	}

	/**
	 * @param ipocidFrom
	 *            the ipocidFrom to set
	 */
	public void setIpocidFrom(String ipocidFrom) {
		this.ipocidFrom = ipocidFrom;
	}

	/**
	 * @return the ipocidTo
	 */
	public String getIpocidTo() {
		return ipocidTo;
	}

	/**
	 * @param ipocidTo
	 *            the ipocidTo to set
	 */
	public void setIpocidTo(String ipocidTo) {
		this.ipocidTo = ipocidTo;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @param content
	 *            the body to set
	 */
	public void setBody(String content) {
		this.body = content;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setImageLength(int imageLength) {
		this.imageLength = imageLength;
	}

	public int getImageLength() {
		return imageLength;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setInameFrom(String inameFrom) {
		this.inameFrom = inameFrom;
	}

	public String getInameFrom() {
		return this.inameFrom;
	}

	public void setInameTo(String inameTo) {
		this.inameTo = inameTo;
	}

	public String getInameTo() {
		return this.inameTo;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return this.date;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getRepeat() {
		return this.repeat;
	}

	public void setRecordPlaying(boolean isRecordPlaying) {
		this.isRecordPlaying = isRecordPlaying;

	}

	public boolean isRecordPlaying() {
		return this.isRecordPlaying;
	}

	/**
	 * Lowers the stored count with no floor, so it can go below zero; getRecordTimer hides this.
	 * For example, a timer of 1 followed by two calls leaves -1 in the field, but getRecordTimer
	 * returns 0.
	 */
	public void minusRecordTimer() {
		this.recordTimer--;
	}

	public void setRecordTimer(int recordTimer) {
		this.recordTimer = recordTimer;
	}

	public int getRecordTimer() {
		// Negative counts read as 0. setRecordTimer is the only way to raise the count again.
		return this.recordTimer >= 0 ? this.recordTimer : 0;
	}

	public int getIpocidType() {
		return ipocidType;
	}

	public void setIpocidType(int ipocidType) {
		this.ipocidType = ipocidType;
	}

}
