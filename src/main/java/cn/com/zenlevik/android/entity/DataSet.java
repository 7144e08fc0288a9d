/*
 * Holds the app's in-memory state in one eagerly created instance: the signed-in user, the session
 * list, contacts with an id-keyed index, two phone-number-keyed phone books, search and nearby
 * results, channels and image info. The contact list and its map are kept in step by the add,
 * update and delete methods, so lookups by id go through the map while order comes from the list.
 * Channels live in one flat id-keyed map, and the same Channel objects are also placed into the
 * grouped channelsTree, whose slot 0 is kept for the recommend list. Session updates move the
 * touched session to the head of the list, and the contact-based ones also persist it through
 * SessionListDao.
 */
package cn.com.zenlevik.android.entity;

import android.content.Context;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.dao.DBHelp;
import cn.com.zenlevik.android.dao.SessionListDao;
import cn.com.zenlevik.android.engine.StructChatRoom;
import cn.com.zenlevik.android.engine.StructChatRoomList;
import cn.com.zenlevik.android.engine.StructPocSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DataSet {
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static final DataSet instance = new DataSet();
	/**
	 * Writer and reader are two separate DBHelp objects, each created by its own getter on first
	 * use.
	 */
	public static DBHelp localDbWriter = null;
	public static DBHelp localDbReader = null;
	private StructPocSetting setting = new StructPocSetting();
	private Contact userInfo = new Contact();
	private List<Session> sessionList = new ArrayList<Session>();
	/**
	 * Reused buffer that getVisableSessionList clears and refills on each call, not a separate
	 * copy kept up to date.
	 */
	private List<Session> vSessionList = new ArrayList<Session>();
	/**
	 * Index of mContact_List by ipocId; the methods that change the list update this map too, and
	 * addContact relies on it to skip ids already present.
	 */
	private HashMap<String, Contact> mContact_ListMap = new HashMap<String, Contact>();
	private ArrayList<Contact> mContact_List = new ArrayList<Contact>();
	/**
	 * Both phone books are keyed by phone number, so a contact with the same number replaces the
	 * earlier entry.
	 */
	private HashMap<String, Contact> phoneBookList = new HashMap<String, Contact>();
	private HashMap<String, Contact> oldPhoneBookList = new HashMap<String, Contact>();
	private List<Contact> searchContactList = new ArrayList<Contact>();

	private List<Contact> nearByContacts = new ArrayList<Contact>();
	/**
	 * Read by appendNearByContactList: true appends the next batch, false replaces the current
	 * results.
	 */
	public boolean isAppend = false;
	/**
	 * 最爱列表
	 */
	private List<ContactList> ContactPreferTree = new ArrayList<ContactList>();
	private List<ResPhoto> ContactPhotoHit = new ArrayList<ResPhoto>();
	/**
	 * All known channels by id, in insertion order; the lists in channelsTree hold the same
	 * Channel objects, so a change made through one is seen through the other.
	 */
	private LinkedHashMap<String, Channel> channels = new LinkedHashMap<String, Channel>();
	/**
	 * Index 0 is the reserved recommend list; the lists after it come from channelTreeBuild.
	 */
	private List<ChannelList> channelsTree = new ArrayList<ChannelList>();

	/**
	 * channelTreeBuild keeps this many leading lists when it rebuilds the tree.
	 */
	public static final int CHANNEL_RESERVE_COUNT = 1;//保留频道数修改请一定要对应下面的索引
	public static final int CHANNEL_RESERVE_RECOMMEND_INDEX = 0;

	private HashMap<String, ImageInfo> ImageInfo = new HashMap<String, ImageInfo>();

	public static DataSet getInstance() {
		return instance;
	}

	private DataSet() {
	}

	public StructPocSetting getSetting() {
		return setting;
	}

	public void setSetting(StructPocSetting setting) {
		this.setting = setting;
	}

	/**
	 * The Context of the first call builds the helper; later calls return that same object and
	 * ignore their context.
	 */
	public static DBHelp getLocalDbWriter(Context context) {

		if (localDbWriter == null)
			localDbWriter = new DBHelp(context);
		return localDbWriter;
	}

	public static DBHelp getLocalDbReader(Context context) {

		if (localDbReader == null)
			localDbReader = new DBHelp(context);
		return localDbReader;
	}

	public Contact getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Contact userInfo) {
		this.userInfo = userInfo;
	}
	
	/**
	 * Returns an empty string instead of failing when setUserInfo was given null.
	 */
	public String getMyIpocId() {
		return userInfo == null ? "" :userInfo.getIpocId();
	}

	public List<Session> getSessionList() {
		return sessionList;
	}
	
	/**
	 * Rebuilds the buffer from sessionList in order, leaving out type 3 sessions; the same list
	 * object is returned each time, so a caller that keeps it sees it change on the next call.
	 */
	public List<Session> getVisableSessionList() {
		if(vSessionList != null && vSessionList.size() > 0)
			vSessionList.clear();
		for(Session s : sessionList){
			// type 3 is a chat room session
			if(s.getType() != 3)
				vSessionList.add(s);
		}
		return vSessionList;
	}

	/**
	 * Linear scan returning the first session whose code matches, or null when the code is null or
	 * absent.
	 */
	public Session getSessionByCode(String sessionCode) {
		if (sessionCode != null) {
			for (int i = 0; i < sessionList.size(); i++) {
				Session ms = sessionList.get(i);
				if (ms.getSessionCode().equals(sessionCode)) {
					return ms;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Returns -1 for a null or unknown code, which sessionRemove(int) treats as nothing to remove.
	 */
	public int getSessionIndexByCode(String sessionCode) {
		if (sessionCode != null) {
			for (int i = 0; i < sessionList.size(); i++) {
				Session ms = sessionList.get(i);
				if (ms.getSessionCode().equals(sessionCode)) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	public void setSessionList(List<Session> sessions) {
		sessionList = sessions;
	}

	/**
	 * Falls back to a temporary Contact built from the session's own id, photo id and name when
	 * the id is not in the contact map; that contact is not added to the map.
	 */
	public Contact sessionContact(Session session) {
		Contact contact = getContact(session.getIpocidCallRetrieve());
		if (contact == null) {
			contact = new Contact();
			contact.setIpocId(session.getIpocidCallRetrieve());
			contact.setPhotoId(session.getPhotoId());
			contact.setDisplayName(session.getDisplayName());
		}
		return contact;
	}
	/**
	 * Writes the session through SessionListDao using the context from Util and hands the same
	 * object back.
	 */
	public Session sessionListUpdateToDB(Session  s){
		SessionListDao sDao = SessionListDao.getInstance(Util.getContext());
		sDao.updateSessionList(s);
		return s;
	}
	/**
	 * Refreshes the matching session's name, photo and id from the contact map, then moves it to
	 * the head and persists it; when the session has no known contact it is only moved and
	 * persisted.
	 */
	public void sessionListUpdate(String sessionCode) {
		Session tempSession = getSessionByCode(sessionCode);
		Contact c = null;
		if (tempSession != null) {
			c = getContact(tempSession.getIpocidCallRetrieve());
		}
		for (int i = 0; i < sessionList.size(); i++) {
			Session ms = sessionList.get(i);
			if (ms.getSessionCode().equals(sessionCode)) {
				if (c != null) {
					ms.setDisplayName(c.getDisplayName());
					ms.setPhotoId(c.getPhotoId());
					ms.setIpocidCallRetrieve(c.getIpocId());
				}
				// move the session to the top of the list
				sessionList.add(0, ms);
				sessionList.remove(i + 1);
				sessionListUpdateToDB(ms);
			}
		}
	}

	/**
	 * Same move-to-top and persist as the single-argument version, but takes the contact from the
	 * caller and returns the session; when no session has the code, a new one of the given type is
	 * built from the contact and placed at the head, so the contact must be non-null on that path.
	 */
	public Session sessionListUpdate(int type, String sessionCode, Contact contact){
		Session ms = null;
		for (int i = 0; i < sessionList.size(); i++) {
			ms = sessionList.get(i);
			if (ms.getSessionCode().equals(sessionCode)) {
				if (contact != null) {
					ms.setDisplayName(contact.getDisplayName());
					ms.setPhotoId(contact.getPhotoId());
					ms.setIpocidCallRetrieve(contact.getIpocId());
				}
				sessionList.add(0, ms);
				sessionList.remove(i + 1);
				sessionListUpdateToDB(ms);
				return ms;
			}
		}
		ms = new Session(sessionCode, contact.getIpocId(), contact.getDisplayName(), type, contact.getPhoto(), contact.getPhotoId(), 0);
		sessionList.add(0, ms);
		sessionListUpdateToDB(ms);
		return ms;
	}
	
	/**
	 * Moves an existing channel session to the head or creates one whose code and peer id are both
	 * the channel id; unlike the contact versions it does not write to SessionListDao.
	 */
	public Session sessionListUpdate(int type, Channel channel){
		for (int i = 0; i < sessionList.size(); i++) {
			Session ms = sessionList.get(i);
			if (ms.getSessionCode().equals(channel.getId())) {
				sessionList.add(0, ms);
				sessionList.remove(i + 1);
				return ms;
			}
		}
		Session s = new Session(channel.getId(), channel.getId(), channel.getDisplayName(), type, channel.getPhoto(), channel.getPhotoId(), 0);
		sessionList.add(0, s);
		return s;
	}

	/**
	 * Removes only the first equal entry; null or absent sessions are ignored and any exception
	 * from the list is swallowed.
	 */
	public void sessionRemove(Session session) {
		try {
			if (session != null && sessionList.contains(session))
				sessionList.remove(session);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Removes by position; -1 from getSessionIndexByCode is skipped and an out-of-range index is
	 * ignored.
	 */
	public void sessionRemove(int id) {
		if(id != -1) {
			try {
				sessionList.remove(id);
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}
	
	/**
	 * Removes nothing unless every given session is still present; when all are, removeAll drops
	 * each equal entry.
	 */
	public void sessionRemoveAll(List<Session> currentList){
		if(currentList != null && currentList.size() > 0 && sessionList.containsAll(currentList)){
			sessionList.removeAll(currentList);
		}
	}
	
	/**
	 * Clears the session list except for type 3 sessions and null entries, which stay in place.
	 * Collecting the matches first avoids changing the list while the index loop reads it.
	 */
	public void sessionRemoveAll(){
		if(sessionList != null && sessionList.size()>0){
			ArrayList<Session>temp_Sessions = new ArrayList<Session>();
			for(int i=0; i< sessionList.size(); i++){
				Session s = sessionList.get(i);
				if(s != null && s.getType() != 3){
					temp_Sessions.add(s);
				}
			}
			if(temp_Sessions.size() > 0){
				sessionList.removeAll(temp_Sessions);
			}
		}else{
			return;
		}
	}
	/**
	 * Empties sessions, contacts with their id index, and the current phone book; user info, the
	 * old phone book, search and nearby results, channels and image info are left as they are.
	 */
	public void dataSetClear(){
		if (sessionList != null && sessionList.size() > 0)
			sessionList.clear();
		if (mContact_List != null && mContact_List.size() > 0) {
			mContact_List.clear();
			mContact_ListMap.clear();
		}
		if (phoneBookList != null && phoneBookList.size() > 0) {
			phoneBookList.clear();
		}
	}
	
	public ArrayList<Contact> getMContactList() {
		return mContact_List;
	}

	/**
	 * Adds a non-null contact only if its ipocId is not already in the map, so a duplicate is
	 * dropped rather than replacing the stored one.
	 */
	public void addContact(Contact ct) {
		if (ct != null) {
			Contact con = getContact(ct.getIpocId());
			if (con == null){
				mContact_List.add(ct);
				mContact_ListMap.put(ct.getIpocId(), ct);
			}
		}
	}
	
	/**
	 * Replaces the first list entry with the same ipocId and the map entry for that id; an id not
	 * in the list changes nothing.
	 */
	public void updateContact(Contact contact) {
		for (int i = 0; i < mContact_List.size(); i++) {
			if (mContact_List.get(i).getIpocId().equals(contact.getIpocId())) {
				mContact_List.set(i, contact);
				mContact_ListMap.put(mContact_List.get(i).getIpocId(), contact);
				break;
			}
		}
	}

	public Contact getContact(String ipocId) {
		Contact ct = mContact_ListMap.get(ipocId);
		return ct;
	}

	/**
	 * Returns the first contact in list order whose type is 0, or null when there is none.
	 */
	public Contact getContactUA() {
		for (Contact ct : mContact_List) {
			if (ct.getType() == 0) {
				return ct;
			}
		}
		return null;
	}

	/**
	 * Replaces the whole contact list and rebuilds the map; null entries stay in the list but get
	 * no map key, and when two contacts share an id the later one wins in the map. A null argument
	 * leaves everything unchanged.
	 */
	public void setContact(ArrayList<Contact> cts) {
		if (cts != null) {
			mContact_List.clear();
			mContact_List.addAll(cts);
			mContact_ListMap.clear();
			for(int i=0; i<mContact_List.size(); i++){
				Contact c = mContact_List.get(i);
				if(c != null){
					mContact_ListMap.put(c.getIpocId(), c);
				}
			}
		}
	}
	
	/**
	 * Appends without checking for duplicates, then re-puts every list entry into the map, so for
	 * a repeated id both contacts stay in the list while the map points at the one appended last.
	 */
	public void addContact(ArrayList<Contact> cts){
		if (cts != null) {
			mContact_List.addAll(cts);
			for(int i=0; i<mContact_List.size(); i++){
				Contact c = mContact_List.get(i);
				if(c != null){
					mContact_ListMap.put(c.getIpocId(), c);
				}
			}
		}
	}

	/**
	 * Removes the first contact with this ipocId from the list and the map and returns whether one
	 * was found.
	 */
	public boolean delContactByIpocId(String ipocId) {
		boolean b = false;
		if (mContact_List != null || mContact_List.size() >= 0
				|| !ipocId.equals("")) {
			for(Contact ct : mContact_List){
				if(ct.getIpocId().equals(ipocId)){
					mContact_List.remove(ct);
					mContact_ListMap.remove(ct.getIpocId());
					b = true;
					// Leaving the loop right after the removal matters: continuing a for-each over
					// a list that was just changed would throw ConcurrentModificationException.
					break;
				}
			}
		}
		return b;
	}

	public void delContact(int id) {
		if (mContact_List.size() > 0){
			try {
				// The list lookup runs before anything is removed, so an out-of-range index throws
				// first and leaves both collections as they were.
				mContact_ListMap.remove(mContact_List.get(id).getIpocId());
				mContact_List.remove(id);
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	public void delAllContacts() {
		if (mContact_List.size() > 0)
			mContact_List.clear();
		if(mContact_ListMap.size() > 0)
			mContact_ListMap.clear();
	}

	/**
	 * Snapshot array of the current phone book values in HashMap order; later changes to the map
	 * do not affect it.
	 */
	public Object[] getArrayPhoneBookList() {
		Object[] ct = phoneBookList.values().toArray();
		return ct;
	}

	public HashMap<String, Contact> getPhoneBookList() {
		return phoneBookList;
	}

	public void addPhoneBookList(Contact value) {

		if (value != null)
			phoneBookList.put(value.getiPhoneNumber(), value);
	}

	/**
	 * Looks up the old phone book by phone number; returns null for a null or empty key or an
	 * unknown number.
	 */
	public Contact isContains(String key) {
		Contact ct = null;
		if (key != null && !key.equals("")) {
			if (oldPhoneBookList.containsKey(key))
				ct = oldPhoneBookList.get(key);
		}
		return ct;
	}

	public void addOldPhoneBookList(Contact value) {

		if (value != null)
			oldPhoneBookList.put(value.getiPhoneNumber(), value);
	}

	public Object[] getOldArrayPhoneBookList() {

		Object[] ct = oldPhoneBookList.values().toArray();
		return ct;
	}

	public List<Contact> getSearchContactList() {
		return searchContactList;
	}

	public void setSearchContactList(List<Contact> searchContactList) {
		this.searchContactList = searchContactList;
	}

	/**
	 * Adds to whatever list searchContactList currently holds, which may be one passed in by
	 * setSearchContactList.
	 */
	public void appendSearchContactList(List<Contact> searchContactList) {
		this.searchContactList.addAll(searchContactList);
	}

	public void cleanSearchContactList() {
		if (searchContactList != null && searchContactList.size() > 0) {
			searchContactList.clear();
		}
	}

	public List<Contact> getNearByContacts() {
		return nearByContacts;
	}

	/**
	 * With isAppend false the previous results are cleared first, so the list holds only this
	 * batch.
	 */
	public void appendNearByContactList(List<Contact> nearByContacts) {
		if (isAppend) {
			this.nearByContacts.addAll(nearByContacts);
		} else {
			cleanNearByContactList();
			this.nearByContacts.addAll(nearByContacts);
		}
	}

	public void cleanNearByContactList() {
		if (nearByContacts != null && nearByContacts.size() > 0) {
			nearByContacts.clear();
		}
	}

	public List<ContactList> getContactPreferTree() {
		return ContactPreferTree;
	}

	public List<ResPhoto> getContactPhotoHitTop() {
		return ContactPhotoHit;
	}
	
	/**
	 * Null or unknown ids give null.
	 */
	public Channel getChannelByCmId(String cmId) {
		Channel channel = null;
		if (cmId != null && channels.containsKey(cmId)) {
			channel = channels.get(cmId);
		}
		return channel;
	}
	
	/**
	 * Refills the reserved recommend list at index 0 from the server rooms, creating that slot if
	 * the tree is empty. Existing Channel objects are reused so their focus flag and a nonzero
	 * unread count survive; new rooms start unfocused. A null array changes nothing.
	 */
	public void channelTreeReservedBuild(StructChatRoom[]chatrooms){
		if (chatrooms != null) {
			if(channelsTree.size() == 0){
				ChannelList list = new ChannelList();
				channelsTree.add(list);
			}
			ChannelList chlist = channelsTree.get(CHANNEL_RESERVE_RECOMMEND_INDEX);
			chlist.setRecommended(true);
			chlist.setListTitle(Util.getString(R.string.channel_list_recommend));
			LinkedHashMap<String, Channel> chs = chlist.getChannels();
			// Channels dropped from the recommend list are cleared here but stay in the flat
			// channels map.
			chs.clear();
			for(int i = 0; i < chatrooms.length; i++){
				boolean isFocused = false;
				Channel ch = getChannelByCmId(chatrooms[i].id);
				if(ch == null){
					ch = new Channel();
				}else{
					isFocused = ch.isFocused();
				}
				ch.setDisplayName(chatrooms[i].name.trim());
				ch.setId(chatrooms[i].id.trim());
				ch.setMemberCount(chatrooms[i].memUser);
				ch.setPhoto(chatrooms[i].photo);
				ch.setPhotoId(chatrooms[i].photoId);
				ch.setMaxNumber(chatrooms[i].maxUser);
				ch.setDescription(chatrooms[i].description);
				// Integer.parseInt throws NumberFormatException for a type string that is not a
				// whole number, which stops the rebuild partway.
				ch.setRoomType(Integer.parseInt(chatrooms[i].type));
				// The server notice count is only taken while the local unread count is 0, so a
				// count already held is not overwritten.
				if(ch.getThreadUnReadCount() == 0)
					ch.setThreadUnReadCount(chatrooms[i].noticeCount);
				ch.setFocused(isFocused);
				// A server value of 0 means allowed; any other value turns the permission off.
				ch.setSetAllowSpeak(chatrooms[i].allowSpeak == 0);
				ch.setSetAllowMessage(chatrooms[i].allowMessage == 0);
				ch.setSetAllowGame(chatrooms[i].allowGame == 0);
				// The same object goes into both maps under its trimmed id.
				channels.put(ch.getId(), ch);
				chs.put(ch.getId(), ch);
			}
			Log.i(DataSet.class, "channelsTree.size() = " + channelsTree.size());
		}
	}
	
	/**
	 * Keeps the recommend slot and its title but empties its channels; the flat channels map is
	 * untouched.
	 */
	public void channelTreeReservedClean(){
		if(channelsTree.size() == 0){
			ChannelList list = new ChannelList();
			channelsTree.add(list);
		}
		ChannelList chlist = channelsTree.get(CHANNEL_RESERVE_RECOMMEND_INDEX);
		chlist.setRecommended(true);
		chlist.setListTitle(Util.getString(R.string.channel_list_recommend));
		LinkedHashMap<String, Channel> chs = chlist.getChannels();
		chs.clear();
	}
	
	/**
	 * Adds a channel only when its id is unknown; an existing entry is kept and not replaced.
	 */
	public void channelsUpdate(Channel channel) {
		Channel ch = getChannelByCmId(channel.getId());
		if(ch == null)
			channels.put(channel.getId(), channel);
	}

	/**
	 * Rebuilds every list after the reserved slot from the server lists. Example: a tree
	 * [recommend, A, B] rebuilt from one list C becomes [recommend, C]. Each channel is reused
	 * from the flat map when known and is always marked focused here, unlike in the recommend
	 * list.
	 */
	public void channelTreeBuild(StructChatRoomList[] channelList) {
		if (channelList != null) {
			Log.d(DataSet.class, "channelsTree.size() = " + channelsTree.size());
			if(channelsTree.size() == 0){
				ChannelList list = new ChannelList();
				channelsTree.add(list);
			}
			// keep only the reserved recommend list before rebuilding
			if(channelsTree.size()>CHANNEL_RESERVE_COUNT){
				ChannelList chlist = channelsTree.get(CHANNEL_RESERVE_RECOMMEND_INDEX);
				channelsTree.clear();
				channelsTree.add(chlist);
			}
			for (int i = 0; i < channelList.length; i++) {
				ChannelList list = new ChannelList();
				list.setListTitle(channelList[i].listName);
				list.setRecommended(false);
				list.setVersion(channelList[i].version);
				// A list with no channels is still added to the tree, with an empty channel map.
				if (channelList[i].channels != null
						&& channelList[i].channels.length > 0) {
					for (int x = 0; x < channelList[i].channels.length; x++) {
						Channel ch = getChannelByCmId(channelList[i].channels[x].id);
						if(ch == null){
							ch = new Channel();
						}
						ch.setDisplayName(channelList[i].channels[x].name.trim());
						ch.setId(channelList[i].channels[x].id.trim());
						ch.setMemberCount(channelList[i].channels[x].memUser);
						ch.setPhotoId(channelList[i].channels[x].photoId);
						ch.setPhoto(channelList[i].channels[x].photo);
						ch.setMaxNumber(channelList[i].channels[x].maxUser);
						ch.setDescription(channelList[i].channels[x].description);
						ch.setRoomType(Integer.parseInt(channelList[i].channels[x].type));
						if(ch.getThreadUnReadCount() == 0)
							ch.setThreadUnReadCount(channelList[i].channels[x].noticeCount);
						ch.setFocused(true);
						ch.setSetAllowSpeak(channelList[i].channels[x].allowSpeak == 0);
						ch.setSetAllowMessage(channelList[i].channels[x].allowMessage == 0);
						ch.setSetAllowGame(channelList[i].channels[x].allowGame == 0);
						channels.put(ch.getId(), ch);
						list.getChannels().put(ch.getId(), ch);
					}
					
				}
				channelsTree.add(list);
			}
		}
	}
	
	/**
	 * Drops the id from every list in the tree and from the flat map, so no view keeps the
	 * channel.
	 */
	public void channelRemove(String channelId) {
		for (int i = 0; i < channelsTree.size(); i++) {
			LinkedHashMap<String, Channel> cl = channelsTree.get(i).getChannels();
			cl.remove(channelId);
		}
		channels.remove(channelId);
	}
	
	/**
	 * The id is trimmed to match how channels are stored; an unknown id is ignored.
	 */
	public void updateChannelOnLineNumByCmId(String cmId, int onlineNum) {
		Channel ch = channels.get(cmId.trim());
		if (ch != null)
			ch.setOnlineNumber(onlineNum);
	}
	
	/*
	 * 获取已经建立或正在建立连接的频道，如果没建立或建立失败则为空
	 */
	public Channel getConnectedChannel(){
		// Takes the first type 3 session with a nonzero state and copies its channel's name onto
		// it; returns null when no such session exists or its channel is not in the map, without
		// looking at later sessions.
		Channel c = null;
		for (Session s : sessionList){
			if(s != null && s.getSessionState() != 0 && s.getType() == 3){
				c = getChannelByCmId(s.getSessionCode());
				if (c != null)
					s.setDisplayName(c.getDisplayName());
				break;
			}
		}
		return c;
	}
	
	/**
	 * Only state 2 counts here, while getConnectedChannel accepts any nonzero state.
	 */
	public Session getConnectedSession(){
		Session session = null;
		for (Session s : sessionList){
			if(s != null && s.getSessionState() == 2 && s.getType() == 3){
				session = s;
				break;
			}
		}
		return session;
	}
	
	/**
	 * 获取当前正在连接或者准备连接的session
	 */
	public Session getCurrentSession(){
		// Unlike the two methods above it accepts sessions of any type, returning the first with a
		// nonzero state.
		Session ss = null;
		for(Session s : sessionList){
			if(s != null && s.getSessionState() != 0){
				ss = s;
				break;
			}
		}
		return ss;
	}

	public List<ChannelList> getChannelsTree() {
		return channelsTree;
	}

	public LinkedHashMap<String, Channel> getChannels() {
		return channels;
	}

	public void setChannels(LinkedHashMap<String, Channel> channels) {
		this.channels = channels;
	}

	public HashMap<String, ImageInfo> getImageInfo() {
		return ImageInfo;
	}

	/**
	 * Keys are the image id turned into a string, so removeImageInfo must be given that same text.
	 */
	public void addImageInfo(ImageInfo imageInfo) {
		if (imageInfo != null)
			ImageInfo.put(imageInfo.getId() + "", imageInfo);

	}

	public void removeImageInfo(String key) {
		if (ImageInfo.containsKey(key))
			;
		{
		}
		// Removing a key that is not present leaves the map unchanged.
		ImageInfo.remove(key);
	}
}
