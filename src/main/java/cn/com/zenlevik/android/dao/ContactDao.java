/*
 * Keeps contacts in local tables: the user's contact list in t_contact, with each row marked by
 * its owner's id, nearby contacts in t_location_contact, and phone-book entries in
 * t_content_resolver. getInstance sets static reader and writer helpers on every call and must be
 * called before any query. Operations that replace data delete the old rows first and then insert
 * one row per contact.
 */
package cn.com.zenlevik.android.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {
	static DBHelp dbHelpReader;
	static DBHelp dbHelpWriter;
	private final static ContactDao instance = new ContactDao();
	/**
	 * One field for all methods of the singleton; each method assigns it before running it.
	 */
	String sql = "";

	private ContactDao() {
	};

	public static ContactDao getInstance(Context context) {
		dbHelpWriter = DataSet.getLocalDbWriter(context);
		dbHelpReader = DataSet.getLocalDbReader(context);
		return instance;
	}

	// 获得指定用户的联系人列表
	public List<Contact> getAllContactList(String ipocuserId) {
		// Returns only contacts stored with this owner id; the id is passed as a bound argument.
		sql = "select * from t_contact where ipocUserId=?";
		String[] str = { ipocuserId };
		List<Contact> clist = dbHelpReader.selectAll(sql, str, "t_contact");
		return clist;
	}

	// 获得用户本地所有联系人列表
	public List<Contact> getAllContactList() {
		sql = "select * from t_contact";
		String[] str = null;
		List<Contact> clist = dbHelpReader.selectAll(sql, str, "t_contact");
		return clist;
	}

	public void deleteAllContact() {
		sql = "delete from t_contact where 1=1";
		dbHelpWriter.del(sql);
	}

	public void deleteContactById(String id) {
		// 转义单引号后作为字符串常量拼接
		sql = "delete from t_contact where ipocId='"
				+ (id == null ? null : id.replace("'", "''")) + "'";
		dbHelpWriter.del(sql);
	}

	/**
	 * Replaces one contact by deleting its ipocId and inserting it again under the id of the user
	 * currently held in DataSet. A null contact is ignored.
	 */
	public void updateContact(Contact ct) {
		if (ct != null) {
			deleteContactById(ct.getIpocId());
			ArrayList<Contact> clist = new ArrayList<Contact>();
			clist.add(ct);
			insertMoreInToContact(clist, DataSet.getInstance().getUserInfo()
					.getIpocId());
		}
	}

	public void getContentResolver() {
		sql = "select * from t_content_resolver";
		String[] str = null;
		dbHelpReader.selectAll(sql, str, "t_content_resolver");
	}

	/**
	 * Appends rows without deleting any. If an insert throws, the loop stops and is logged, and
	 * rows already inserted stay in the table.
	 */
	public void insertMoreInToContact(List<Contact> clist, String ipocuserId) {
		Log.i(ContactDao.class, "to insert Contact");

		try {
			for (Contact ct : clist) {
				ContentValues cv = new ContentValues();
				cv.put("ipocId", ct.getIpocId());
				cv.put("displayName", ct.getDisplayName());
				cv.put("tag", ct.getTag());
				cv.put("phoneNum", ct.getiPhoneNumber());
				cv.put("email", ct.getiEmail());
				cv.put("qq", ct.getiQq());
				cv.put("msn", ct.getiMsn());
				cv.put("address", ct.getAddress());
				cv.put("birthday", ct.getBirthday());
				cv.put("age", ct.getAge());
				cv.put("sex", ct.getSex());
				cv.put("type", ct.getType());
				cv.put("sessionCode", ct.getSessionCode());
				cv.put("phonto", ct.getPhoto());
				cv.put("photoId", ct.getPhotoId());
				cv.put("version", ct.getVersion());
				cv.put("dmnode", "");
				cv.put("phoneBookName", ct.getPhoneBookName());
				cv.put("ipocUserId", ipocuserId);

				dbHelpWriter.insert("t_contact", cv);
			}
		} catch (Exception e) {
			Log.i(ContactDao.class,
					">>>>>>>>>>>>>insertMoreInToContact>>>error>>>>>>>>>"
							+ e.toString());
		}

		Log.i(ContactDao.class, "to insert Contact finish");
	}

	/**
	 * Clears the nearby table and then refills it; the stored distance and time come from
	 * getLocation and getPresence.
	 */
	public void insertNearByContact(List<Contact> clist) {
		Log.i(ContactDao.class, "to insert NearByContact");

		try {
			deleteNearByContact();
			for (Contact ct : clist) {
				ContentValues cv = new ContentValues();
				cv.put("l_ipocid", ct.getIpocId());
				cv.put("l_display", ct.getDisplayName());
				cv.put("l_tag", ct.getTag());
				cv.put("l_photoid", ct.getPhotoId());
				cv.put("l_age", ct.getAge());
				cv.put("l_sex", ct.getSex());
				cv.put("l_dist", ct.getLocation());
				cv.put("l_time", ct.getPresence());

				dbHelpWriter.insert("t_location_contact", cv);
			}
		} catch (Exception e) {
			Log.i(ContactDao.class,
					">>>>>>>>>>>>>insertNearByContact>>>error>>>>>>>>>"
							+ e.toString());
		}

		Log.i(ContactDao.class, "to insert NearByContact finish");
	}

	public List<Contact> selectNearByContact() {
		sql = "select * from t_location_contact";
		String[] str = null;
		List<Contact> nlist = dbHelpReader.selectAll(sql, str,
				"t_location_contact");
		return nlist;
	}

	public void deleteNearByContact() {
		sql = "delete from t_location_contact"
				+ " where 1=1";
		dbHelpWriter.del(sql);
	}

	/**
	 * The table is cleared before the loop, which has no try, so an exception while inserting
	 * reaches the caller and leaves only part of the phone book stored.
	 */
	public void insertContentResolver(List<Contact> clist) {

		sql = "delete from t_content_resolver" + " where 1=1";
		dbHelpWriter.del(sql);
		Log.i(ContactDao.class, "to update Phonebook");
		for (Contact ct : clist) {
			ContentValues cv = new ContentValues();
			cv.put("dislayName", ct.getDisplayName());
			cv.put("phoneNum", ct.getiPhoneNumber());
			dbHelpWriter.insert("t_content_resolver", cv);
		}

		Log.i(ContactDao.class, "to update Phonebook finish");

	}

	/**
	 * A null list leaves t_contact untouched, while an empty list clears it completely, including
	 * rows of every owner, since the delete has no owner filter.
	 */
	public void setContact(List<Contact> clist, String ipocuserId) {
		if (clist != null) {
			deleteAllContact();
			insertMoreInToContact(clist, ipocuserId);
		}
	}
}
