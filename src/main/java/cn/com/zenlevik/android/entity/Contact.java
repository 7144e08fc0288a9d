/*
 * Holds one user's profile as a serializable object: identity, contact details, chat-room role and
 * level, gift tallies and a photo list. It also writes parts of that profile straight into Android
 * views (id badge, sex icon, referral icon, name colour and text). Data comes in through the
 * constructors, the setters, or ConvertStructUserToContact, which copies a StructUser from the
 * engine layer. swap copies most fields from one Contact into another. The photos list and the
 * photoId and photoCount fields are kept in step only by setPhotoId, PhotosUpdate and
 * PhotosRemove.
 */
package cn.com.zenlevik.android.entity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.StructUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contact implements Serializable {

	/**
	 * 联系人对象
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These constants are not read by any method in this class except the SEX_ values, which drive
	 * matchSex, matchSexAndAge and the gift id methods.
	 */
	public static final int CONTACT_PHOTO_SIZE = 64;
	public static final int CONTACT_REMARK_LENGTH = 9;
	public static final int SEX_NONE = 0;
	public static final int SEX_MAN = 1;
	public static final int SEX_WOMEN = 2;
	// 联系人类型
	public static final int CONTACT_TYPE_UA = 0;
	public static final int CONTACT_TYPE_TEST = 1;// 演示类型
	public static final int CONTACT_TYPE_NOMAL = 2;// 站内类型
	public static final int CONTACT_TYPE_SERVICE = 3;// 客服

	// 会话列表排序标记
	public int chatSortSeed = 0;
	/**
	 * Each online seed (1000 to 5000) is greater than each offline seed (-5000 to -1000). Within
	 * both groups the role order is the same: creator, manager, controller, user, none.
	 */
	public static final int CHAT_SORT_SEED_ONLINE_CREATER = 5000;
	public static final int CHAT_SORT_SEED_ONLINE_USER = 2000;
	public static final int CHAT_SORT_SEED_ONLINE_MANAGER = 4000;
	public static final int CHAT_SORT_SEED_ONLINE_CONTROLLER = 3000;
	public static final int CHAT_SORT_SEED_ONLINE_NONE = 1000;
	public static final int CHAT_SORT_SEED_OFFLINE_CREATER = -1000;
	public static final int CHAT_SORT_SEED_OFFLINE_USER = -4000;
	public static final int CHAT_SORT_SEED_OFFLINE_MANAGER = -2000;
	public static final int CHAT_SORT_SEED_OFFLINE_CONTROLLER = -3000;
	public static final int CHAT_SORT_SEED_OFFLINE_NONE = -5000;

	/**
	 * Most string fields start as "" rather than null, so their getters return "" until a setter
	 * stores something else.
	 */
	private String ipocId = "";
	/**
	 * Unlike most strings here, this field has no default and stays null until setAlphaIndex is
	 * called.
	 */
	private String alphaIndex;
	private String imsi = "";
	private String user = "";
	private int userId = 0;
	private String displayName = "";
	private int age;
	/**
	 * Status text; getTag(Context) turns it into a Spannable and ConvertStructUserToContact stores
	 * "" for a blank value.
	 */
	private String Tag = "";
	private byte[] photo = null;
	private String photoId = "";
	private int photoCount = 0;
	/**
	 * The element at index 0 is treated as the current photo: setPhotoId moves the match there,
	 * and PhotosRemove reads the new photoId from it.
	 */
	private List<ResPhoto> photos = new ArrayList<ResPhoto>();
	private String iPhoneNumber = "";
	private String phoneBookName = "";
	private String iEmail = "";
	private String iQq = "";
	private String iMsn = "";
	private String address = "";
	private String birthday = "";
	private int state;
	private String version = "";
	private int stateInChat = 0;// 在聊天室中的状态
	private int sex = 0;
	/**
	 * When the type is CONTACT_TYPE_UA, ConvertStructUserToContact prefixes the display name with
	 * a space.
	 */
	private int type = Contact.CONTACT_TYPE_NOMAL;
	private String sessionCode = "";

	private String pwd = "";
	private boolean pwd2 = false;// 是否需要二级密码

	private int cusertype = Contact.CURSETYPE_NONE;// 庄主，管理员，用户
	private int levelInChatroom = 0;// 总等级 = 10x+5y+z, x=十级, y=五级, z=1级
	private int level10 = 0;
	private int level5 = 0;
	private int level1 = 0;
	private int ipocidType = 0;// ipocid类型 0普通用户 1靓号 2冠号 3尊
	private String tipInChatroom = "";
	private String tipOutChatroom = "";
	private int integral;
	private Notice thread;

	private String referrer = "";// 推荐人
	private int refType = 0;
	public static final int REFTYPE_NORMAL = 0;
	public static final int REFTYPE_UPLINE = 1;
	public static final int REFTYPE_DOWNLINE = 2;

	private String hobby = "";
	private String job = "";
	private String university = "";
	private String corporation = "";
	private String presence = "";// 发布状态
	private String location = "";// 所在地区

	private List<GiftCategory> giftCategory = new ArrayList<GiftCategory>();// 礼物
	private int giftFlag = 0;// 礼物新旧标记
	private int giftIdInChatroom = 0;// 在聊天室中获得的礼物
	private boolean loading = false;

	private int mbill = 0;// 账单
	private boolean weiboSinaBind = false;// 微博绑定状态
	private boolean weiboTencentBind = false;
	private boolean weiboRenrenBind = false;
	private int mcoin = 0;
	private boolean settingDistrub = true;// 免打扰状态

	private int settingFollow = 0;// 好友查看状态
	/**
	 * getIpocId(LinearLayout, float) maps these values to the liang, guan and zun badges and hides
	 * the badge for the normal type.
	 */
	public static final int IPOCID_TYPE_GUAN = 2;//冠号
	public static final int IPOCID_TYPE_NORMAL=0;//普通ipocid
	public static final int IPOCID_TYPE_LIANG=1;//靓号
	public static final int IPOCID_TYPE_ZUN=3;//尊

	private boolean settingLBSTrack = true;// LBS追踪

	public static final int IN_CHAT_STATE_OFFLINE = 0;
	public static final int IN_CHAT_STATE_ONLINE = 1;

	/**
	 * The numeric values do not follow rank order; for example the controller is 8 and the user is
	 * 3.
	 */
	public static final int CURSETYPE_CREATEER = 1;
	public static final int CURSETYPE_USER = 3;
	public static final int CURSETYPE_MANAGER = 2;
	public static final int CURSETYPE_CONTROLLER = 8;
	public static final int CURSETYPE_NONE = 4;


	/**
	 * Other fields keep their declared defaults, so cusertype stays CURSETYPE_NONE and type stays
	 * CONTACT_TYPE_NOMAL.
	 */
	public Contact(String ipocid, String name) {
		this.ipocId = ipocid;
		this.displayName = name;
	}

	public Contact(String ipocid, String name, int cursetype) {
		this.ipocId = ipocid;
		this.displayName = name;
		this.cusertype = cursetype;
	}

	/**
	 * This overload sets userId and age but not sex. The next two overloads set sex but not userId
	 * or age.
	 */
	public Contact(int userId, String ipocId, String displayName, String tag,
			byte[] photo, String phoneNum, String email, String qq, String msn,
			String address, String birthday, int state, int age,
			String sesssionCode) {
		super();
		this.ipocId = ipocId;
		this.userId = userId;
		this.displayName = displayName;
		Tag = tag;
		this.photo = photo;
		this.iPhoneNumber = phoneNum;
		this.iEmail = email;
		this.iQq = qq;
		this.iMsn = msn;
		this.address = address;
		this.birthday = birthday;
		this.state = state;
		this.age = age;
		this.sessionCode = sesssionCode;
	}

	public Contact(String ipocId, String displayName, String tag, int sex,
			byte[] photo, String phoneNum, String email, String qq, String msn,
			String address, String birthday, String sesssionCode, int state) {
		super();
		this.ipocId = ipocId;
		this.displayName = displayName;
		Tag = tag;
		this.photo = photo;
		this.iPhoneNumber = phoneNum;
		this.iEmail = email;
		this.iQq = qq;
		this.iMsn = msn;
		this.address = address;
		this.birthday = birthday;
		this.state = state;
		this.sessionCode = sesssionCode;
		this.sex = sex;
	}

	public Contact(String ipocId, String displayName, String tag, int sex,
			byte[] photo, String phoneNum, String email, String qq, String msn,
			String address, String birthday, String sesssionCode, int state,
			String pwd) {
		super();
		this.ipocId = ipocId;
		this.displayName = displayName;
		Tag = tag;
		this.photo = photo;
		this.iPhoneNumber = phoneNum;
		this.iEmail = email;
		this.iQq = qq;
		this.iMsn = msn;
		this.address = address;
		this.birthday = birthday;
		this.state = state;
		this.sessionCode = sesssionCode;
		this.sex = sex;
		this.pwd = pwd;
	}

	/**
	 * Every field keeps its declared default.
	 */
	public Contact() {
		super();
	}
	
	public String getAlphaIndex() {
		return alphaIndex;
	}

	public void setAlphaIndex(String indexTag) {
		this.alphaIndex = indexTag;
	}

	public String getIpocId() {
		return this.ipocId;
	}
	/**
	 * Despite the getter name, this writes into a view. It expects child 0 to be the TextView for
	 * the id and child 1 to be the ImageView for the badge, and it does nothing when the layout is
	 * null. The badge is made visible first. The normal type, and any unknown value, then hides it
	 * and returns before setImageResource runs.
	 */
	public void getIpocId(LinearLayout ll_user_ipocid,float textSize) {
		if( ll_user_ipocid!=null){
			TextView tv_user_ipocid = (TextView) ll_user_ipocid.getChildAt(0);
			ImageView iv_user_ipocidType = (ImageView) ll_user_ipocid.getChildAt(1);
			iv_user_ipocidType.setVisibility(View.VISIBLE);
			tv_user_ipocid.setText(ipocId);
			tv_user_ipocid.setTextSize(textSize);
			int img=0;
			switch(ipocidType){
			case Contact.IPOCID_TYPE_LIANG:
				img= R.drawable.liang;
				break;
			case Contact.IPOCID_TYPE_GUAN:
				img= R.drawable.guan;
				break;
			case Contact.IPOCID_TYPE_ZUN:
				img= R.drawable.zun;
				break;
			case Contact.IPOCID_TYPE_NORMAL:
			default:
				iv_user_ipocidType.setVisibility(View.GONE);
				return ;
				
			}
			 iv_user_ipocidType.setImageResource(img);
		}
			
	}
	public void setIpocId(String ipocId) {
		this.ipocId = ipocId;
	}

	public String getUser() {
		return this.user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Returns null when the context is null or the name is empty according to Util.isEmpty.
	 * Otherwise it removes carriage returns, encodes the text with the platform default charset,
	 * and hands the bytes to Util.buildPlainMessageSpannable.
	 */
	public Spannable getDisplayName(Context context) {

		if (context == null || Util.isEmpty(displayName))
			return null;
		return Util.buildPlainMessageSpannable(context, displayName
				.replaceAll("\r", "").getBytes());
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Same path as getDisplayName(Context), applied to the status text.
	 */
	public Spannable getTag(Context context) {

		if (context == null || Util.isEmpty(Tag))
			return null;
		return Util.buildPlainMessageSpannable(context, Tag.replaceAll("\r", "")
				.getBytes());
	}

	// 获取状态栏说明
	public String getTag() {
		return this.Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public byte[] getPhoto() {
		return this.photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getiPhoneNumber() {
		return this.iPhoneNumber;
	}

	public void setiPhoneNumber(String iPhoneNumber) {
		this.iPhoneNumber = iPhoneNumber;
	}

	public String getiEmail() {
		return this.iEmail;
	}

	public void setiEmail(String iEmail) {
		this.iEmail = iEmail;
	}

	public String getiQq() {
		return this.iQq;
	}

	public void setiQq(String iQq) {
		this.iQq = iQq;
	}

	public String getiMsn() {
		return this.iMsn;
	}

	public void setiMsn(String iMsn) {
		this.iMsn = iMsn;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return this.birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getStateInChat() {
		return stateInChat;
	}

	public void setStateInChat(int state) {
		this.stateInChat = state;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImsi() {
		return imsi;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * A null or empty value is stored as "0".
	 */
	public void setVersion(String version) {
		if (version == null || version.length() == 0)
			this.version = "0";
		else
			this.version = version;
	}

	public String getVersion() {
		// The field starts as "", so the first read normalises it to "0" and writes that back into
		// the field.
		if (version == null || version.length() == 0)
			version = "0";
		return this.version;
	}

	public String getPhoneBookName() {
		return phoneBookName;
	}

	/**
	 * A null value is ignored and the previous name is kept. setReferrer behaves the same way.
	 */
	public void setPhoneBookName(String phoneBookName) {
		if (phoneBookName != null)
			this.phoneBookName = phoneBookName;
	}

	public int getCusertype() {
		return cusertype;
	}

	public void setCusertype(int cusertype) {
		this.cusertype = cusertype;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public Notice getThread() {
		return thread;
	}

	public void setThread(Notice thread) {
		this.thread = thread;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		if (referrer != null)
			this.referrer = referrer;
	}

	public int getRefType() {
		return refType;
	}

	public void setRefType(int refType) {
		this.refType = refType;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getHobby() {
		return hobby;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getJob() {
		return job;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public String getUniversity() {
		return university;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public String getCorporation() {
		return corporation;
	}

	/**
	 * Stores the caller's list object itself, so later changes to that list appear here.
	 */
	public void setGiftCategory(List<GiftCategory> gift) {
		this.giftCategory = gift;
	}

	public List<GiftCategory> getGiftCategory() {
		return giftCategory;
	}

	public void setGiftFlag(int giftFlag) {
		this.giftFlag = giftFlag;
	}

	public int getGiftFlag() {
		return giftFlag;
	}

	public void setGiftIdInChatroom(int giftIdInChatroom) {
		this.giftIdInChatroom = giftIdInChatroom;
	}

	public int getGiftIdInChatroom() {
		return giftIdInChatroom;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	 public int getIpocidType() {
		return ipocidType;
		}
	 public void setIpocidType(int ipocidType) {
		this.ipocidType = ipocidType;
		}
	public boolean isLoading() {
		return this.loading;
	}

	/**
	 * Works from the refType argument, not the field. Any value other than the three REFTYPE
	 * constants leaves the view unchanged.
	 */
	public void matchRef(ImageView iv_userRef, int refType) {

		switch (refType) {
		case REFTYPE_NORMAL:// 正常用户
			iv_userRef.setVisibility(View.GONE);
			break;
		case REFTYPE_UPLINE:// 推荐人
			iv_userRef.setVisibility(View.VISIBLE);
			iv_userRef.setImageResource(R.drawable.referrer_1);
			break;
		case REFTYPE_DOWNLINE:// 被推荐人
			iv_userRef.setVisibility(View.VISIBLE);
			iv_userRef.setImageResource(R.drawable.referrer_2);
			break;
		}
	}

	/**
	 * SEX_NONE, and any unknown value, hides the icon.
	 */
	public void matchSex(ImageView iv_userSex) {

		switch (this.sex) {
		case SEX_MAN:
			iv_userSex.setVisibility(View.VISIBLE);
			iv_userSex.setImageResource(R.drawable.wb_icon_male);
			break;
		case SEX_WOMEN:
			iv_userSex.setVisibility(View.VISIBLE);
			iv_userSex.setImageResource(R.drawable.wb_icon_female);
			break;
		default:
			iv_userSex.setVisibility(View.GONE);
			break;
		}
	}
	

	/**
	 * Besides the icon, sets the layout background per sex, with a neutral background as the
	 * default. The age text comes from Util.getAge(birthday) followed by a fixed unit suffix, so
	 * it uses the birthday, not the age field.
	 */
	public void matchSexAndAge(ImageView iv_userSex, View ll_ageAndSex,
			TextView tv_age) {

		switch (this.sex) {
		case SEX_MAN:
			iv_userSex.setVisibility(View.VISIBLE);
			iv_userSex.setImageResource(R.drawable.ic_user_male);
			 ll_ageAndSex.setBackgroundResource(R.drawable.bg_user_info_male);
			break;
		case SEX_WOMEN:
			iv_userSex.setVisibility(View.VISIBLE);
			iv_userSex.setImageResource(R.drawable.ic_user_famale);
			 ll_ageAndSex.setBackgroundResource(R.drawable.bg_user_info_famale);
			break;
		default:
		 ll_ageAndSex.setBackgroundResource(R.drawable.bg_user_info_middle);
			iv_userSex.setVisibility(View.GONE);
			break;
		}
		tv_age.setText(Util.getAge(this.birthday) + "岁");
	}

	/**
	 * The mapping is the reverse of getGiftSendId: a man gets 2 here and 1 there, a woman 1 here
	 * and 2 there, and anyone else 0 in both.
	 */
	public int getGiftRecvId() {
		switch (this.sex) {
		case SEX_MAN:
			return 2;
		case SEX_WOMEN:
			return 1;
		default:
			return 0;
		}
	}

	// 子视图依次为十级、五级、一级图标
	public void matchLevelInChannel(LinearLayout ll_level, int[] level1Array,
			int[] level5Array, int[] level10Array) {
		((ImageView) ll_level.getChildAt(2))
				.setImageResource(getLevel1() > 0 && getLevel1() < 5 ? level1Array[getLevel1() - 1]
						: R.drawable.transparent);
		((ImageView) ll_level.getChildAt(1))
				.setImageResource(getLevel5() > 0 && getLevel5() < 5 ? level5Array[getLevel5() - 1]
						: R.drawable.transparent);
		((ImageView) ll_level.getChildAt(0))
				.setImageResource(getLevel10() > 0 && getLevel10() <= 5 ? level10Array[getLevel10() - 1]
						: R.drawable.transparent);
	}

	public int getGiftSendId() {
		switch (this.sex) {
		case SEX_MAN:
			return 1;
		case SEX_WOMEN:
			return 2;
		default:
			return 0;
		}
	}

	// 获取收到的礼物总数
	public int getGiftRecvTotal() {
		// Adds giftCount over every entry of category 0. A null list or no matching entries gives
		// 0. The sent and store totals below do the same for categories 1 and 2.
		int ret = 0;
		if (giftCategory != null) {
			for (int i = 0; i < giftCategory.size(); i++) {
				if (giftCategory.get(i).getCategory() == 0) {
					ret += giftCategory.get(i).getGiftCount();
				}
			}
			return ret;
		}
		return ret;
	}

	public int getGiftSentTotal() {
		int ret = 0;
		if (giftCategory != null) {
			for (int i = 0; i < giftCategory.size(); i++) {
				if (giftCategory.get(i).getCategory() == 1) {
					ret += giftCategory.get(i).getGiftCount();
				}
			}
			return ret;
		}
		return ret;
	}

	public int getGiftStoreTotal() {
		int ret = 0;
		if (giftCategory != null) {
			for (int i = 0; i < giftCategory.size(); i++) {
				if (giftCategory.get(i).getCategory() == 2) {
					ret += giftCategory.get(i).getGiftCount();
				}
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Finds the first entry whose category and giftId both match and replaces its count rather
	 * than adding to it. If there is no match and the count is positive, a new entry is appended.
	 * Example: updateGift(0, 7, 3) on an empty list appends (0, 7, 3). A later updateGift(0, 7, 5)
	 * sets the count to 5, not 8. A count of 0 for a missing pair adds nothing.
	 */
	public void updateGift(int category, int giftId, int giftCount) {
		boolean has = false;
		if (giftCategory != null) {
			for (int i = 0; i < giftCategory.size(); i++) {
				if (giftCategory.get(i).getCategory() == category) {
					if (giftCategory.get(i).getGiftId() == giftId) {
						GiftCategory gift = giftCategory.get(i);
						if (gift != null) {
							gift.setGiftCount(giftCount);
							has = true;
						}
						break;
					}
				}
			}
		}
		if (!has && giftCount > 0) {
			GiftCategory gift = new GiftCategory();
			gift.setCategory(category);
			gift.setGiftId(giftId);
			gift.setGiftCount(giftCount);
			giftCategory.add(gift);
		}
	}

	/**
	 * True as soon as any category 0 entry has flag 1.
	 */
	public boolean isGiftRecvNew() {
		boolean ret = false;
		if (giftCategory != null) {
			for (int i = 0; i < giftCategory.size(); i++) {
				if (giftCategory.get(i).getCategory() == 0
						&& giftCategory.get(i).getFlag() == 1) {
					return true;
				}
			}
			return ret;
		}
		return ret;
	}
	

	// 获取用户名
	public void getDisplayName(TextView nickName) {
		// Every branch of the switch picks black, so the colour does not depend on
		// giftIdInChatroom. The text falls back from the display name to the ipocId, and then to a
		// fixed placeholder name.
		int color = Color.BLACK;

		switch (this.giftIdInChatroom) {
		case 1:
			color = Color.BLACK;
			break;
		case 2:
			color = Color.BLACK;
			break;
		default:
			color = Color.BLACK;
			break;
		}
		nickName.setTextColor(color);
		nickName.setText(!Util.isEmpty(displayName) ? displayName : !Util
				.isEmpty(ipocId) ? ipocId : "滔客");
	}

	/**
	 * A one-way copy from y into x; y is not changed, and a null on either side makes this a
	 * no-op. The photo array, giftCategory list and thread are shared by reference, not
	 * duplicated. photoId is assigned directly, so x's photos list is neither reordered nor
	 * extended. The pwd, user, imsi, version, photos and photoCount fields are not copied. The
	 * level goes through setLevelInChatroom so that level10, level5 and level1 are recomputed.
	 */
	public static void swap(Contact x, Contact y) {
		if (y == null || x == null)
			return;

		x.ipocId = y.getIpocId();
		x.userId = y.getUserId();
		x.displayName = y.getDisplayName();
		x.Tag = y.getTag();
		x.photo = y.getPhoto();
		x.photoId = y.getPhotoId();
		x.iPhoneNumber = y.getiPhoneNumber();
		x.iEmail = y.getiEmail();
		x.iQq = y.getiQq();
		x.iMsn = y.getiMsn();
		x.address = y.getAddress();
		x.birthday = y.getBirthday();
		x.state = y.getState();
		x.age = y.getAge();
		x.sessionCode = y.getSessionCode();
		x.cusertype = y.getCusertype();
		x.integral = y.getIntegral();
		x.stateInChat = y.getStateInChat();
		x.phoneBookName = y.getPhoneBookName();
		x.sex = y.getSex();
		x.type = y.getType();
		x.thread = y.getThread();
		x.referrer = y.getReferrer();
		x.refType = y.getRefType();
		x.hobby = y.getHobby();
		x.job = y.getJob();
		x.university = y.getUniversity();
		x.corporation = y.getCorporation();
		x.giftCategory = y.getGiftCategory();
		x.giftIdInChatroom = y.getGiftIdInChatroom();
		x.location = y.location;
		x.ipocidType = y.ipocidType;
		x.setLevelInChatroom(y.getLevelInChatroom());
	}

	/**
	 * Does nothing when either argument is null. The order of steps matters. setPhotoId may set
	 * photoCount to 1, but the later setPhotoCount overwrites it with the StructUser value. The
	 * display-name fallback reads the type, so setType must already have run. Gifts replace the
	 * existing list only when the StructUser has at least one; otherwise the current entries stay.
	 */
	public static void ConvertStructUserToContact(Contact con, StructUser user) {
		if (con == null || user == null)
			return;
		con.setIpocId(user.ipocid);
		con.setPwd(user.password);
		con.setUser(user.user);
		con.setDisplayName(user.name);
		con.setiPhoneNumber(user.iphonenumber);
		con.setiEmail(user.iemail);
		con.setiQq(user.iqq);
		con.setiMsn(user.imsn);
		con.setPhoto(user.photo);
		con.setPhotoId(user.photoId);
		con.setSex(user.sex);
		con.setBirthday(user.birthday);
		con.setType(user.type);
		con.setVersion(user.version);
		con.setRefType(user.refType);
		con.setPhoneBookName(user.remark);
		con.setReferrer(user.referrer);
		con.setAddress(user.address);
		con.setHobby(user.hobby);
		con.setUniversity(user.university);
		con.setCorporation(user.corporation);
		con.setJob(user.trade);
		con.setGiftFlag(user.giftFlag);
		con.setPhotoCount(user.photoCount);
		con.setLocation(user.dist);
		con.setPresence(user.date);
		// The integer flag maps to true only for the value 1.
		con.setPwd2(user.pwd2 == 1);
		con.setIpocidType(user.ipocid_type);
		// A null tag, or one that is blank after trimming, is stored as "".
		if (user.tag == null || (user.tag != null && user.tag.trim().equals(""))) {
			con.setTag("");
		} else {
			con.setTag(user.tag);
		}
		if (con.getType() == Contact.CONTACT_TYPE_UA) {
			con.setDisplayName(" " + con.getDisplayName());
		} else if (con.getDisplayName() == null
				|| (con.getDisplayName() != null && con.getDisplayName().trim()
						.equals(""))) {
			con.setDisplayName(con.getIpocId());
		}

		if (user.gifts != null && user.gifts.length > 0) {
			List<GiftCategory> g = con.getGiftCategory();
			g.clear();
			for (int j = 0; j < user.gifts.length; j++) {
				GiftCategory gift = new GiftCategory();
				gift.setGiftId(user.gifts[j].giftId);
				gift.setGiftCount(user.gifts[j].giftCount);
				gift.setFlag(user.gifts[j].flag);
				gift.setCategory(user.gifts[j].category);
				g.add(gift);

			}
		}

	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public String getPhotoId() {
		return photoId;
	}

	/**
	 * When photos is non-empty, each entry with this id is moved to the front, and an unknown id
	 * is not added. When photos is empty, a new entry is added unless the trimmed id is "0" or "",
	 * and photoCount goes from 0 to 1. Any exception, for example from trimming a null id in the
	 * empty branch, is swallowed and leaves photoId unchanged.
	 */
	public void setPhotoId(String Id) {
		try {
			if (photos.size() > 0) {
				for (int i = 0; i < photos.size(); i++) {
					if (photos.get(i).getId().equals(Id)) {
						ResPhoto p = photos.get(i);
						photos.remove(i);
						photos.add(0, p);
					}
				}

			} else {
				if (Id.trim().equals("0") || Id.trim().equals(""))
					;
				else {
					ResPhoto p = new ResPhoto();
					p.setId(Id);
					photos.add(p);
					if (this.photoCount == 0)
						this.photoCount = 1;
				}
			}
			this.photoId = Id;
		} catch (Exception e) {

		}

	}

	public List<ResPhoto> getPhotos() {
		return photos;
	}

	/**
	 * Returns the index of the first entry whose id equals photoId, or -1 if none does or the list
	 * is null.
	 */
	public int getPostionByPhotoId(String photoId) {
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				if (photos.get(i) != null) {
					if (photoId.equals(photos.get(i).getId())) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Updates every entry with this id, or appends a new one if there is none. photoId is set only
	 * when the list was empty, so an existing current photo stays first. photoCount then always
	 * equals the list size.
	 */
	public void PhotosUpdate(String photoId, int noteNum, String score,
			int place) {
		if (photos.size() != 0) {
			boolean found = false;
			for (int i = 0; i < photos.size(); i++) {
				if (photos.get(i) != null && photos.get(i).getId() != null) {
					if (photos.get(i).getId().equals(photoId)) {
						photos.get(i).setNoteNum(noteNum);
						photos.get(i).setScore(score);
						photos.get(i).setPlace(place);
						found = true;
					}
				}
			}
			if (found == false) {
				ResPhoto p = new ResPhoto();
				p.setId(photoId);
				p.setNoteNum(noteNum);
				p.setScore(score);
				p.setPlace(place);
				photos.add(p);
			}
		} else {
			ResPhoto p = new ResPhoto();
			p.setId(photoId);
			p.setNoteNum(noteNum);
			p.setScore(score);
			p.setPlace(place);
			photos.add(p);
			this.photoId = photoId;
		}

		this.photoCount = photos.size();

	}

	/**
	 * Only the list is cleared; photoId and photoCount keep their old values.
	 */
	public void PhotosClean() {
		photos.clear();
	}

	/**
	 * Removes the first entry with this id. If that entry was at index 0, photoId moves to the new
	 * head, or to "" when the list becomes empty. If no entry matches, photoCount is not updated.
	 */
	public void PhotosRemove(String photoId) {

		for (int i = 0; i < photos.size(); i++) {
			if (photos.get(i).getId().equals(photoId)) {
				photos.remove(i);
				if (i == 0) {
					if (photos.size() > 0)
						this.photoId = photos.get(0).getId();
					else
						this.photoId = "";

				}
				this.photoCount = photos.size();
				break;
			}
		}
	}

	public void setMbill(int mbill) {
		this.mbill = mbill;
	}

	public int getMbill() {
		return mbill;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public int getMcoin() {
		return mcoin;
	}

	public void setSettingDistrub(boolean settingDistrub) {
		this.settingDistrub = settingDistrub;
	}

	/**
	 * Defaults to true. isLbsTrack likewise starts true.
	 */
	public boolean isDistrub() {
		return settingDistrub;
	}

	public void setSettingFollow(int settingFollow) {
		this.settingFollow = settingFollow;
	}

	public int getFollow() {
		return settingFollow;
	}

	public void setSettingLbsTrack(boolean settingLbsTrack) {
		this.settingLBSTrack = settingLbsTrack;
	}

	public boolean isLbsTrack() {
		return settingLBSTrack;
	}

	public String getPresence() {
		return presence;
	}

	public void setPresence(String presence) {
		this.presence = presence;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setWeiboSinaBind(boolean weiboSinaBind) {
		this.weiboSinaBind = weiboSinaBind;
	}

	public boolean isWeiboSinaBind() {
		return this.weiboSinaBind;
	}

	public void setWeiboTencentBind(boolean weiboTencentBind) {
		this.weiboTencentBind = weiboTencentBind;
	}

	public boolean isWeiboTencentBind() {
		return this.weiboTencentBind;
	}

	public void setWeiboRenrenBind(boolean weiboRenrenBind) {
		this.weiboRenrenBind = weiboRenrenBind;
	}

	public boolean isWeiboRenrenBind() {
		return this.weiboRenrenBind;
	}

	public void setPwd2(boolean pwd2) {
		this.pwd2 = pwd2;
	}

	public boolean isPwd2() {
		return pwd2;
	}

	/**
	 * Splits the total into tens, fives and ones. Example: 27 gives level10 = 2, remainder 7,
	 * level5 = 1, level1 = 2. For non-negative input level5 is only ever 0 or 1.
	 * matchLevelInChannel draws level10 only for 1 to 5 and the other two only for 1 to 4, so a
	 * total of 60 (level10 = 6) shows a transparent tens icon. Integer division truncates toward
	 * zero, so -7 gives 0, -1, -2, and none of those are drawn.
	 */
	public void setLevelInChatroom(int levelInChatroom) {

		this.levelInChatroom = levelInChatroom;
		this.level10 = levelInChatroom / 10;
		this.level5 = (levelInChatroom - (this.level10 * 10)) / 5;
		this.level1 = (levelInChatroom - (this.level10 * 10)) % 5;
	}

	public int getLevelInChatroom() {
		return levelInChatroom;
	}

	public int getLevel10() {
		return level10;
	}

	public int getLevel5() {
		return level5;
	}

	public int getLevel1() {
		return level1;
	}

	public void setTipInChatroom(String tipInChatroom) {
		this.tipInChatroom = tipInChatroom;
	}

	public String getTipInChatroom() {
		return this.tipInChatroom;
	}

	public void setTipOutChatroom(String tipOutChatroom) {
		this.tipOutChatroom = tipOutChatroom;
	}

	public String getTipOutChatroom() {
		return this.tipOutChatroom;
	}

}
