/*
 * Owns the local SQLite database: it creates the tables, queues the writes from insert, update and
 * del onto one background looper thread, and runs reads synchronously on the caller's thread.
 * After DBActionStart() starts the thread, each write is wrapped in a Message for the thread's
 * Handler. That Handler opens a writable database, runs the statement in a transaction and closes
 * the database again. The read methods open a readable database, map cursor columns by position
 * into entity objects and close it. The static db field is shared by every instance, and both
 * paths lock on DBHelp.class, so a read and a queued write never run at the same time.
 */
package cn.com.zenlevik.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.engine.StructChatRoom;
import cn.com.zenlevik.android.engine.StructChatRoomList;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Notice;
import cn.com.zenlevik.android.entity.Session;

import java.util.ArrayList;
import java.util.List;

public class DBHelp extends SQLiteOpenHelper
{
	private static final String DBNAME = "ipoc_db";
	private static final String CREATE="CREATE TABLE IF NOT EXISTS ";
	/**
	 * Schema version handed to SQLiteOpenHelper; onUpgrade is empty, so raising it runs no
	 * migration code.
	 */
	private static final int version = 5;

	/**
	 * Static, so every DBHelp instance shares it; reads and queued writes reassign it inside
	 * synchronized(DBHelp.class) blocks and close it when done.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * Created on dbWriteThread after Looper.prepare(); it stays null until that thread runs, which
	 * is why dbActionDo polls for it.
	 */
	private Handler dbWriteHandler;

	/**
	 * Action codes carried in Message.arg1 and matched by the switch in handleMessage.
	 */
	private static final int DB_WRITE_ACTION_TYPE_INSERT_CV = 0;
	private static final int DB_WRITE_ACTION_TYPE_INSERT_CV_LIST = 1;
	private static final int DB_WRITE_ACTION_TYPE_UPDATE = 2;
	private static final int DB_WRITE_ACTION_TYPE_DELETE = 3;

	/**
	 * Payload for one queued write: param1 is a table name or SQL text; param2 is a ContentValues,
	 * a List of them, bind arguments or null, depending on the action code.
	 */
	private class dbWriteAction
	{
		public String param1 = "";
		public Object param2 = null;
	}

	/**
	 * Tables removed by dropTable; createTable builds more tables than these two.
	 */
	private String[] Tables =
	{ "t_message", "t_session_member" };

	/**
	 * Keeps DBActionStart from calling start() on dbWriteThread a second time.
	 */
	private boolean dbActionDoing = false;

