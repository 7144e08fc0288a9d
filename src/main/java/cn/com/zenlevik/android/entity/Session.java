/*
 * Tracks one conversation: its code, display name, kind from the TYPE_* values, avatar, unread
 * count and list of IMessage objects, together with call and talk state. Session state, call
 * direction and media state are tied. setSessionState moves all three together, clearing the media
 * state when the session goes idle or starts calling, and clearing the direction when it goes
 * idle. getMessageByImageUrl searches the message list for a picture message by its image URI.
 * Talk permission is time-gated: setPreviousInMillis records a moment, and isAllowTalk turns
 * permission on once more than MILLIS_TIME_TAG milliseconds have passed since it.
 */
package cn.com.zenlevik.android.entity;

import cn.com.zenlevik.android.common.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Session implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_1TO1 = 0;
	public static final int TYPE_1TOM = 1;
	public static final int TYPE_GROUP = 2;
	public static final int TYPE_CHANNEL = 3;

	public static final int SESSION_STATE_IDLE = 0; // 会话空闲状态.
	public static final int SESSION_STATE_CALLING = 1; // 呼叫状态.
	public static final int SESSION_STATE_DIALOG = 2; // 对话状态.
	/**
	 * The gap in milliseconds used by isAllowTalk. The test is strictly greater than, so a gap of
	 * exactly 5000 ms does not pass it.
	 */
	public static final int MILLIS_TIME_TAG = 5000;

	public static final int MEDIA_STATE_IDLE = 0; //电话等空闲.
	public static final int MEDIA_STATE_LISTEN = 1; //聆听状态.
	public static final int MEDIA_STATE_TALK = 2; //对讲状态.

	public static final int CALL_DIRECTION_NONE =0;
	public static final int CALL_DIRECTION_INCOMING =1;//来电.
	public static final int CALL_DIRECTION_OUTGOING =2;



	private int sessionState = SESSION_STATE_IDLE;
	private int mediaState = MEDIA_STATE_IDLE;
	private boolean soundState = true;

	private String ipocidCallRetrieve = "";

	private String sessionCode = "";
	// 用于会话列表显示的名称
	private String displayName = "";
	private int type = TYPE_1TO1;

	private byte[] photo = null;
	/**
	 * Starts as null, unlike the nearby string fields, which start empty, so callers reading it
	 * before it is set get null.
	 */
	private String photoId = null; // 头像
	private int callDirection = CALL_DIRECTION_NONE;
	/**
	 * setMessages replaces this reference and getMessages returns it, so callers share the live
	 * list rather than a copy.
	 */
	private List<IMessage> messages = new ArrayList<IMessage>();
	private int messageUnreadCount = 0;
	private boolean flag = false;
	private boolean isInqueue = false;


	private Contact speaker = null;//话筒拥有者.
	private String draught = "";

	private long previousInMillis=0; //记录时间戳.
	private boolean isAllowTalk=false;

	public Session() {

	}

	public Session(String sessionCode, String ipocidCallRetrieve, String displayName,
			int type, byte[] photo, String photoId,
			int messageUnReadeCount) {
		this.sessionCode = sessionCode;
		this.displayName = displayName;
		this.type = type;
		this.photo = photo;
		this.photoId = photoId;
		this.messageUnreadCount = messageUnReadeCount;
		this.ipocidCallRetrieve = ipocidCallRetrieve;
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
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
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
	 * @return the photo
	 */
	public byte[] getPhoto() {
		return photo;
	}

	/**
	 * @param photo
	 *            the photo to set
	 */
	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	/**
	 * @return the photoId
	 */
	public String getPhotoId() {
		return photoId;
	}

	/**
	 * @param id
	 *            the photoId to set
	 */
	public void setPhotoId(String id) {
		this.photoId = id;
	}

	/**
	 * Walks from the last message to the first without stopping, so each match overwrites msg and
	 * the lowest index wins. With matches at indices 2 and 5, index 5 is seen first and then index
	 * 2 replaces it. A null url or no match gives null, and messages whose imageUri is null are
	 * skipped before equals is called.
	 */
	public IMessage getMessageByImageUrl(String url) {
		IMessage msg = null;
		for (int i = this.messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).getType() == IMessage.TYPE_PICTURE
					&& messages.get(i).getImageUri() != null
					&& messages.get(i).getImageUri().equals(url)) {
				msg = messages.get(i);
			}
		}
		return msg;
	}

	/**
	 * @return the messages
	 */
	public List<IMessage> getMessages() {
		return messages;
	}

	/**
	 * @param messages
	 *            the messages to set
	 */
	public void setMessages(List<IMessage> messages) {
		this.messages = messages;
	}

	/**
	 * @return the messageUnreadCount
	 */
	public int getMessageUnreadCount() {
		return messageUnreadCount;
	}

	/**
	 * @param messageUnreadCount
	 *            the messageUnreadCount to set
	 */
	public void setMessageUnreadCount(int messageUnreadCount) {
		this.messageUnreadCount = messageUnreadCount;
	}


	public void setMediaState(int state) {
		this.mediaState = state;
	}

	public int getMediaState() {
		return this.mediaState;
	}

	public int getCallDirection() {
		return this.callDirection;
	}

	public void setSessionState(int state) {
		// Passes 0, which is CALL_DIRECTION_NONE, so this form always clears the call direction.
		this.setSessionState(state,0);
	}

	public void setSessionState(int state, int callDirection) {
		this.sessionState = state;
		this.callDirection = callDirection;

		// Idle and calling both reset the media state to MEDIA_STATE_IDLE. In SESSION_STATE_DIALOG
		// the media state set earlier is left as it was.
		if (this.sessionState == Session.SESSION_STATE_IDLE
				|| this.sessionState == Session.SESSION_STATE_CALLING) {
			this.mediaState = Session.MEDIA_STATE_IDLE;
		}

		// Overrides the direction argument, so setSessionState(SESSION_STATE_IDLE,
		// CALL_DIRECTION_INCOMING) still ends with CALL_DIRECTION_NONE.
		if (this.sessionState == Session.SESSION_STATE_IDLE){
			this.callDirection = Session.CALL_DIRECTION_NONE;
		}
	}

	public int getSessionState() {
		return this.sessionState;
	}

	public void setIpocidCallRetrieve(String ipocid) {
		this.ipocidCallRetrieve = ipocid;
	}

	public String getIpocidCallRetrieve() {
		return this.ipocidCallRetrieve;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isSoundState() {
		return soundState;
	}

	public void setSoundState(boolean soundState) {
		this.soundState = soundState;
	}
	public boolean isInqueue() {
		return isInqueue;
	}

	public void setInqueue(boolean isInqueue) {
		this.isInqueue = isInqueue;
	}

	public Contact getSpeaker(){
		return this.speaker;
	}

	public void setSpeaker(Contact speaker){
		this.speaker = speaker;
	}

	public String getDraught(){
		return this.draught;
	}

	public void setDraught(String draught){
		this.draught = draught;
	}

	public void setPreviousInMillis(long previousInMillis){
		this.previousInMillis = previousInMillis;
	}

	public boolean isAllowTalk(){
		// Once the gap exceeds MILLIS_TIME_TAG, the flag is set to true and stays true. A shorter
		// gap returns whatever was stored before, and only setAllowTalk can turn it back to false.
		// For example, a previous time of 10000 and a current time of 15001 give a gap of 5001,
		// which is greater than 5000, so the result is true.
		long interval = Util.getCurrentTimeInMillis()-previousInMillis;
		if(interval>Session.MILLIS_TIME_TAG){
			isAllowTalk = true;
		}
		return isAllowTalk;
	}

	public void setAllowTalk(boolean isAllow){
		isAllowTalk = isAllow;
	}

}
