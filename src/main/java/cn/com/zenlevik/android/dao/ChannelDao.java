/*
 * Keeps chat-room data in local database tables: rooms grouped by tree index, tree titles, thread
 * notices per room, thread versions, room members and member versions. getInstance must run before
 * any other method, because it fills the static reader and writer helpers that every query uses.
 * Most save methods delete the old rows for a room id or tree index before inserting the new ones,
 * and most catch exceptions and only log them. channlTreeRead reads titles and rooms back and
 * passes them to ChatRoomController, with tree index 0 sent as a flat room list and indexes from 1
 * up sent as tree branches.
 */
package cn.com.zenlevik.android.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.engine.StructChatRoom;
import cn.com.zenlevik.android.engine.StructChatRoomList;
import cn.com.zenlevik.android.engine.StructChatRoomTree;
import cn.com.zenlevik.android.engine.StructParamInfo;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.ChannelList;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Notice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelDao {
	/**
	 * Static, so every caller of the single instance shares whichever helpers the latest
	 * getInstance call set.
	 */
	static DBHelp dbHelpReader;
	static DBHelp dbHelpWriter;
	private final static ChannelDao instance = new ChannelDao();

	private ChannelDao() {
	}

	/**
	 * The instance is created only once, but both helpers are fetched again from DataSet on every
	 * call for the given context.
	 */
	public static ChannelDao getInstance(Context context) {
		dbHelpWriter = DataSet.getLocalDbWriter(context);
		dbHelpReader = DataSet.getLocalDbReader(context);
		return instance;
	}

	// 转义SQL字符串中的单引号
	private static String escape(String value) {
		// Doubling each quote keeps the value inside the quoted SQL literal, so a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns every room stored under this tree index, in the order selectAll gives, with the
	 * array sized exactly to the result list.
	 */
	public StructChatRoom[] getChannelsByTreeIndex(int treeIndex) {

		String sql = "select * from t_chat_room where cr_tree_index="
				+ treeIndex;
		List<StructChatRoom> channellist = dbHelpReader.selectAll(sql, null,
				"t_chat_room");
		StructChatRoom[] struct = new StructChatRoom[channellist.size()];
		return channellist.toArray(struct);
	}

	public void delAllChannels() {

		// 删除数据
		String sql = "delete from t_chat_room" + " where 1=1";
		dbHelpWriter.del(sql);

	}

	public void delChannelsByTreeIndex(int treeIndex) {
		String sql = "delete from t_chat_room" + " where cr_tree_index="
				+ treeIndex;
		dbHelpWriter.del(sql);
	}

	/**
	 * For each tree index it handles, deletes that index's rows and then inserts one row per
	 * Channel in its map. With from 2 and four lists, indexes 2 and 3 are rewritten and indexes 0
	 * and 1 stay as they were. An exception is logged and stops the loop, so later indexes keep
	 * their old rows.
	 */
	public void insertMoreChannels(ArrayList<ChannelList> cList, int from) {
		Log.i(ChannelDao.class, "to update channels");
		try {
			if (from != 0) {
				// 仅更新部分树
				for (int i = from; i < cList.size(); i++) {
					// Walks the map's keys and looks up each Channel again by key.
					Iterator<String> it = cList.get(i).getChannels().keySet()
							.iterator();

					String sql = "delete from t_chat_room"
							+ " where cr_tree_index=" + i;
					dbHelpWriter.del(sql);

					while (it.hasNext()) {
						String key = it.next().toString();
						Channel cl = cList.get(i).getChannels().get(key);
						ContentValues cv = new ContentValues();
						cv.put("cr_roomid", cl.getId());
						cv.put("cr_name", cl.getDisplayName());
						cv.put("cr_photo", cl.getPhoto());
						cv.put("cr_type", cl.getRoomType());
						cv.put("cr_display",
								cl.getDescription());
						// Stores the list position as the tree index, which matches ctr_index in
						// t_channel_tree_name and the argument of getChannelsByTreeIndex.
						cv.put("cr_tree_index", i);
						dbHelpWriter.insert("t_chat_room",
								cv);
					}
				}

			} else {
				// 正常保存, 刷新channellist
				for (int i = 0; i < cList.size(); i++) {
					Iterator<String> it = cList.get(i).getChannels().keySet()
							.iterator();

					String sql = "delete from t_chat_room"
							+ " where cr_tree_index=" + i;
					dbHelpWriter.del(sql);

					while (it.hasNext()) {
						String key = it.next().toString();
						Channel cl = cList.get(i).getChannels().get(key);
						ContentValues cv = new ContentValues();
						cv.put("cr_roomid", cl.getId());
						cv.put("cr_name", cl.getDisplayName());
						cv.put("cr_photo", cl.getPhoto());
						cv.put("cr_type", cl.getRoomType());
						cv.put("cr_display",
								cl.getDescription());
						cv.put("cr_tree_index", i);
						dbHelpWriter.insert("t_chat_room",
								cv);
					}

					// Always true in this branch, so only tree index 0 is rewritten and the other
					// indexes stay as they are.
					if (from == 0) {
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.i(ChannelDao.class, e.toString());
		}
		Log.i(ChannelDao.class, "to update channels finish");
	}

	public void setChannels(ArrayList<ChannelList> cList, int from) {
		if (cList != null) {
			insertMoreChannels(cList, from);
		}
	}

	/**
	 * Writes tree titles only, not the rooms; with a null list nothing changes.
	 */
	public void setChannelList(ArrayList<ChannelList> clList, int from) {
		if (clList != null) {
			channelTreeSave(clList, from);
		}
	}

	public ArrayList<Notice> channelThreadRead(String cmid) {

		// Returns at most 100 notices for the room; cmid is escaped before it goes into the
		// literal.
		String sql = "select * from t_channel_thread_name where ct_cmid='"
				+ escape(cmid) + "'" + " limit 100";
		ArrayList<Notice> channlelist = (ArrayList<Notice>) dbHelpReader
				.selectAll(sql, null, "t_channel_thread_name");
		return channlelist;

	}

	public void channelThreadSave(ArrayList<Notice> threadList, String roomid) {
		Log.i(ChannelDao.class, "to update channelThread");

		ThreadSaveBuildSql(threadList, roomid);

		Log.i(ChannelDao.class, "to update channelThread finish");
	}

	/**
	 * Only inserts and never deletes, so channelThreadSave adds to a room's existing notices,
	 * while ChannelThreadDataChange deletes them first. isApply is stored as 1 or 0.
	 */
	private void ThreadSaveBuildSql(ArrayList<Notice> threadList, String roomid) {
		try {

			for (Notice th : threadList) {

				ContentValues cv = new ContentValues();
				cv.put("ct_cmid", roomid);
				cv.put("ct_title", th.getTitle());
				cv.put("ct_dateTime",
						th.getDateTime());
				cv.put("ct_description",
						th.getDescription());
				cv.put("ct_displayName",
						th.getDisplayName());
				cv.put("ct_ipocid", th.getIpocid());
				cv.put("ct_type", th.getType());
				cv.put("ct_apply",
						th.isApply() ? 1 : 0);
				dbHelpWriter.insert(
						"t_channel_thread_name", cv);
			}

		} catch (Exception e) {
			Log.i(ChannelDao.class, e.toString());
		}
	}

	public void delAllChannelThread() {
		String sql = "delete from t_channel_thread_name" + " where 1=1";
		dbHelpWriter.del(sql);

	}

	public void delChannelThreadByRoomId(String roomid) {
		String sql = "delete from t_channel_thread_name" + " where ct_cmid='"
				+ escape(roomid) + "'";
		dbHelpWriter.del(sql);
	}

	/**
	 * Replaces the room's notices first and records the version afterwards, so a stored version
	 * always comes after its data was written.
	 */
	public void ChannelThreadDataChange(String roomid, int version,
			ArrayList<Notice> threadList) {
		String sql = "delete from t_channel_thread_name" + " where ct_cmid='"
				+ escape(roomid) + "'";
		dbHelpWriter.del(sql);
		ThreadSaveBuildSql(threadList, roomid);
		channelThreadVersionSave(version, roomid);
	}

	// 删除树
	public void channelTreeDelByIndex(int index) {
		String sql = "delete from t_channel_tree_name" + " where ctr_index="
				+ index;
		dbHelpWriter.del(sql);
	}

	// 删除树
	public void delAllChannelTree() {
		String sql = "delete from t_channel_tree_name";
		dbHelpWriter.del(sql);
	}

	// 读取树
	public void channlTreeRead() {
		// Sorted by ctr_index, so list position i lines up with tree index i as long as the stored
		// indexes run without gaps from 0.
		String sql = "select * from t_channel_tree_name order by ctr_index";
		ArrayList<StructChatRoomList> clList = (ArrayList<StructChatRoomList>) dbHelpReader
				.selectAll(sql, null, "t_channel_tree_name");

		// With no stored titles, nothing is sent to the controller.
		if (clList != null && clList.size() > 0) {
			StructParamInfo info = new StructParamInfo();
			// Rooms under tree index 0 are reported as the flat room list; the title row for index
			// 0 is used only to test that data exists.
			info.chatRooms = getChannelsByTreeIndex(0);
			ChatRoomController.eventChatRoomListGet(true, info, 66, false);
			StructChatRoomTree tree = new StructChatRoomTree();
			// One slot shorter because row 0 is left out of the tree: with three title rows, rows
			// 1 and 2 fill slots 0 and 1.
			tree.channelList = new StructChatRoomList[clList.size() - 1];

			for (int i = 1; i < clList.size(); i++) {
				tree.channelList[i - 1] = clList.get(i);
				// Each branch gets the rooms stored under the same tree index as its title row.
				tree.channelList[i - 1].channels = getChannelsByTreeIndex(i);
			}

			ChatRoomController.eventChatRoomTreeGet(tree, false);
		}
	}

	// 保存树
	public void channelTreeSave(ArrayList<ChannelList> cList, int from) {
		Log.i(ChannelDao.class, "to insert channelTree");
		try {
			int i;
			// Mirrors insertMoreChannels. With from 0, only title row 0 is deleted and rewritten,
			// because of the break below. Otherwise every row except index 0 is deleted and
			// indexes 1 to size-1 are written.
			if (from == 0) {
				i = 0;
				String sql = "delete from t_channel_tree_name"
						+ " where ctr_index=0";
				dbHelpWriter.del(sql);
			} else {
				// 仅更新部分树
				i = 1;
				String sql = "delete from t_channel_tree_name"
						+ " where ctr_index!=0";
				dbHelpWriter.del(sql);
			}
			for (; i < cList.size(); i++) {
				ChannelList cl = cList.get(i);
				ContentValues cv = new ContentValues();
				cv.put("ctr_index", i);
				cv.put("ctr_listTitle",
						cl.getListTitle());
				dbHelpWriter.insert("t_channel_tree_name",
						cv);
				if (from == 0) {
					break;
				}
			}

		} catch (Exception e) {
			Log.i(ChannelDao.class, e.toString());
		}

		Log.i(ChannelDao.class, "to insert channelTree finish");

	}

	/**
	 * Keeps a single version row per room by deleting any earlier row before the insert.
	 */
	private void channelThreadVersionSave(int version, String roomid) {
		Log.i(ChannelDao.class, "to channelThreadVersionSave");

		try {
			String sql = "delete from t_thread_version_name" + " where tv_roomid='"
					+ escape(roomid) + "'";
			dbHelpWriter.del(sql);
			ContentValues cv = new ContentValues();
			cv.put("tv_version", version);
			cv.put("tv_roomid", roomid);
			dbHelpWriter.insert("t_thread_version_name", cv);
		} catch (Exception e) {
			Log.i(ChannelDao.class, e.toString());
		}

		Log.i(ChannelDao.class, "to update channelThread finish");
	}

	public void DelAllChannelThreadVersion() {
		String sql = "delete from t_thread_version_name";
		dbHelpWriter.del(sql);		
	}
	public int getChannelThreadVersion(String roomid) {
		// The room id is passed as a bound argument here instead of being escaped into the text.
		String sql = "select * from t_thread_version_name where tv_roomid=?";
		String[] str = {roomid};
		int version = dbHelpReader.getSingleComlumn(sql, str, 1);
		return version;
	}

	public List<Contact> getMembers(String roomid) {
		String sql = "select * from t_chat_room_member where cm_roomid='"
				+ escape(roomid) + "'";
		List<Contact> members = (ArrayList<Contact>) dbHelpReader.selectAll(
				sql, null, "t_chat_room_member");
		return members;
	}

	/**
	 * Replaces the room's member rows. A null members list throws inside the try after the delete
	 * has run, so the room is left with no members and the exception is only logged.
	 */
	public void channelMemberSave(List<Contact> members, String roomid) {
		Log.i(ChannelDao.class, "to update channelThread");
		
		try {
			String sql = "delete from t_chat_room_member" + " where cm_roomid='"
					+ escape(roomid) + "'";
			dbHelpWriter.del(sql);
			for (Contact ct : members) {

				ContentValues cv = new ContentValues();
				cv.put("cm_roomid", roomid);
				cv.put("cm_ipocid", ct.getIpocId());
				cv.put("cm_user_name",
						ct.getDisplayName());
				cv.put("cm_cursetype",
						ct.getCusertype());
				cv.put("cm_photoid", ct.getPhotoId());
				cv.put("cm_sex", ct.getSex());
				dbHelpWriter
						.insert("t_chat_room_member",
								cv);
			}
		} catch (Exception e) {
			Log.i(ChannelDao.class, e.toString());
		}

		Log.i(ChannelDao.class, "to update channelThread finish");
		
	}

	public void delAllChannelMemberVersion() {
		String sql = "delete from t_member_verion";
		dbHelpWriter.del(sql);
		
	}

	/**
	 * Keeps one version row per room. There is no try here, so exceptions reach the caller,
	 * possibly after the old row has already been deleted.
	 */
	public void updateMemberVersionByRoomId(int version, String roomid) {
		String sql = "delete from t_member_verion" + " where roomid='"
				+ escape(roomid) + "'";
		dbHelpWriter.del(sql);
		ContentValues cv = new ContentValues();
		cv.put("version", version);
		cv.put("roomid", roomid);
		dbHelpWriter.insert("t_member_verion", cv);		
	}
}