	/**
	 * Single consumer of all queued writes, so they run one at a time in the order dbActionDo sent
	 * them.
	 */
	private Thread dbWriteThread = new Thread()
	{
		public void run()
		{
			// A Looper must exist on this thread before a Handler can be created here.
			Looper.prepare();
			Log.i(DBHelp.class, "[DB Action Thread BEGIN]");
			dbWriteHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					dbWriteAction action = (dbWriteAction) msg.obj;
					// Same lock as the read methods, so a read never overlaps with this block
					// opening, writing and closing db.
					synchronized( DBHelp.class )
					{

					try
					{
						// Reopened for each action because each action ends by closing it; if
						// opening fails, the exception is ignored and the switch below uses the
						// previous value of db.
						db = getWritableDatabase();
					}
					catch( Exception e )
					{
					}
					try
					{
						Log.i(DBHelp.class, "[DB Action Begin] action = "
								+ msg.arg1);
						switch( msg.arg1 )
						{
						case DB_WRITE_ACTION_TYPE_INSERT_CV:
						{
							ContentValues cv = (ContentValues) action.param2;
							if( cv != null )
							{
								db.beginTransaction();
								db.insert(action.param1, null, cv);
								db.setTransactionSuccessful();
								db.endTransaction();
							}
						}
							break;
						case DB_WRITE_ACTION_TYPE_INSERT_CV_LIST:
						{
							@SuppressWarnings("unchecked")
							List<ContentValues> cvs = (List<ContentValues>) action.param2;
							if( cvs != null )
							{
								// One transaction around the whole list, so 100 rows are committed
								// once rather than 100 times.
								db.beginTransaction();
								for( int i = 0; i < cvs.size(); i++ )
									db.insert(action.param1, null, cvs.get(i));
								db.setTransactionSuccessful();
								db.endTransaction();
							}

						}
							break;
						case DB_WRITE_ACTION_TYPE_UPDATE:
						{
							Log.i(DBHelp.class,
									"[DB Action Update] sql = " + action.param1);
							// bindArgs fill the ? placeholders of param1 in order; IMessageDao's
							// deletes also arrive here because they need bound values.
							Object[] bindArgs = (Object[]) action.param2;
							db.beginTransaction();
							// finally ends the transaction even when execSQL throws, and since
							// setTransactionSuccessful did not run in that case, the statement is
							// rolled back.
							try
							{
								db.execSQL(action.param1, bindArgs);
								db.setTransactionSuccessful();
							}
							finally
							{
								db.endTransaction();
							}
						}
							break;
						case DB_WRITE_ACTION_TYPE_DELETE:
						{
							db.beginTransaction();
							try
							{
								// No bind arguments are passed, so any values must already be part
								// of the SQL text.
								db.execSQL(action.param1);
								db.setTransactionSuccessful();
							}
							finally
							{
								db.endTransaction();
							}
						}
							break;
						}
						Log.i(DBHelp.class, "[DB Action End]");
					}
					catch( Exception e )
					{
						// Failures are only logged; the caller returned as soon as dbActionDo sent
						// the message.
						Log.i(DBHelp.class, "[DB Exception->]" + e.getMessage());
					}

					try
					{
						// Closed after every action, so the next action or read opens it again.
						db.close();
					}
					catch( Exception e )
					{
					}
					}
				}
			};
			// Logged once setup is done; Looper.loop() then blocks this thread and dispatches
			// queued messages to the handler above.
			Log.i(DBHelp.class, "[DB Action Thread END]");
			Looper.loop();
		};
	};

	public DBHelp( Context context )
	{
		// Opens or creates the database file named by DBNAME at schema version 5.
		super(context, DBNAME, null, version);
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		// Storing the open database in the static field lets createTable skip opening another one.
		this.db = db;
		createTable();
	}

	public void createTable()
	{
		// Inside onCreate db is already open; otherwise a writable database is opened. Each
		// statement is CREATE TABLE IF NOT EXISTS, so calling this again leaves existing tables
		// and their rows alone.
		if( db == null || !db.isOpen() )
		{
			db = getWritableDatabase();
		}
		db.execSQL(db_user_sql());
		db.execSQL(db_contact_sql());
		db.execSQL(db_message_sql());
		db.execSQL(db_content_resolver_sql());
		db.execSQL(db_chat_room_sql());
		db.execSQL(db_sessionlist_sql());
		db.execSQL(db_location_contact_sql());
		db.execSQL(db_chatroom_tree_sql());
		db.execSQL(db_chatroom_thread_sql());
		db.execSQL(db_thread_version_sql());

	}

	/**
	 * The parameter shadows the static field, and a null argument opens a writable database. The
	 * database is closed afterwards, and an SQLException ends the loop silently, leaving the later
	 * tables in place.
	 */
	public void dropTable( SQLiteDatabase db )
	{
		try
		{
			if( db == null )
			{
				db = getWritableDatabase();
			}
			if( Tables != null && Tables.length > 0 )
			{
				for( int i = 0; i < Tables.length; i++ )
				{
					String sql = "drop table if exists " + Tables[i];
					db.execSQL(sql);
				}
			}
			db.close();
		}
		catch( SQLException e )
		{
		}
	}

	/**
	 * Column order fixes the indexes used by selectAll's t_user branch and by getUserinfo: userId
	 * is 0, pwd 15 and version 16.
	 */
	private String db_user_sql()
	{
		return CREATE
				+ "t_user("
				+ "userId integer primary key autoincrement,"
				+ "ipocId 		varchar(16),"
				+ "displayName 	varchar(32),"
				+ "tag 			varchar(32),"
				+ "phoneNum 	varchar(11),"
				+ "email 		varchar(64),"
				+ "qq 			varchar(20),"
				+ "msn 			varchar(64),"
				+ "address 		varchar(64),"
				+ "birthday 	varchar(32),"
				+ "age 			integer,"
				+ "sex 			integer,"
				+ "sessionCode 	varchar(64),"
				+ "phonto 		BLOB,"
				+ "photoId 	    varchar(32),"
				+ "pwd 			varchar(32),"
				+ "version 	    varchar(32)"
				+ ")";
	}
	
	/**
	 * Column order sets selectAll's t_contact indexes, e.g. photo bytes at 15 and phoneBookName at
	 * 19; dmnode at 18 is not read there.
	 */
	private String db_contact_sql()
	{
		return CREATE
				+ "t_contact("
				+ "userId integer primary key autoincrement,"
				+ "ipocUserId 	varchar(16),"
				+ "ipocId 		varchar(16),"
				+ "displayName 	varchar(32),"
				+ "tag 			varchar(32),"
				+ "phoneNum 	varchar(11),"
				+ "email 		varchar(64),"
				+ "qq 			varchar(20),"
				+ "msn 			varchar(64),"
				+ "address 		varchar(64),"
				+ "birthday 	varchar(32),"
				+ "age 			integer,"
				+ "sex 			integer,"
				+ "type			integer," // Contact type
				+ "sessionCode 	varchar(64),"
				+ "phonto 		BLOB," // photo bytes
				+ "photoId 	    varchar(32),"
				+ "version 	    varchar(32),"
				+ "dmnode 	    varchar(32),"
				+ "phoneBookName varchar(32)"
				+ ")";
	}

	/**
	 * Column order sets selectAll's t_message indexes: body is 7, state 9 and repeat 12.
	 * IMessageDao writes these columns by name.
	 */
	private String db_message_sql()
	{
		return CREATE
				+ "t_message ("
				+ "mgId integer primary key autoincrement,"
				+ "messageCode 	varchar(32)," // message code
				+ "sessionCode 	varchar(32)," // message sessionCode
				+ "ipocidFrom 	varchar(16)," // sender
				+ "ipocidTo 	varchar(16)," // receiver
				+ "dateTime 	varchar(32)," // message dateTime
				+ "date			varchar(32),"
				+ "body 		TEXT," // message body
				+ "type 		integer," // message type
				+ "state 		integer," // message state
				+ "imageUri		TEXT,"
				+ "imageLength	integer,"
				+ "repeat       integer"
				+ ")";
	}

	/**
	 * selectAll's t_chat_room branch reads roomid at 1, name at 2 and photo at 5; cr_tree_index is
	 * not read there.
	 */
	private String db_chat_room_sql()
	{
		return CREATE 
		+ "t_chat_room(" 
		+ "cr_id integer primary key autoincrement,"
		+ "cr_roomid 		varchar(32),"// room id
		+ "cr_name 			varchar(64),"// room name
		+ "cr_display 		varchar(128),"// room description
		+ "cr_type   		integer,"
		+ "cr_photo			BLOB,"
		+ "cr_tree_index  	integer"
		+ ")";
	}
	/**
	 * selectAll reads only ctr_listTitle, at index 2, from this table.
	 */
	private String db_chatroom_tree_sql()
	{
		return CREATE 
		+ "t_channel_tree_name(" 
		+ "ctr_id integer primary key autoincrement,"
		+ "ctr_index  		integer," //listTitle index
		+ "ctr_listTitle   	varchar(32)"  //listTitle name
		+ ")";
	}
	/**
	 * Not read by selectAll; a single column, such as tv_version, can be fetched with
	 * getSingleComlumn.
	 */
	private String db_thread_version_sql()
	{
		return CREATE 
		+ "t_thread_version_name(" 
		+ "tv_id integer primary key autoincrement,"
		+ "tv_version  		integer," //version
		+ "tv_roomid   		varchar(32)"  //roomid
		+ ")";
	}
	/**
	 * ct_apply is stored as an integer; selectAll turns 0 into false and any other value into
	 * true.
	 */
	private String db_chatroom_thread_sql()
	{
		return CREATE 
		+ "t_channel_thread_name(" 
		+ "ct_id integer primary key autoincrement,"
		+ "ct_cmid	 		varchar(32)," //cm id
		+ "ct_title			varchar(32)," //title
		+ "ct_dateTime 		varchar(32)," //dateTime
		+ "ct_description	varchar(64)," //description
		+ "ct_displayName	varchar(32)," //displayName
		+ "ct_ipocid		varchar(32)," //ipocid
		+ "ct_type  		integer,"     //type
		+ "ct_apply			integer"      //apply
		+ ")";
	}
	/**
	 * selectAll's t_sessionlist branch reads indexes 1 through 6; s_date at 7 is not read there.
	 */
	private String db_sessionlist_sql()
	{
		return CREATE
				+ "t_sessionlist("
				+ "s_id integer primary key autoincrement,"
				+ "s_sessionCode	varchar(32)," // sessionCode
				+ "s_name			varchar(32)," // sessionName
				+ "s_type			integer,"     // session type
				+ "s_unreadCount	integer,"     // unreadCount of Messages
				+ "s_photo			varchar(32),"
				+ "s_CallRetrieveId varchar(32)," // CallRetrieveId
				+ "s_date			integer"
				+ ")";
	}

	/**
	 * selectAll's t_location_contact branch reads by position, e.g. l_time at 6 as presence and
	 * l_dist at 5 as location; columns 7 to 10 are not read.
	 */
	private String db_location_contact_sql()
	{
		return CREATE
				+ "t_location_contact("
				+ "l_id integer primary key autoincrement,"
				+ "l_ipocid	 		varchar(16)," // Contact.ipocId
				+ "l_display 		varchar(32)," // Contact.displayName
				+ "l_tag		 	varchar(64)," // Contact.tag
				+ "l_photoid		varchar(32)," // Contact.photoId
				+ "l_dist 			varchar(32)," // Contact.location
				+ "l_time 			varchar(64)," // Contact.presence
				+ "l_sina 			integer,"
				+ "l_renren 		integer,"
				+ "l_tencent 		integer,"
				+ "l_album 			integer,"
				+ "l_age 			integer," // Contact.age
				+ "l_sex 			integer,"
				+ "l_type			integer" // Contact type
				+ ")";
	}

	/**
	 * selectAll loads the rows of this table into DataSet's old phone book list rather than into
	 * the list it returns.
	 */
	private String db_content_resolver_sql()
	{
		return CREATE
				+ "t_content_resolver ("
				+ "crId integer primary key autoincrement,"
				+ "dislayName 	varchar(16)," // dislayName
				+ "phoneNum 	varchar(16)" // phoneNum
				+ ")";
	}

	/**
	 * Hands one write to the writer thread without waiting for it to run. It polls every 5 ms for
	 * the handler, and after 400 tries, about 2 seconds, it returns and the write is discarded;
	 * that is the result whenever DBActionStart was never called.
	 */
	private void dbActionDo( int type, String param1, Object param2 )
	{
		// wait a short while for the write thread to create its handler
		int retry = 400;
		while( dbWriteHandler == null )
		{
			Log.i(DBHelp.class, "[DB Waiting ready!!]");
			try
			{
				Thread.sleep(5);
			}
			catch( Exception e )
			{
			}
			retry--;
			if( retry <= 0 )
				return;
		}
		// obtainMessage takes a pooled Message already targeted at this handler; arg1 selects the
		// switch case and obj carries the payload.
		Message dbMsg = dbWriteHandler.obtainMessage();
		dbWriteAction action = new dbWriteAction();
		action.param1 = param1;
		action.param2 = param2;
		dbMsg.arg1 = type;
		dbMsg.obj = action;
		dbWriteHandler.sendMessage(dbMsg);
	}

	/**
	 * Must run before the first insert, update or del, or those calls find no handler and give up.
	 */
	public void DBActionStart()
	{
		if( !dbActionDoing )
		{
			dbActionDoing = true;
			dbWriteThread.start();
		}
	}

	public void DBActionStop()
	{
		// Only clears dbActionDoing; nothing here touches the looper or the thread.
		dbActionDoing = false;
	}

	public void insert( String tableName, ContentValues cv )
	{
		dbActionDo(DB_WRITE_ACTION_TYPE_INSERT_CV, tableName, cv);
	}

	public void insert( String tableName, List<ContentValues> cvs )
	{
		dbActionDo(DB_WRITE_ACTION_TYPE_INSERT_CV_LIST, tableName, cvs);
	}

	public void update( String sql, Object[] bindArgs )
	{
		dbActionDo(DB_WRITE_ACTION_TYPE_UPDATE, sql, bindArgs);
	}

	/**
	 * Suits statements with no parameters; deletes that need bound values go through update
	 * instead.
	 */
	public void del( String sql )
	{
		dbActionDo(DB_WRITE_ACTION_TYPE_DELETE, sql, null);
	}

	/**
	 * Runs sql synchronously and turns each row into an object chosen by tabName, reading columns
	 * by position, so sql must return every column in table order, as select * does. An unmatched
	 * tabName yields an empty list. On any exception the rows built so far are returned and
	 * ContactController.reset_contact_list_version() is called, whatever the table.
	 */
	@SuppressWarnings("rawtypes")
	public List selectAll( String sql, String[] args, String tabName )
	{
		Contact ct;
		IMessage mg;
		Session session;
		List lt = new ArrayList();
		synchronized( DBHelp.class )
		{
		try
		{
			// Opened under the lock and closed at the end, because the writer thread also closes
			// db after each action.
			db = this.getReadableDatabase();
			Cursor c = db.rawQuery(sql, args);

			if( tabName.equals("t_contact") )
			{
				while( c.moveToNext() )
				{
					ct = new Contact();
					ct.setUserId(c.getInt(0));
					ct.setTag(c.getString(4));
					ct.setSex(c.getInt(12));
					ct.setSessionCode(c.getString(14));
					ct.setPhoto(c.getBlob(15));// photo bytes
					ct.setPhotoId(c.getString(16));
					ct.setiQq(c.getString(7));
					ct.setIpocId(c.getString(2));
					ct.setiPhoneNumber(c.getString(5));
					ct.setiMsn(c.getString(8));
					ct.setiEmail(c.getString(6));
					ct.setDisplayName(c.getString(3));
					ct.setBirthday(c.getString(10));
					ct.setAge(c.getInt(11));
					ct.setType(c.getInt(13));
					ct.setAddress(c.getString(9));
					ct.setVersion(c.getString(17));
					ct.setPhoneBookName(c.getString(19));
					lt.add(ct);
				}
				c.close();
			}
			else if( tabName.equals("t_location_contact") )
			{
				while( c.moveToNext() )
				{
					ct = new Contact();
					ct.setUserId(c.getInt(0));
					ct.setTag(c.getString(3));
					ct.setSex(c.getInt(12));
					ct.setPhotoId(c.getString(4));
					ct.setIpocId(c.getString(1));
					ct.setDisplayName(c.getString(2));
					ct.setPresence(c.getString(6));
					ct.setAge(c.getInt(11));
					ct.setType(c.getInt(13));
					ct.setLocation(c.getString(5));
					lt.add(ct);
				}
				c.close();
			}
			else if( tabName.equals("t_user") )
			{
				while( c.moveToNext() )
				{
					ct = new Contact();
					ct.setUserId(c.getInt(0));
					ct.setTag(c.getString(3));
					ct.setSex(c.getInt(11));
					ct.setSessionCode(c.getString(12));
					ct.setPhoto(c.getBlob(13));
					ct.setPhotoId(c.getString(14));
					ct.setiQq(c.getString(6));
					ct.setIpocId(c.getString(1));
					ct.setiPhoneNumber(c.getString(4));
					ct.setiMsn(c.getString(7));
					ct.setiEmail(c.getString(5));
					ct.setDisplayName(c.getString(2));
					ct.setBirthday(c.getString(9));
					ct.setAge(c.getInt(10));
					ct.setAddress(c.getString(8));
					ct.setPwd(c.getString(15));
					ct.setVersion(c.getString(16));
					lt.add(ct);
				}
				c.close();
			}
			else if( tabName.equals("t_message") )
			{
				while( c.moveToNext() )
				{
					mg = new IMessage();
					mg.setMessageCode(c.getString(1));
					mg.setSessionCode(c.getString(2));
					mg.setIpocidFrom(c.getString(3));
					mg.setIpocidTo(c.getString(4));
					mg.setBody(c.getString(7));
					mg.setImageUri(c.getString(10));
					mg.setImageLength(c.getInt(11));
					mg.setState(c.getInt(9));
					mg.setTime(c.getString(5));
					mg.setDate(c.getString(6));
					mg.setType(c.getInt(8));
					mg.setRepeat(c.getInt(12));
					lt.add(mg);
				}
				c.close();
			}
			else if( tabName.equals("t_content_resolver") )
			{
				// These rows fill the singleton DataSet's old phone book list; the display name is
				// copied into both displayName and phoneBookName, and lt stays empty.
				DataSet dataSet = DataSet.getInstance();
				while( c.moveToNext() )
				{
					ct = new Contact();
					ct.setDisplayName(c.getString(1));
					ct.setiPhoneNumber(c.getString(2));
					ct.setPhoneBookName(c.getString(1));
					dataSet.addOldPhoneBookList(ct);
				}
				c.close();
			}
			else if( tabName.equals("t_chat_room") )
			{
				StructChatRoom channel;
				while( c.moveToNext() )
				{
					channel = new StructChatRoom();
					channel.name = c.getString(2);
					channel.id = c.getString(1);
					channel.photo = c.getBlob(5);
					channel.description = c.getString(3);
					// The integer type is kept on the channel as a string, e.g. 2 becomes "2".
					channel.type = c.getInt(4) + "";
					lt.add(channel);
				}
				c.close();
			}
			else if( tabName.equals("t_sessionlist") )
			{
				while( c.moveToNext() )
				{
					session = new Session();
					session.setDisplayName(c.getString(2));
					session.setIpocidCallRetrieve(c.getString(6));
					session.setPhotoId(c.getString(5));
					session.setType(c.getInt(3));
					session.setMessageUnreadCount(c.getInt(4));
					session.setSessionCode(c.getString(1));
					Log.d(DBHelp.class,"ipocId=" + session.getIpocidCallRetrieve() + "  unReadCount="+ session.getMessageUnreadCount()); 
					lt.add(session);
				}
				c.close();
			}
			else if( tabName.equals("t_channel_thread_name") )
			{
				Notice th;
				while( c.moveToNext() )
				{
					th = new Notice();
					th.setId(c.getInt(0));
					th.setDateTime(c.getString(3));
					th.setDescription(c.getString(4));
					th.setDisplayName(c.getString(5));
					th.setIpocid(c.getString(6));
					th.setTitle(c.getString(2));
					th.setType(c.getInt(7));
					th.setApply(c.getInt(8) == 0 ? false : true);
					lt.add(th);
				}
				c.close();
			}
			else if( tabName.equals("t_channel_tree_name") )
			{
				StructChatRoomList cl;
				while( c.moveToNext() )
				{
					cl = new StructChatRoomList();
					// Only ctr_listTitle is read; the index column is ignored.
					cl.listName = c.getString(2);
					lt.add(cl);
				}
				c.close();
			}
			else if( tabName.equals("t_chat_room_member") )
			{
				// Columns are read by position, and index 5 is skipped.
				while( c.moveToNext() )
				{
					ct = new Contact();
					ct.setIpocId(c.getString(1));
					ct.setDisplayName(c.getString(2));
					ct.setCusertype(c.getInt(3));
					ct.setPhotoId(c.getString(4));

					ct.setSex(c.getInt(6));
					lt.add(ct);
				}
				c.close();
			}
			db.close();
		}
		catch( Exception e )
		{
			Log.i(DBHelp.class, "[select data exception]" + sql + "->"
					+ e.getMessage());
			ContactController.reset_contact_list_version();
		}
		}
		return lt;
	}

	/**
	 * Maps the last row of the result using the t_user column layout; returns null when there are
	 * no rows or the query fails.
	 */
	public Contact getUserinfo( String sql, String[] args )
	{
		Contact ct = null;
		synchronized( DBHelp.class )
		{
		try
		{
			db = this.getReadableDatabase();
			Cursor c = db.rawQuery(sql, args);
			if( c.moveToLast() )
			{
				ct = new Contact();
				ct.setUserId(c.getInt(0));
				ct.setTag(c.getString(3));
				ct.setSex(c.getInt(11));
				ct.setSessionCode(c.getString(12));
				ct.setPhoto(c.getBlob(13));// photo bytes
				ct.setPhotoId(c.getString(14));
				ct.setiQq(c.getString(6));
				ct.setIpocId(c.getString(1));
				ct.setiPhoneNumber(c.getString(4));
				ct.setiMsn(c.getString(7));
				ct.setiEmail(c.getString(5));
				ct.setDisplayName(c.getString(2));
				ct.setBirthday(c.getString(9));
				ct.setAge(c.getInt(10));
				ct.setAddress(c.getString(8));
				ct.setPwd(c.getString(15));
				ct.setVersion(c.getString(16));
			}
			c.close();
			db.close();
		}
		catch( Exception e )
		{
			Log.i(DBHelp.class, "[select data exception]" + sql + "->"
					+ e.getMessage());
		}
		}
		return ct;
	}

	/**
	 * Returns the int in coumlumnIndex of the first row, or 0 when there is no row or the query
	 * throws; e.g. a first row whose column 0 holds 7 returns 7.
	 */
	public int getSingleComlumn( String sql, String[] args, int coumlumnIndex )
	{
		int version = 0;
		Cursor c = null;
		synchronized( DBHelp.class )
		{
		try
		{
			db = this.getReadableDatabase();
			c = db.rawQuery(sql, args);
			if( c.moveToNext() )
			{
				version = c.getInt(coumlumnIndex);
			}
			c.close();
			db.close();
			// Clearing db keeps the finally block from closing the database a second time.
			db = null;
		}
		catch( Exception e )
		{
			Log.i(DBHelp.class, "[select data exception]" + sql + "->"
					+ e.getMessage());
		}
		finally
		{
			if( c != null )
			{
				c.close();
			}
			if( db != null )
			{
				db.close();
			}
		}
		}
		return version;
	}
}
