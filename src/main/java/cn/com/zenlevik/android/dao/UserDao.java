/*
 * Keeps local user profiles in table t_user, keyed by ipocId, through DBHelp handles that
 * getInstance reassigns from DataSet on every call. setUser acts as an upsert: it looks the id up
 * with getUserinfo, then either rewrites the row through updataUser's bound update or inserts
 * every field as a new row. The no-argument getUserinfo returns at most one row, and deleteUser
 * empties the whole table.
 */
package cn.com.zenlevik.android.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;

import java.util.List;

/**
 *@ClassName: UserDao.java
 *@Description: 用户操作的增删改查操作
 */
public class UserDao {
	static DBHelp dbHelpWriter;
	static DBHelp dbHelpReader;
	private static final UserDao instance = new UserDao();
	String sql = "";

	private UserDao() {
	}

	public static UserDao getInstance(Context context) {
		dbHelpWriter = DataSet.getLocalDbWriter(context);
		dbHelpReader = DataSet.getLocalDbReader(context);
		return instance;
	}

	public void deleteUser() {
		String strWhere = "delete from t_user where 1=1";
		dbHelpWriter.del(strWhere);
	}

	public void setUser(Contact user) {
		Log.i(UserDao.class, "to setUser");
		if (user != null) {
			// 判断该用户(ipocId)是否已存在数据库中
			Contact contactInfo = getUserinfo(user.getIpocId());
			// A non-null result means a row with this ipocId already exists, so it is rewritten
			// rather than duplicated. That path leaves sessionCode untouched, since updataUser
			// does not set that column.
			if (contactInfo != null) {
				updataUser(user);
			} else {
				ContentValues cv = new ContentValues();
				cv.put("ipocId", user.getIpocId());
				cv.put("displayName", user.getDisplayName());
				cv.put("tag", user.getTag());
				cv.put("phoneNum", user.getiPhoneNumber());
				cv.put("email", user.getiEmail());
				cv.put("qq", user.getiQq());
				cv.put("msn", user.getiMsn());
				cv.put("address", user.getAddress());
				cv.put("birthday", user.getBirthday());
				cv.put("age", user.getAge());
				cv.put("sex", user.getSex());
				cv.put("sessionCode", user.getSessionCode());
				cv.put("phonto", user.getPhoto());
				cv.put("photoId", user.getPhotoId());
				cv.put("pwd", user.getPwd());
				cv.put("version", user.getVersion());
				dbHelpWriter.insert("t_user", cv);
			}
		}
		Log.i(UserDao.class, "to setUser finish");
	}

	public void updataUser(Contact contact) {
		Log.i(UserDao.class, "to updataUser");
		String sql = "update t_user set displayName=?, tag=?,phoneNum=?,email=?"
				+ ",qq=?,msn=?,address=?,birthday=?,age=?,sex=?"
				// 1-10
				+ ",phonto=?,photoId=?,pwd=?,version=? where ipocId=?";
		// The order must match the fifteen placeholders in sql, with ipocId last for the WHERE
		// clause. Adding a column to one without the other shifts every later value into the wrong
		// column.
		Object[] bindArgs = new Object[] { contact.getDisplayName(),// 1，取出该对象 姓名
				contact.getTag(),// 2，标签
				contact.getiPhoneNumber(),// 3，电话
				contact.getiEmail(),// 4，邮箱
				contact.getiQq(),// 5，QQ
				contact.getiMsn(),// 6，MSN
				contact.getAddress(),// 7，地址
				contact.getBirthday(),// 8，生日
				contact.getAge(),// 9，年纪
				contact.getSex(),// 10，性别
				// 11-15
				contact.getPhoto(),// 11,头像
				contact.getPhotoId(),// 12，头像ID
				contact.getPwd(),// 13，密码
				contact.getVersion(),// 14，版本
				// 此处为条件
				contact.getIpocId() };// 15，USERID
		dbHelpWriter.update(sql, bindArgs);
		Log.i(UserDao.class, "to updataUser finish");
	}

	public List<Contact> getAllUserInfo() {
		String sql = "select * from t_user";
		String[] selectionArgs = null;
		return dbHelpReader.selectAll(sql, selectionArgs, "t_user");
	}

	public Contact getUserinfo(String userId) {
		String sql = "select * from t_user where ipocId=?";
		String[] selectionArgs = new String[] { userId };
		return dbHelpReader.getUserinfo(sql, selectionArgs);
	}

	public Contact getUserinfo() {
		// limit 0,1 returns at most one row. With no ORDER BY, when several users are stored the
		// row picked is whichever SQLite returns first.
		String sql = "select * from t_user limit 0,1";
		String[] selectionArgs = new String[] {};
		return dbHelpReader.getUserinfo(sql, selectionArgs);
	}


}
