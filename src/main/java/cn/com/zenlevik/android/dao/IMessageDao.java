/*
 * Stores and loads chat messages in t_message through DBHelp. Reads run synchronously on a reader
 * helper, while adds, updates and deletes are queued on a writer helper and run later on its
 * background thread. Both helpers are fetched from DataSet on each getInstance call, and the
 * single instance uses whichever pair was set last. Because writes are queued, a read right after
 * addMesssage or updateMessage can run before that write is applied.
 */
package cn.com.zenlevik.android.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;

import java.util.List;

public class IMessageDao {
	static DBHelp dbHelpReader;
	static DBHelp dbHelpWriter;
	private IMessageDao(){}
	private static final IMessageDao instance = new IMessageDao();

	/**
	 * Refreshes both static helpers on every call, so it must run before any other method here; a
	 * call with another context replaces the helpers for all users.
	 */
	public static IMessageDao getInstance(Context context) {
		dbHelpWriter = DataSet.getLocalDbWriter(context);
		dbHelpReader = DataSet.getLocalDbReader(context);
		return instance;
	}
	
	/**
	 * Keys match t_message column names; mgId is left for SQLite to assign. A null message is
	 * ignored.
	 */
	public void addMesssage(IMessage ms){
		Log.i(IMessageDao.class, "to addMesssage");
		if (ms != null) {
			ContentValues cv = new ContentValues();
			cv.put("messageCode", ms.getMessageCode());
			cv.put("sessionCode", ms.getSessionCode());
			cv.put("ipocidFrom", ms.getIpocidFrom());
			cv.put("ipocidTo", ms.getIpocidTo());
			cv.put("dateTime", ms.getTime());
			cv.put("date", ms.getDate());
			cv.put("type", ms.getType());
			cv.put("state", ms.getState());
			cv.put("imageUri", ms.getImageUri());
			cv.put("imageLength", ms.getImageLength());
			cv.put("body", ms.getBody());
			cv.put("repeat", ms.getRepeat());
			dbHelpWriter.insert("t_message", cv);
		}
		Log.i(IMessageDao.class, "to addMesssage finish");
	}
	
	public List<IMessage> getMessagesAll() {
		String sql = "select * from t_message";
		String[] args = {};
		// selectAll returns a raw List that holds IMessage objects for this table name, and it is
		// assigned here without a check.
		return dbHelpReader.selectAll(sql, args, "t_message");
	}
	
	public List<IMessage> getMessagesBySessionCode(String sessionCode) {
		String sql = "select * from t_message where sessionCode=?";
		String[] args = { sessionCode };
		return dbHelpReader.selectAll(sql, args, "t_message");
	}
	
	public List<IMessage> getLastMessageBySessionCode(String sessionCode) {
		// The highest mgId is the most recently inserted row, so the list holds at most one
		// message.
		String sql = "select * from t_message where sessionCode=? order by mgId desc limit 1";
		String[] args = { sessionCode };
		return dbHelpReader.selectAll(sql, args, "t_message");
	}
	
	/**
	 * @param messageCode
	 *            code of the message to delete
	 */
	public void deleteMessageByMessageCode(String messageCode) {
		Log.i(IMessageDao.class, "to deleteMessageById");
		String sql = "delete from t_message where messageCode=?";
		// Goes through update rather than del because the message code is a bound argument.
		dbHelpWriter.update(sql, new Object[] { messageCode });
		Log.i(IMessageDao.class, "to deleteMessageById finish");
	}
	/**
	 * delete all messages of a session
	 */
	public void deleteMessageBySessionCode(final String sessionCode) {
		Log.i(IMessageDao.class, "to deleteAllMessageBySessionCode");
		String sql = "delete from t_message where sessionCode=?";
		dbHelpWriter.update(sql, new Object[] { sessionCode });
		Log.i(IMessageDao.class, "to deleteAllMessageBySessionCode finish");		
	}
	/**
	 * delete all messages
	 */
	public void deleteAllMessage() {
		Log.i(IMessageDao.class, "to deleteAllMessageBySessionCode");
		// The always-true where clause matches every row; with no values to bind, del is used.
		String sql = "delete from t_message where 1=1";
		dbHelpWriter.del(sql);
		Log.i(IMessageDao.class, "to deleteAllMessageBySessionCode finish");		
	}	
	
	public void updateMessage(IMessage mg) {
		if (mg!=null) {
			Log.i(IMessageDao.class, "to updateSentMessage");
			String sql = "update t_message "
					+ "set sessionCode=?,ipocidFrom=?,ipocidTo=?,dateTime=?,date=?,"
					+ "type=?,state=?,imageUri=?,imageLength=?,body=?,repeat=? "
					+ "where messageCode=?";
			// Order follows the placeholders, with messageCode last for the where clause, so the
			// message code itself is never changed.
			Object[] bindArgs = { mg.getSessionCode(), mg.getIpocidFrom(),
					mg.getIpocidTo(), mg.getTime(), mg.getDate(),
					mg.getType(), mg.getState(), mg.getImageUri(),
					mg.getImageLength(), mg.getBody(), mg.getRepeat(), mg.getMessageCode() };
			dbHelpWriter.update(sql, bindArgs);
			Log.i(IMessageDao.class, "to updateSentMessage finish messageCode=" + mg.getMessageCode());
		}
	}

}
