/*
 * Static bridge between the UI and PocEngine for contact work. Request methods forward to
 * PocEngine.service* calls, and the event* methods take the engine's results. Those methods turn
 * StructUser records into Contact entities, update the shared DataSet singleton and the ContactDao
 * database, then notify whichever listeners are registered. Shared state lives in static fields:
 * the DataSet, the current contact, three single-slot listeners, and the contact list version,
 * which is also persisted through IOoperate. Every listener call is guarded by a null check, so an
 * event with no listener set only updates local data.
 */
package cn.com.zenlevik.android.controller;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ViewControlActivity;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.dao.ContactDao;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructFollow;
import cn.com.zenlevik.android.engine.StructParamInfo;
import cn.com.zenlevik.android.engine.StructParamMessage;
import cn.com.zenlevik.android.engine.StructRecommendationLink;
import cn.com.zenlevik.android.engine.StructUser;
import cn.com.zenlevik.android.engine.StructUserMark;
import cn.com.zenlevik.android.engine.StructUserTree;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.interfaces.ContactRelationListener;
import cn.com.zenlevik.android.interfaces.ContactStatusListener;
import cn.com.zenlevik.android.interfaces.PocContactListener;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ContactController {
	/**
	 * Storage key for contact_list_version; written by both reset_contact_list_version and
	 * eventContactGet.
	 */
	public static final String KEY_CONTACT_LIST_VERSION = "KEY_CONTACT_LIST_VERSION";
	/**
	 * Version string of the last full contact list stored; it is "0" at start and after a reset,
	 * and eventContactGet replaces it with info.list_version.
	 */
	public static String contact_list_version = "0";
	/**
	 * Main listener for contact events; a single slot, so each call to SetContactListener replaces
	 * the previous one.
	 */
	private static PocContactListener contactListener = null;
	/**
	 * Captured once when the class loads; every method here reads and writes this same DataSet
	 * instance.
	 */
	private static DataSet dataSet = DataSet.getInstance();
	private static Contact currentContact = null;
	private static ContactStatusListener statusListener = null;
	private static ContactRelationListener relationListener = null;
	/**
	 * contactNearby declares parameters with these same names, which shadow these fields inside
	 * that method.
	 */
	public static String locationX = "";
	public static String locationY = "";
	/**
	 * Report type codes, passed as the first argument of serviceOMReport by the four ContactReport
	 * methods.
	 */
	private final static int CONTACT_REPORT_1TO1 = 0;
	public final static int CONTACT_REPORT_PICTURE = 1;
	public final static int CONTACT_REPORT_ROOM = 2;
	public final static int CONTACT_REPORT_PEOPLE = 3;
	/**
	 * Empty tag given to the contacts built in eventContactInviteConfirm.
	 */
	public static final String TAG_DEFAULT_TXT = "";
	public static void setCurrentContact(Contact contact) {
		currentContact = contact;
	}

	public static Contact getCurrentContact() {
		return currentContact;
	}

	/**
	 * Passing null silences every event method that reports through contactListener.
	 */
	public static void SetContactListener(PocContactListener listener) {
		contactListener = listener;
	}

	public static void setContactStatusListener(ContactStatusListener listener) {
		statusListener = listener;
	}

	public static void setRelationListener(ContactRelationListener listener) {
		ContactController.relationListener = listener;
	}

	/**
	 * 提交请求，查询联系人详细信息
	 * 
	 * @param contact_ipocid
	 *            联系人ID
	 */
	public static void contactInfo(String contact_ipocid, String version) {
		PocEngine.serviceContactInfo(contact_ipocid, version);
	}

	public static void contactInfoM(StructUser[] users) {
		PocEngine.serviceContactInfoM(users);
	}

	public static void contactInfoMTerminate() {
		PocEngine.serviceContactInfoMTerminate();
	}

	/**
	 * 请求加入联系人
	 * 
	 * @param contact
	 *            要加入的联系人
	 * @param myPhotoId
	 *            自己的头像文件ID
	 * @param message
	 *            验证信息
	 */
	public static void contactInvite(Contact contact, String myPhotoId,
			String message) {
		// A null contact sends no request.
		if (contact != null) {
			PocEngine.serviceContactAdd(contact.getIpocId(),
					contact.getDisplayName(), myPhotoId, message);
		}
	}

	/**
	 * 被别人邀请后，确认邀请加为好友（或拒绝）
	 * 
	 * @param contact
	 *            被加入的联系人
	 * @param accept
	 *            真表示接受，假表示拒绝
	 * @param message
	 *            通过验证信息
	 */
	public static void contactInviteConfirm(Contact contact, boolean accept,
			String message) {
		if (contact != null) {
			// On accept, the contact is added locally, its details are requested and engine
			// message 143 is posted, all before the confirmation goes out; a rejection only sends
			// the confirmation, with 0.
			if (accept) {
				dataSet.addContact(contact);
				contactInfo(contact.getIpocId(), contact.getVersion());
				PocEngine.SendMessage(143, 0, null);
			}
			PocEngine.serviceContactAddConfirm(contact.getIpocId(),
					contact.getDisplayName(), accept ? 1 : 0, message);
		}
	}

	public static void contactInviteConfirm(String ipocId, String displayname,
			String message) {
		// This overload always confirms acceptance (flag 1); a null or empty id sends nothing.
		// eventContactInvite uses it when the inviter is already a contact.
		if (ipocId != null && !ipocId.equals("")) {
			PocEngine.serviceContactAddConfirm(ipocId, displayname, 1, message);
		}
	}

	public static void ContactPhotoidGet(String ipocid) {
		if (!Util.isEmpty(ipocid)) {
			PocEngine.serviceContactPhotoidGet(ipocid);
		}
	}

	/**
	 * 删除联系人
	 * 
	 * @param contact_ipocid
	 *            联系人ID
	 */
	public static void contactDelete(String contact_ipocid) {
		PocEngine.serviceContactDelete(contact_ipocid);
	}

	/**
	 * 搜索联系人
	 * 
	 * @param keyword
	 *            关键字
	 */
	public static void contactSearch(String keyword, int iBeginNum,
			int iExpetedNum, int isFirst) {
		PocEngine.serviceContactSearch(keyword, iBeginNum, iExpetedNum, isFirst);
	}

	public static void contactNearby(int sex, String locationX,
			String locationY, int beginNum, int expetedNum, int isFirst) {
		Log.i(ContactController.class, "contactNearby");
		PocEngine.serviceContactSearchLocation(sex, locationX, locationY,
				beginNum, expetedNum, isFirst);
	}

	public static void serviceUserIntegral(String ipocid) {
		// A null id is ignored; the server address comes from the xdm_center_server_ip setting.
		if (ipocid != null) {
			PocEngine.serviceUserIntegral(dataSet.getSetting().xdm_center_server_ip,
					ipocid);
		}
	}

	/**
	 * 获取联系人的在线状态
	 * 
	 * @param ipocid
	 *            联系人ipocid，当为自己ipocid时为获取自己当前状态
	 */
	public static int ContactStatusGet(String ipocid) {
		return PocEngine.serviceContactStatusGet(ipocid);
	}

	/**
	 * The same status result goes to both listeners, each only if set.
	 */
	public static void eventContactStatusGet(boolean isOk, String status) {
		if (contactListener != null) {
			contactListener.ContactStatusGe(isOk, status);
		}
		if (statusListener != null) {
			statusListener.ContactStatusGe(isOk, status);
		}
	}

	public static int ContactFollowRoom(String ipocid) {
		return PocEngine.serviceContactFollowRoom(ipocid);
	}

	public static void eventContactFollow(boolean isSuccess,
			StructFollow follow) {
		// Nothing is reported when follow is null, even on success.
		if (contactListener != null && follow != null) {
			contactListener.ContactFollowRoom(isSuccess, follow.room_id,
					follow.tip);
		}
	}

	/**
	 * Copies only the phone number and display name of each Contact into a new StructUser. A null
	 * array stays null and is passed on as null. Every element must be a Contact, or the cast
	 * throws. Example: 3 new entries and a null old array give newPb of length 3 and oldPb null,
	 * logged as "oldCount=0newCount3".
	 */
	public static void contactSync(Object[] newPhonebook, Object[] oldPhonebook) {
		StructUser[] newPb = null;
		StructUser[] oldPb = null;
		if (newPhonebook != null) {
			newPb = new StructUser[newPhonebook.length];
			for (int i = 0; i < newPhonebook.length; i++) {
				Contact nCt = (Contact) newPhonebook[i];
				newPb[i] = new StructUser();
				newPb[i].iphonenumber = nCt.getiPhoneNumber();
				newPb[i].name = nCt.getDisplayName();
			}
		}

		if (oldPhonebook != null) {
			oldPb = new StructUser[oldPhonebook.length];
			for (int i = 0; i < oldPhonebook.length; i++) {
				Contact oCt = (Contact) oldPhonebook[i];
				oldPb[i] = new StructUser();
				oldPb[i].iphonenumber = oCt.getiPhoneNumber();
				oldPb[i].name = oCt.getDisplayName();
			}
		}
		Log.i(ContactController.class, "to do serviceContactSync oldCount="
				+ (oldPb == null ? 0 : oldPb.length) + "newCount"
				+ (newPb == null ? 0 : newPb.length));
		PocEngine.serviceContactSync(newPb, oldPb);
	}

	/**
	 * Resets the version both in memory and in storage, so the stored value also reads "0".
	 */
	public static void reset_contact_list_version() {
		Log.i(ContactController.class, "reset_contact_list_version");
		contact_list_version = "0";
		IOoperate iOpr = new IOoperate(Util.getContext());
		iOpr.putString(KEY_CONTACT_LIST_VERSION, contact_list_version);
	}

	public static int ContactRemark(String contactIpocId, String remark) {
		Log.i(ContactController.class, "serviceContactRemark");
		return PocEngine.serviceContactRemark(contactIpocId, remark);
	}

	/**
	 * Only a successful result with a known ipocid stores the remark as the contact's phone book
	 * name and saves it. Otherwise the listener gets a null contact.
	 */
	public static void eventContactRemark(boolean isOk, StructUserMark userMark) {
		Contact ct = null;
		if (isOk && userMark != null) {
			ct = dataSet.getContact(userMark.ipocid);
			if (ct != null) {
				ct.setPhoneBookName(userMark.userName);
				updateContactDb(ct);
			}
		}
		if (contactListener != null) {
			contactListener.ContactRemark(isOk, ct);
		}
	}

	public static void contactPreferTreeGet(boolean toReload) {
		// The tree is fetched again when a reload is forced or the cached tree is empty; otherwise
		// engine message 90 is posted without fetching.
		if (toReload || dataSet.getContactPreferTree().size() == 0) {
			PocEngine.serviceContactPreferTreeGet();
		} else {
			PocEngine.SendMessage(90, 0,
					null);
		}
	}

	public static void eventContactPreferTreeGet(StructUserTree tree) {
		// The DataSet's own list is cleared and refilled in place, so anyone holding this list
		// sees the new groups.
		List<ContactList> ctree = dataSet.getContactPreferTree();
		if (tree != null && tree.userList != null) {
			// Cleared only when a tree with a userList arrived; with a null tree the listener gets
			// the old contents unchanged.
			ctree.clear();
			ContactList list;
			List<Contact> contacts;
			Contact contact = null;
			for (int i = 0; i < tree.userList.length; i++) {
				list = new ContactList();
				list.setTitle(tree.userList[i].listTitle);
				contacts = new ArrayList<Contact>();
				// A group whose users array is null is dropped, not added as an empty group.
				if (tree.userList[i].users != null) {
					for (int x = 0; x < tree.userList[i].users.length; x++) {
						contact = new Contact();
						Contact.ConvertStructUserToContact(contact,
								tree.userList[i].users[x]);
						contacts.add(contact);
					}
					list.setContacts(contacts);
					ctree.add(list);
				}
			}
		}
		if (contactListener != null) {
			contactListener.ContactPreferTree(ctree);
		}
	}

	public static void eventContactGet(boolean isOk, StructParamInfo info) {
		// Conversion, storage and the follow-up requests run on a new thread, so the listener is
		// not called directly from here. On failure or an empty result, nothing changes.
		new Thread() {
			@Override
			public void run() {
				Log.i(ContactController.class, "eventContactGet begin");
				Contact con;
				ArrayList<Contact> contacts = new ArrayList<Contact>();
				if (isOk && info != null && info.users != null) {
					for (int i = 0; i < info.users.length; i++) {
						con = new Contact();
						Contact.ConvertStructUserToContact(con, info.users[i]);
						// Keeps the phone book name that a matching local entry already holds
						// before the list is replaced.
						syncPhoneBookNameToContact(con);
						Log.i(ContactController.class, "afterSync->>>"
								+ con.getPhoneBookName());
						contacts.add(con);
					}
					// The version is saved before the list. setContact must run before
					// writeContactDatabase, which reads the list back from the DataSet.
					contact_list_version = info.list_version;
					IOoperate iOpr = new IOoperate(Util.getContext());
					iOpr.putString(KEY_CONTACT_LIST_VERSION,
							contact_list_version);
					dataSet.setContact(contacts);
					Log.i(ContactController.class, "eventContactGet DB begin");
					writeContactDatabase();
					Log.i(ContactController.class, "eventContactGet DB end");
					// After the contacts are stored, notices and messages are requested, then
					// message 148 is posted with the new list.
					PocEngine.serviceNoticeGet();
					PocEngine.serviceMessageGet();
					PocEngine.SendMessage(148, 0,
							contacts);
				}
				Log.i(ContactController.class, "eventContactGet end");
			}
		}.start();
	}

	public static void eventContactMMIGet(ArrayList<Contact> contacts) {
		if (contactListener != null) {
			contactListener.ContactGetEvent(contacts);
		}
	}

	/**
	 * Fills in the phone book name only when con has none, taking it from the DataSet entry with
	 * the same phone number. Example: con has number X and an empty name, and the DataSet holds X
	 * as "A", so con gets "A"; a con that already has a name keeps it.
	 */
	public static void syncPhoneBookNameToContact(Contact con) {
		if (con != null) {
			Log.d(ContactController.class, "un--sync>>>>>phoneBookName>>>>"
					+ con.getiPhoneNumber() + ">>>ipoc_id>>"
					+ con.getIpocId());
			Contact temp = dataSet.isContains(con.getiPhoneNumber());
			if (temp != null && Util.isEmpty(con.getPhoneBookName())) {
				con.setPhoneBookName(temp.getPhoneBookName());
			}
		}
	}

	/**
	 * Reads only the first user. The DataSet's existing object is updated in place when the
	 * contact is known; otherwise a fresh Contact is filled.
	 */
	public static void eventContactInfo(final StructParamInfo info) {
		if (info != null && info.users != null) {
			Contact con = dataSet.getContact(info.users[0].ipocid);
			if (con == null) {
				con = new Contact();
			}
			Contact.ConvertStructUserToContact(con, info.users[0]);
			con.setLoading(true);
			// Each binding flag is true only when the field equals 1.
			con.setWeiboSinaBind((info.users[0].weibo_sina == 1));
			con.setWeiboTencentBind((info.users[0].weibo_tencent == 1));
			con.setWeiboRenrenBind((info.users[0].weibo_renren == 1));
			// Only known contacts are merged into the DataSet and saved. An unknown one is still
			// passed to the listener but is not stored.
			if (dataSet.getContact(con.getIpocId()) != null) {
				syncPhoneBookNameToContact(con);
				dataSet.updateContact(con);
				updateContactDb(con);
			}

			StructUser user = info.users[0];
			// The photo list is cleared and rebuilt only when resources arrived; otherwise the
			// previous photos remain.
			if (user != null && user.resources != null) {
				con.PhotosClean();
				for (int i = 0; i < user.resources.length; i++) {
					Log.i(ContactController.class, "resourse photoCount="
							+ user.resources[i].countComment);
					con.PhotosUpdate(user.resources[i].resId,
							user.resources[i].countComment,
							user.resources[i].countScore,
							user.resources[i].place);
				}
			}
			if (contactListener != null) {
				contactListener.ContactInfoEvent(con);
			}
		}
	}

	public static void eventContactIntegral(StructUserMark userMark) {
		Contact ct = null;
		if (userMark != null) {
			// getUserInfo must be non-null here. For the user's own id, integral, mbill and mcoin
			// are all updated, and the user info object is what gets reported.
			if (dataSet.getUserInfo().getIpocId().equals(userMark.ipocid)) {
				dataSet.getUserInfo().setIntegral(userMark.integral);
				dataSet.getUserInfo().setMbill(userMark.mbill);
				dataSet.getUserInfo().setMcoin(userMark.mcoin);
				ct = dataSet.getUserInfo();
			} else {
				ct = dataSet.getContact(userMark.ipocid);
				if (ct != null) {
					ct.setIntegral(userMark.integral);
				} else {
					// An unknown id gets a throwaway Contact carrying only id and integral; it is
					// not added to the DataSet.
					ct = new Contact();
					ct.setIpocId(userMark.ipocid);
					ct.setIntegral(userMark.integral);
				}
			}
			if (contactListener != null) {
				contactListener.ContactIntegral(ct);
			}
		}
	}

	public static void eventContactInvite(StructParamMessage param) {
		if (param != null) {
			// An invite from someone who is not yet a contact becomes an incoming 1-to-1 message
			// with a session code, type 8, a new message code and a default text when none was
			// sent. An invite from an existing contact is confirmed automatically with no message.
			if (dataSet.getContact(param.ipocid) == null) {
				Log.i(ContactController.class, "eventContactInvite"
						+ param.ipocid);
				param.session_code = PocEngine
						.serviceGetSessionCode1to1(param.ipocid);
				param.type = 8;
				param.m_code = IMessage.generateMessageCode();
				param.message = param.message == null ? Util
						.getString(R.string.invite_friend) : param.message;
				MessageController.eventMessageRecv(true, param);
			} else {
				Log.i(ContactController.class,
						"eventContactInvite dataSet.getContact() != null"
								+ param.ipocid);
				contactInviteConfirm(param.ipocid, param.name, null);
			}
		}
	}

	public static void eventContactInviteAccept() {
		// Forwarded only when the activity instance exists.
		if (ViewControlActivity.getInstance() != null) {
			ViewControlActivity.getInstance().ContactConfirmEvent(null, true);
		}
	}

	public static void eventContactInviteConfirm(StructParamMessage param) {
		if (param != null) {
			Contact contact = new Contact();
			contact.setIpocId(param.ipocid);
			contact.setDisplayName(param.name);
			contact.setTag(TAG_DEFAULT_TXT);

			// Any accept value other than 1 counts as a rejection. Both cases show a toast with
			// {name} replaced and notify the listener, but only acceptance adds the contact and
			// requests its details.
			if (param.accept == 1) {
				String name_replace = Util.getString(R.string.accept_add)
						.replace("{name}", param.name);
				Util.makeToast(Util.getContext(), name_replace, Toast.LENGTH_LONG)
						.show();
				syncPhoneBookNameToContact(contact);
				dataSet.addContact(contact);
				contactInfo(contact.getIpocId(), contact.getVersion());
			} else {
				Util.makeToast(
						Util.getContext(),
						Util.getString(R.string.reject_add).replace("{name}",
								param.name), 1).show();
			}
			if (contactListener != null) {
				contactListener.ContactConfirmEvent(contact, param.accept == 1);
			}
		}
	}

	public static void eventContactDel(boolean isOk, String contact_ipocid) {
		if (isOk) {
			// The database row is deleted only when the DataSet really removed the contact. The
			// success toast still shows whenever isOk is true.
			if (dataSet.delContactByIpocId(contact_ipocid)) {
				ContactDao.getInstance(Util.getContext()).deleteContactById(
						contact_ipocid);
			}
			Util.makeToast(
					Util.getContext(),
					Util.getString(R.string.del_contact_hint).replace(
							"{ipocid}", contact_ipocid), 1)
					.show();
		} else {
			Util.makeToast(Util.getContext(),
					Util.getString(R.string.del_contact_fail_hint),
					1).show();
		}
		if (contactListener != null) {
			contactListener.ContactDelEvent(isOk, contact_ipocid);
		}
	}

	public static void eventContactSearch(boolean isOk, StructParamInfo info) {
		List<Contact> contacts = null;
		Contact con = null;
		int max = 0;
		int isSearchFinish = 1;
		// On failure the listener gets a null list, max 0 and isSearchFinish 1. When users is
		// null, an empty list is appended and max stays 0.
		if (isOk && info != null) {
			contacts = new ArrayList<Contact>();
			if (info.users != null) {
				for (int i = 0; i < info.users.length; i++) {
					con = new Contact();
					Contact.ConvertStructUserToContact(con, info.users[i]);
					contacts.add(con);
				}
				max = info.userMax;
			}
			isSearchFinish = info.isSearchFinish;
			dataSet.appendSearchContactList(contacts);
		}
		if (contactListener != null) {
			contactListener.ContactSearchEvent(isOk, contacts, max,
					isSearchFinish);
		}
	}

	public static void eventContactsNearBy(boolean isOk, StructParamInfo info) {
		List<Contact> contacts = null;
		Contact con = null;
		// Needs at least one user. Only a batch arriving while isAppend is false is written to the
		// database; the flag is then set, so later batches are only appended in memory.
		if (isOk && info != null && info.users != null && info.users.length > 0) {
			contacts = new ArrayList<Contact>();
			for (int i = 0; i < info.users.length; i++) {
				con = new Contact();
				Contact.ConvertStructUserToContact(con, info.users[i]);
				contacts.add(con);
			}
			dataSet.appendNearByContactList(contacts);
			if (!dataSet.isAppend) {
				ContactDao cDao = ContactDao.getInstance(Util.getContext());
				cDao.insertNearByContact(contacts);
			}
			dataSet.isAppend = true;
		}
		if (contactListener != null) {
			contactListener.ContactNearByEvent(isOk, contacts);
		}
	}

	/**
	 * A null info does nothing. When users is null, the stored list is left alone and the listener
	 * gets an empty list.
	 */
	public static void eventContactSync(StructParamInfo info) {
		if (info != null) {
			Contact con;
			ArrayList<Contact> contacts = new ArrayList<Contact>();
			if (info.users != null) {
				for (int i = 0; i < info.users.length; i++) {
					con = new Contact();
					Contact.ConvertStructUserToContact(con, info.users[i]);
					syncPhoneBookNameToContact(con);
					contacts.add(con);
				}
				dataSet.setContact(contacts);
				writeContactDatabase();
			}
			if (contactListener != null) {
				contactListener.ContactSyncEvent(contacts);
			}
		}
	}

	private static void updateContactDb(Contact ct) {
		ContactDao cDao = ContactDao.getInstance(Util.getContext());
		// A null contact is skipped after the DAO is fetched.
		if (ct != null) {
			cDao.updateContact(ct);
		}
	}

	private static void writeContactDatabase() {
		ContactDao cDao = ContactDao.getInstance(Util.getContext());
		// Rewrites the whole in-memory contact list under the user's id, or an empty string when
		// there is no user info.
		cDao.setContact(dataSet.getMContactList(),
				dataSet.getUserInfo() != null ? dataSet.getUserInfo()
						.getIpocId() : "");
	}

	public static void ContactReport1to1(String ipocid, String message) {
		// Reports that concern no resource pass an empty resource id.
		PocEngine.serviceOMReport(CONTACT_REPORT_1TO1, ipocid,
				"", message);
	}

	public static void ContactReportPicture(String ipocid, String resid,
			String message) {
		PocEngine.serviceOMReport(CONTACT_REPORT_PICTURE, ipocid, resid,
				message);
	}

	public static void ContactReportInChatroom(String ipocid, String rid,
			String message) {
		PocEngine.serviceOMReport(CONTACT_REPORT_ROOM, ipocid, rid, message);
	}

	public static void ContactReportPeople(String ipocid, String message) {
		PocEngine.serviceOMReport(CONTACT_REPORT_PEOPLE, ipocid,
				"", message);
	}

	public static void ContactRecommendationLink(String ipocid) {
		PocEngine.serviceContactRecommendationLink(ipocid);
	}

	/**
	 * Parent is built only when parentid is non-empty, and Children only when members is
	 * non-empty, with null entries skipped. On failure the listener gets null for both.
	 */
	public static void eventContactRecommendationLink(boolean isOk, StructRecommendationLink link) {
		Contact Parent = null;
		List<Contact> Children = null;
		if (isOk && link != null) {

			if (!Util.isEmpty(link.parentid)) {
				Parent = new Contact();
				Parent.setIpocId(link.parentid);
				Parent.setPhotoId(link.parentphoto);
				Parent.setDisplayName(link.parentname);
				
			}
			if (link.members != null && link.members.length > 0) {
				Children = new ArrayList<Contact>();
				Contact contact;
				for (int i = 0; i < link.members.length; i++) {
					if (link.members[i] != null) {
						contact = new Contact();
						contact.setIpocId(link.members[i].ipocid);
						contact.setDisplayName(link.members[i].display);
						contact.setPhotoId(link.members[i].photo);
						Children.add(contact);
					}

				}
			}

		}
		if (relationListener != null) {
			relationListener.ContactRelation(isOk, Parent, Children);

		}

	}
}
