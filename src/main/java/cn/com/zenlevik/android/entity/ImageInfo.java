package cn.com.zenlevik.android.entity;

/**
 * Pairs an id and a session type with one message. Unlike IMessage, it is not Serializable.
 */
public class ImageInfo {

	private int id = 0;
	private int sessionType = 0;
	private IMessage iMessage = null;

	/**
	 * Keeps the message reference itself, which may be null.
	 */
	public ImageInfo(int id, int sessionType,IMessage iMessage) {
		this.id = id;
		this.sessionType=sessionType;
		this.iMessage = iMessage;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}


	/**
	 * @return the iMessage
	 */
	public IMessage getiMessage() {
		return iMessage;
	}

	/**
	 * @param iMessage the iMessage to set
	 */
	public void setiMessage(IMessage iMessage) {
		this.iMessage = iMessage;
	}

	/**
	 * @return the sessionType
	 */
	public int getSessionType() {
		return sessionType;
	}

	/**
	 * @param sessionType the sessionType to set
	 */
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}
	

}
