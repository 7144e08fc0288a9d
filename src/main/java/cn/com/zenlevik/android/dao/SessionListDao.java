/*
 * Stores the recent-session list in table t_sessionlist, using DBHelp reader and writer handles
 * that getInstance reassigns from DataSet on every call, so callers go through getInstance before
 * any query. updateSessionList replaces a session's row by deleting every row with its code and
 * inserting a fresh one stamped with the current time. getAllSessionList then uses that time to
 * list sessions newest first.
 */
package cn.com.zenlevik.android.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *@ClassName: SessionListDao.java
 *@Description: 会话列表数据库类
 */
public class SessionListDao {
	/**
	 * Static and shared by the single instance, so the context passed to the latest getInstance
	 * call decides which database both handles point to.
	 */
	static DBHelp dbHelpWriter;
	static DBHelp dbHelpReader;
	private static final SessionListDao instance = new SessionListDao();

	private SessionListDao() {
	}

	public static SessionListDao getInstance(Context context) {
		dbHelpWriter = DataSet.getLocalDbWriter(context);
		dbHelpReader = DataSet.getLocalDbReader(context);
		return instance;
	}

	public String getCurrentDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		return sDateFormat.format(new Date());
	}

	public List<Session> getAllSessionList() {
		// Grouping by s_sessionCode yields one row per code. s_date is compared as text, which
		// still follows time order because getCurrentDate zero-pads every field from year down to
		// second.
		String sql = "select * from t_sessionlist group by s_sessionCode order by s_date desc";
		String[] selectionArgs = null;
		return dbHelpReader.selectAll(sql, selectionArgs, "t_sessionlist");
	}

	public void updateSessionList(Session session) {
		if (session != null) {
			String strWhere = "delete from t_sessionlist where s_sessionCode='"
					+ String.valueOf(session.getSessionCode()).replace("'", "''") + "'";
			dbHelpWriter.del(strWhere);
			ContentValues cv = new ContentValues();
			cv.put("s_sessionCode", session.getSessionCode());
			cv.put("s_name", session.getDisplayName());
			cv.put("s_type", session.getType());
			cv.put("s_unreadCount", session.getMessageUnreadCount());
			cv.put("s_photo", session.getPhotoId());
			cv.put("s_CallRetrieveId", session.getIpocidCallRetrieve());
			cv.put("s_date", getCurrentDate());
			dbHelpWriter.insert("t_sessionlist", cv);
		}
	}

	public void deleteAllSessions() {
		String strWhere = "delete from t_sessionlist where 1=1";
		dbHelpWriter.del(strWhere);
	}

	public void deleteSessionBySessionCode(String sessionCode) {
		String strWhere = "delete from t_sessionlist where s_sessionCode='"
				+ String.valueOf(sessionCode).replace("'", "''") + "'";
		dbHelpWriter.del(strWhere);
	}

}
