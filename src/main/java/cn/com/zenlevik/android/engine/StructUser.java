/*
 * Plain record of one user's profile, contact details, photo data, gifts, resources and settings.
 * Strings start empty, arrays and photo start null, and ints start at zero except state, which
 * starts at USER_STATE_ONLINE.
 */
package cn.com.zenlevik.android.engine;

public class StructUser {
	
	/**
	 * Values for the state field below; only USER_STATE_ONLINE is used as a default in this class.
	 */
	public static final int USER_STATE_ONLINE = 0;
	public static final int USER_STATE_OFFLINE = 1;
	public static final int USER_STATE_BUSY = 2;
	public static final int USER_STATE_UNKNOWN = 3;

	public String ipocid = "";
	public String imsi = "";
	public String user = "";
	public String password = "";
	public int pwd2 = 0;
	public String name = "";
	public String tag = "";
	public String iphonenumber = "";
	public String iemail = "";
	public String iqq = "";
	public String imsn = "";
	public String birthday = "";
	public int sex = 0;
	public int type = 0;
	public String smscenter = "";
	public int index = 0;
	public int indexgroup = 0;
	public String photoId = "";
	public int photoCount = 0;
	/**
	 * Unlike the other reference fields, photo has no initializer, so it starts null.
	 */
	public byte[] photo;
	public int state = USER_STATE_ONLINE;
	public String info = "";
	public String referrer = "";
	public String remark = "";
	public int refType = 0;
	public String address = "";
	public String hobby = "";
	public String trade = "";
	public String university = "";
	public String corporation = "";
	public String date = "";
	/**
	 * Both gifts and resources start null, not as empty arrays, so readers must check before
	 * indexing.
	 */
	public StructGift[] gifts = null;
	public int giftFlag = 0;
	public StructImage[] resources = null;
	
	// setting
	public String version = "";
	public String dist = "";
	public int set_distrub = 0;
	public int setFollow = 0;
	public int setLBSTrack = 0;
	public int weibo_sina = 0;
	public int weibo_tencent = 0;
	public int weibo_renren = 0;
	
	/**
	 * Separate from type above; both start at zero.
	 */
	public int ipocid_type = 0;
}
