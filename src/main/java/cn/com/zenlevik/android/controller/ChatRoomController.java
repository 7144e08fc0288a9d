/*
 * Links the chat room screens to the native engine: `service*` methods send requests through
 * `PocEngine`, and `event*` methods handle the engine's replies. Replies update the shared
 * `DataSet` singleton, sometimes persist through `ChannelDao`, show toasts and call back into
 * registered listeners. Every member is static, so the listener fields and `dataSet` are
 * process-wide, and each setter replaces whatever listener was registered before. The list and
 * tree handlers do their work on new background threads and post the outcome back through
 * `PocEngine.SendMessage`. The other handlers run on the caller's thread.
 */
package cn.com.zenlevik.android.controller;

import android.widget.Toast;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.TimeOut;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.dao.ChannelDao;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructChatRoom;
import cn.com.zenlevik.android.engine.StructChatRoomMember;
import cn.com.zenlevik.android.engine.StructChatRoomMemberInfo;
import cn.com.zenlevik.android.engine.StructChatRoomSetting;
import cn.com.zenlevik.android.engine.StructChatRoomThreadList;
import cn.com.zenlevik.android.engine.StructChatRoomTree;
import cn.com.zenlevik.android.engine.StructParamInfo;
import cn.com.zenlevik.android.engine.StructParamMessage;
import cn.com.zenlevik.android.engine.StructUserMark;
import cn.com.zenlevik.android.engine.StructUserTree;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.ChannelList;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Notice;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.ChannelSearchListener;
import cn.com.zenlevik.android.interfaces.ChatRoomListener;
import cn.com.zenlevik.android.interfaces.GiftChatRoomListener;
import cn.com.zenlevik.android.interfaces.PrivateChannelListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Never instantiated for its state: all fields and methods are static, so two screens registering
 * the same listener kind overwrite each other, and the last setter wins.
 */
public class ChatRoomController {
	
	/**@brief UI返回值*/
	/**@brief 邀请码错误，或者过期*/
	public final static int UI_OP_CHATROOM_INVITATIONCODE_ERROR = 450;
	/**@brief 成员数量达到上限*/
	public final static int UI_OP_CHATROOM_MEMBER_FULL = 444;
	/**@brief 群聊不存在或已解散*/
	public final static int UI_OP_CHATROOM_NOT_EXIST = 445;
	/**@brief 积分不足*/
	public final static int UI_OP_CHATROOM_NO_ENOUGH_INTERGRAL = 446;	
	/**@brief 好友数不足,申请加入错误*/
	public final static int UI_OP_CHATROOM_NO_ENOUGH_FRIENDS = 447;
	/**@brief 你已经是会员,不需要申请*/
	public final static int UI_OP_CHATROOM_ALREADY_IS_VIP = 460;
    /**@brief 频道数据*/
	private static DataSet dataSet = DataSet.getInstance();
	
	/**
	 * Receives single-user gift notices from eventChatRoomGift; when it is null, that method asks
	 * the engine for a gift refresh instead.
	 */
	private static GiftChatRoomListener giftChatRoomListener = null;
	
	/**
	 * Main chat room UI callback; every handler null-checks it, so events arriving with no screen
	 * registered still update dataSet but notify nobody.
	 */
	private static ChatRoomListener channeListener = null;
	
	/**
	 * Used by search results and by subscription outcomes in eventChatSubscript.
	 */
	private static ChannelSearchListener searchListener = null;
	private static PrivateChannelListener privateChannelListener = null;
	/**
	 * Same listener type as searchListener but a separate slot, read only in eventChatRoomsBlack
	 * to close the search screen.
	 */
	private static ChannelSearchListener channelSearchListener = null;
	public static boolean toShowNewFuncTip = false;
	/**@brief 设置礼物变化监听*/
	public static void setGiftChatRoomListener(GiftChatRoomListener listener) {
		giftChatRoomListener = listener;
	}
	
	public static void setChatRoomListener(ChatRoomListener listener) {
		channeListener = listener;
	}
	
	public static void setSearchListener(ChannelSearchListener listener) {
		searchListener = listener;
	}
	
	public static void setPrivateChannelListener(PrivateChannelListener listener) {
		privateChannelListener = listener;
	}
	
	public static void setChannelSearchListener(ChannelSearchListener listener) {
		channelSearchListener = listener;
	}
	/**
	 * Passes the keyword, sort and paging arguments straight to the engine and returns the
	 * engine's int unchanged.
	 */
	public static int serviceChatRoomSearch(String keyword, int sort, int begrecordnum, int offrecordnum) {
		
		return PocEngine.serviceChatRoomSearch(keyword, sort, begrecordnum, offrecordnum);
	}
	
	/**
	 * Does nothing when isOk is false or event is neither 66 nor 60. Event 66 rebuilds the
	 * reserved channel tree, and event 60 builds a lookup map of rooms for the search screen; both
	 * run on a new thread so DataSet and database work stays off the caller's thread.
	 */
	public static void eventChatRoomListGet(final boolean isOk, final StructParamInfo info, int event, final boolean isSave) {

		if( isOk ) {
			Log.i(ChatRoomController.class, "eventChatRoomListGet");
			// This branch replaces the reserved tree, clearing it when info or its room array is
			// null, then optionally saves it and requests the full tree.
			if( event == 66 ) {

				new Thread()
				{
					public void run()
					{
						Log.i(ChatRoomController.class, "eventChatRoomListGet begin");
						if( info != null ) {
							if( info.chatRooms != null ) {
								dataSet.channelTreeReservedBuild(info.chatRooms);
								// false requests the online counts once without arming the 20
								// second repeat timer.
								ChatRoomController.serviceChatRoomsOnlineCount(false);
							}else {
								dataSet.channelTreeReservedClean();
							}
						}else {
							dataSet.channelTreeReservedClean();
						}
						if( isSave ) {
							// Index 0 marks this reserved tree in the database, while
							// eventChatRoomTreeGet writes with index 1; the cast needs the list
							// from getChannelsTree to be an ArrayList.
							writeChannelDatabase((ArrayList<ChannelList>)dataSet.getChannelsTree(), 0);
						}
						PocEngine.SendMessage(146, 0, null);
						// Asked only after message 146 has been posted, so the UI sees the
						// reserved tree before the full tree request goes out.
						PocEngine.serviceChatRoomsTree();
						Log.i(ChatRoomController.class, "eventChatRoomListGet end");
					}

				}.start();	
			} else if( event == 60 ) {

				new Thread()
				{
					public void run()
					{
						// LinkedHashMap keeps the server's room order; a repeated id keeps its
						// first position but takes the later value, e.g. ids A, B, A give keys A,
						// B.
						LinkedHashMap<String, Channel> channels = new LinkedHashMap<String, Channel> ();
						if( info != null ) {
							if( info.chatRooms != null ) {
								for( int i = 0; i < info.chatRooms.length; i ++ ) {
									// A room already in dataSet is reused as it stands, so its
									// fields are not refreshed from this reply.
									Channel channel = dataSet.getChannelByCmId(info.chatRooms[i].id);
									if( channel == null ) {
										channel = new Channel();
										// Name and id must be non-null because trim is called on
										// both.
										channel.setDisplayName(info.chatRooms[i].name.trim());
										channel.setId(info.chatRooms[i].id.trim());
										channel.setPhoto(info.chatRooms[i].photo);
										channel.setMaxNumber(info.chatRooms[i].maxUser);
										channel.setMemberCount(info.chatRooms[i].memUser);	
										channel.setDescription(info.chatRooms[i].description);	
										// type arrives as a string; a non-numeric value throws
										// NumberFormatException, which ends the thread before
										// message 147 is posted.
										channel.setRoomType(Integer.parseInt(info.chatRooms[i].type));
										// The server sends 0 for allowed: allowSpeak 0 becomes
										// true, and any other value such as 1 becomes false.
										channel.setSetAllowSpeak(info.chatRooms[i].allowSpeak == 0 ? true : false);
										channel.setSetAllowMessage(info.chatRooms[i].allowMessage == 0 ? true : false);
										channel.setSetAllowGame(info.chatRooms[i].allowGame == 0 ? true : false);
									}
									channels.put(channel.getId(), channel);
								}
							}
						}
						// Posted even when info is null, so the receiver gets an empty map rather
						// than nothing.
						PocEngine.SendMessage(147, 0, channels);
					}

				}.start();	
			}
		}

	}
	
	/**
	 * A null tree is ignored. Otherwise a background thread builds the full channel tree, requests
	 * online counts once, saves with index 1 when isSave is true, and posts message 146 carrying
	 * the tree.
	 */
	public static void eventChatRoomTreeGet(final StructChatRoomTree tree, final boolean isSave) {
		if( tree != null ) {

			new Thread()
			{
				public void run() {
					Log.i(ChatRoomController.class, "eventChatRoomTreeGet begin");
					dataSet.channelTreeBuild(tree.channelList);
					ChatRoomController.serviceChatRoomsOnlineCount(false);
					if( isSave ) {
						writeChannelDatabase((ArrayList<ChannelList>)dataSet.getChannelsTree(), 1);
					}
					PocEngine.SendMessage(146, 0, tree);
					Log.i(ChatRoomController.class, "eventChatRoomTreeGet end");
				}
			}.start();
			
		}
	}
	
	/**
	 * Only tells the listener to reload the room list from dataSet.
	 */
	public static void eventChatRoomTreeMMIGet(StructChatRoomTree tree) {
		if( channeListener != null ) {
			channeListener.ChatRoomListGet();
		}
	}
	
	
	public static void eventChatRoomSearchMMIGet(LinkedHashMap<String, Channel> channels) {
		if( searchListener != null ) {
			searchListener.ChannelSearchEvent(channels);
		}
	}
	
	/**
	 * Writes both the list grouping and the flat channels for the given index; a null list writes
	 * nothing.
	 */
	private static void writeChannelDatabase(ArrayList<ChannelList> cList, int index) {
		
		ChannelDao cl = ChannelDao.getInstance(Util.getContext());
		if( cList != null ) {
			cl.setChannelList(cList, index);
			cl.setChannels(cList, index);
		}
		
	}
	
	public static void serviceChatRoomsMemberGet(String roomId) {
		Log.i(ChatRoomController.class, "serviceChatRoomsMemberGet");
		PocEngine.serviceChatRoomsMemberGet(roomId, 0);
	}
	
	/**
	 * Sends the online count request only while the account state is true and dataSet holds at
	 * least one channel. With toContinue it rearms timeout 17 for 20000 ms (20 s), and any
	 * exception is swallowed so a count failure never reaches the caller.
	 */
	public static void serviceChatRoomsOnlineCount(boolean toContinue) {
		Log.i(ChatRoomController.class, "serviceChatRoomsOnlineCount -- isGet=" + toContinue);
		if( AccountController.accountState()) {
			try {
				Object[] ct = dataSet.getChannels().values().toArray();
				if( ct != null && ct.length > 0) {
					PocEngine.serviceChatRoomsOnline();
					if(toContinue) {
						// Unregistering first keeps at most one pending timeout 17, so repeated
						// calls restart the 20 s wait instead of stacking timers.
						TimeOut.UnregisteTimeOutMessage(17);
						TimeOut.RegisteTimeOutMessage(17, 20000, null);
					}
				}
			} catch(Exception e) {

			}
		}
	}
	
	
	/**
	 * Cancelling timeout 17 stops the repeat chain armed by serviceChatRoomsOnlineCount(true).
	 */
	public static void serviceChatRoomsOnlineCountTerminate() {
		Log.i(ChatRoomController.class, "serviceChatRoomsOnlineCount terminated");
		TimeOut.UnregisteTimeOutMessage(17);
	}

	/**
	 * Same guards as serviceChatRoomsOnlineCount, but it never touches the timer.
	 */
	public static void serviceChatRoomOnlineCountGet() {
		if( AccountController.accountState()) {
			try {
				Object[] ct = dataSet.getChannels().values().toArray();
				if( ct != null && ct.length > 0) {
					PocEngine.serviceChatRoomsOnline();
					 
				}
			} catch(Exception e) {

			}
		}
	}
	/**
	 * Updates each reported room's online number by id; the listener is called only when both info
	 * and its room array are non-null.
	 */
	public static void eventChatRoomOnLineCountGet(StructParamInfo info) {
		if( info != null && info.chatRooms != null) {
			for(StructChatRoom sc : info.chatRooms){
				dataSet.updateChannelOnLineNumByCmId(sc.id, sc.onlineCount);
			}
			if( channeListener != null ) {
				channeListener.ChatRoomOnLineCountGet();
			}
		}
		
	}
	/**
	 * Rebuilds a room's member list from the online members the server reports; the listener is
	 * notified whenever info is non-null, even if the room is unknown.
	 */
	public static void eventChatRoomMemberOnlineGet(final StructChatRoomMemberInfo info) {
		// 1.获取频道信息，并将成员放到频道
		// 2.如果成度正在讲话，则更新Session信息
		// 3.通知界面
		if( info != null ) {
			Channel channel = dataSet.getChannelByCmId(info.roomid);
			if( channel != null && info.roomMembers != null) {
				// Clearing first drops members who left since the last report, because only the
				// members listed now are added back.
				channel.MembersClean();
				for( int i = 0; i < info.roomMembers.length; i ++ ) {

					// Looks the member up by trimmed ipocid; if it is not a known contact, it is
					// either the logged-in user's own record or a minimal new contact.
					Contact ct = dataSet.getContact(info.roomMembers[i].ipocid.trim());
					if (ct == null) {
						if (dataSet.getUserInfo().getIpocId().equals(info.roomMembers[i].ipocid.trim())) {
							//说明就是自己
							ct = dataSet.getUserInfo();
						} else {
							ct = new Contact();
							ct.setDisplayName(info.roomMembers[i].userName.trim());
							ct.setIpocId(info.roomMembers[i].ipocid.trim());
						}
					}
					// A contact with an empty display name but a non-empty id shows the id, e.g.
					// name "" and id "123" display as "123".
					if( ct.getDisplayName().equals("") && !ct.getIpocId().equals(""))
						ct.setDisplayName(ct.getIpocId());
					
					// Keeps the current session's speaker pointing at the contact object just
					// resolved, so the talking indicator refers to the same object as the member
					// list.
					Session session = dataSet.getCurrentSession();
					if(session != null){
						Contact speaker = session.getSpeaker();
						if (speaker != null && speaker.getIpocId().equals(ct.getIpocId())) {
							session.setSpeaker(ct);
						}
					}
					
					// Room-specific fields are set on a new Contact rather than on ct, which may
					// be the shared object held in dataSet or the user's own record.
					Contact temp = new Contact();
					Contact.swap(temp, ct);
					temp.setStateInChat(1);
					temp.setLevelInChatroom(info.roomMembers[i].level);
					temp.setSex(info.roomMembers[i].sex);
					temp.setPhotoId(info.roomMembers[i].photoid);
					temp.setCusertype(info.roomMembers[i].curseType);
					temp.setTipInChatroom(info.roomMembers[i].tipIn);
					temp.setTipOutChatroom(info.roomMembers[i].tipOut);
					temp.updateGift(0, 1, info.roomMembers[i].giftCount);
					temp.setIpocidType(info.roomMembers[i].ipocid_type);
					// MembersIn returns the stored member when there is one, else this one.
					temp = channel.MembersIn(temp);
					if( temp != null ) {
						ResPhotoController.PhotoGet(null, temp.getPhotoId(), 180);
					}
				}
				// Sorted once after all inserts rather than per member.
				channel.MembersSort();
			}
			if( channeListener != null ) {
				channeListener.ChatRoomMemberOnlineGet(); 
			}
		}
	}
	
	/**
	 * Builds the full member roster for a room, marking state 1 for ids currently in the room's
	 * online list and 0 otherwise. The listener always receives the list, which is empty when the
	 * input or the room is missing. These entries are not stored as room members; only the sort
	 * seed is updated.
	 */
	public static void eventChatRoomMemberGet(StructChatRoomMemberInfo memberInfo) {
		// 1.通知界面
		List<Contact> member = new ArrayList<Contact>();
		if( memberInfo != null ) {
			if( memberInfo.roomMembers != null ) {
				Channel channel = dataSet.getChannelByCmId(memberInfo.roomid);
				if( channel != null ) {
					for( int i = 0; i < memberInfo.roomMembers.length; i ++ ) {
						StructChatRoomMember m = memberInfo.roomMembers[i];
						if( m != null ) {
							// Unlike the online handler, the id is used untrimmed here.
							Contact ct = dataSet.getContact(m.ipocid);
							if( ct == null ){
								ct = new Contact();
								ct.setIpocId(m.ipocid);
								ct.setDisplayName(m.userName);
							}
							Contact temp = new Contact();
							Contact.swap(temp, ct);
							if( channel.MembersFind(m.ipocid) != null) {
								temp.setStateInChat(1);
							}else {
								temp.setStateInChat(0);
							}
							temp.setLevelInChatroom(m.level);
							
							temp.setSex(m.sex);
							temp.setPhotoId(m.photoid);
							temp.setCusertype(m.curseType);
							temp.setIpocidType(m.ipocid_type);
							member.add(temp);
							channel.MemberSortSeedUpdate(temp);
						}


					}
					// Sorts the local list passed to the listener, not the room's stored members.
					channel.MembersSort(member);
				}
	
			}

		}
		if( channeListener != null ) {
			Log.i(ChatRoomController.class, "eventChatRoomMemberGet");
			channeListener.ChatRoomMemberGet(member);
		}
	}
	
	/**
	 * Adds one joining user to a room already in dataSet and sorts the members. It then shows the
	 * member's join tip as a toast and notifies the listener; a null cmId, a null userMark or an
	 * unknown room does nothing.
	 */
	public static void eventChatAddUser(String cmId, StructUserMark userMark) {
		// 1.获取频道，如果没有，跳出
		//  2.获取成员，如果有，更新，如果没有，新建
		// 3.通知UI更新
		if( cmId == null || userMark == null )
			return;
		Log.i(ChatRoomController.class, "eventChatAddUser");
		Channel channel = dataSet.getChannelByCmId(cmId);
		if( channel != null ) {
			Contact ct = dataSet.getContact(userMark.ipocid);
			if( ct == null) {
				ct = new Contact();
				// Naming rule: with both id and name present, an empty name falls back to the id.
				// With either null, the id becomes "" and the name falls back to a resource
				// string.
				if( userMark.ipocid != null && userMark.userName != null ) {
					ct.setIpocId(userMark.ipocid);
					if (userMark.userName != null && !userMark.userName.equals("")) {
						ct.setDisplayName(userMark.userName);
					}else {
						ct.setDisplayName(userMark.ipocid);
					}
				} else {
					ct.setIpocId("");
					if (userMark.userName != null && !userMark.userName.equals("")) {
						ct.setDisplayName(userMark.userName);
					}else {
						ct.setDisplayName(Util.getString(R.string.main_tab_contact));
					}
				}
				
			}
			Contact temp = new Contact();
			Contact.swap(temp, ct);
			temp.setStateInChat(1);
			// The room level is taken from the user's integral value.
			temp.setLevelInChatroom(userMark.integral);
			
			temp.setSex(userMark.sex);
			temp.setPhotoId(userMark.photoId);
			temp.setCusertype(userMark.userType);
			temp.setTipInChatroom(userMark.tipIn);
			temp.setTipOutChatroom(userMark.tipOut);
			temp.setIpocidType(userMark.ipocidType);
			temp.updateGift(0, 1, userMark.giftCount);
			
			// The stored member is returned when one exists, so the toast and the photo request
			// use the room's copy.
			temp = channel.MembersIn(temp);
			channel.MembersSort();
			if( temp != null ) {
				ResPhotoController.PhotoGet(null, temp.getPhotoId(), 180);
			}
			
			if( Util.getContext() != null ) {
				Util.makeToast(Util.getContext(), temp.getDisplayName(), temp.getTipInChatroom(), Toast.LENGTH_LONG).show();
			}
			
			if( channeListener != null ) {
				channeListener.ChatRoomMemberOnlineGet(); 
			}

		}
	}
	
	/**
	 * Removes a member only if the room currently lists them; the listener and the optional
	 * leave-tip toast fire only when a removal happened.
	 */
	public static void eventChatDelUser(String cmId, StructUserMark userMark, boolean isToast) {
		// 1.获取频道，如果没有，跳出
		//  2.如果List中获取成员，如果有，删除，并通知界面，如果没有，退出
		if( cmId == null || userMark == null )
			return;
		
		Log.i(ChatRoomController.class, "eventChatDelUser");
		Channel channel = dataSet.getChannelByCmId(cmId);
		if( channel != null ) {
			Contact temp = channel.MembersFind(userMark.ipocid);
			if( temp != null ) {
				channel.MembersOut(userMark.ipocid);
				channel.MembersSort();
				if( Util.getContext() != null && isToast ) {
					Util.makeToast(Util.getContext(), temp.getDisplayName(), temp.getTipOutChatroom(), Toast.LENGTH_LONG).show();
				}
				
				if( channeListener != null ) {
					channeListener.ChatRoomMemberOnlineGet(); 
				}
			}

		}
	}
	
	public static void serviceChatRoomsManagerPoint(String sessionCode, String ipocid, String name) {
		PocEngine.serviceChatRoomsManagerPoint(sessionCode, ipocid, name);
	}
	
	public static void serviceChatRoomsManagerShutup(String sessionCode, String ipocid, String name) {
		PocEngine.serviceChatRoomsManagerShutup(sessionCode, ipocid, name);
	}
	
	public static void serviceChatRoomsManagerKick(String sessionCode, String ipocid, String name) {
		PocEngine.serviceChatRoomsManagerKick(sessionCode, ipocid, name);
	}
	
	public static void serviceChatRoomHung(String sessionCode, boolean setHungVoice, boolean setHungMessage) {
		PocEngine.serviceChatRoomsHung(sessionCode, setHungVoice, setHungMessage);
	}
	
	/**
	 * The "request sent" toast is shown before the engine call, so it appears even if the call
	 * returns a failure code.
	 */
	public static int serviceChatRoomSubscript(String croomid, boolean toSubscript) {
		//提示已发送请求
		if(toSubscript)
		{
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_subscript_send), Toast.LENGTH_LONG).show();
		}
		else
		{
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_unsubscript_send), Toast.LENGTH_LONG).show();
		}
		return PocEngine.serviceChatRoomSubscript(croomid, toSubscript);
	}
	
	/**
	 * flag 0 is a successful unsubscribe, which clears the room's focused mark and refetches the
	 * tree. flag 1 is a successful subscribe and only refetches. -1 and -2 show failure toasts.
	 * Any other flag shows nothing, but the search listener is told about every flag.
	 */
	public static void eventChatSubscript(int flag, String CroomId) {
		switch(flag) {
		case 0:
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_unsubscript_ok), Toast.LENGTH_LONG).show();
			Channel channel = dataSet.getChannelByCmId(CroomId);
			if(channel !=null){
			channel.setFocused(false);
			}
			PocEngine.serviceChatRoomsTree();
			break;
		case 1:
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_subscript_ok), Toast.LENGTH_LONG).show();
			PocEngine.serviceChatRoomsTree();
			break;
		case -1:
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_subscript_fail), Toast.LENGTH_LONG).show();
			break;
		case -2:
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_unsubscript_fail), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		if( searchListener != null ) {
			searchListener.ChatSubscriptEvent(CroomId, flag);
		}
				
		
	}
	
	/**
	 * Acts only for a known session, and passes the session code as the room id to
	 * eventChatDelUser with its toast suppressed, since this method shows its own kick toast.
	 */
	public static void eventChatRoomsManagerKick(String sessionCode, StructUserMark userMark) {
		Session s = dataSet.getSessionByCode(sessionCode);
		if( s != null && userMark != null) {
			Util.makeToast(Util.getContext(), userMark.userName + Util.getString(R.string.kick_user), Toast.LENGTH_SHORT).show();
			eventChatDelUser(sessionCode, userMark, false);
			// Only when the kicked id matches the logged-in user is the screen told to leave.
			if( userMark.ipocid.equals(dataSet.getUserInfo().getIpocId())) {
				if( channeListener != null ) {
					channeListener.ChatRoomUserKicked();
				}
			}
		}
	}
	
	
	/**
	 * Unlike eventChatRoomsManagerKick, no member is removed here; the user only gets the
	 * forbidden toast and the kicked callback.
	 */
	public static void eventChatRoomsManagerKickMe(String sessionCode) {
		Session s = dataSet.getSessionByCode(sessionCode);
		if( s != null) {
			Util.makeToast(Util.getContext(), Util.getString(R.string.forbidden), Toast.LENGTH_SHORT).show();
			if( channeListener != null ) {
				channeListener.ChatRoomUserKicked();
			}
		}
	}
	
	/**
	 * An empty ipocid takes the branch that resets the session's media talk, plays the error sound
	 * and shows an unnamed toast; a non-empty id only shows a toast prefixed with userName.
	 */
	public static void eventChatRoomsManagerShutUp(String sessionCode, StructUserMark userMark) {
		Session s = dataSet.getSessionByCode(sessionCode);
		if( s != null && userMark != null) {
			if(Util.isEmpty(userMark.ipocid)){
				SessionController.eventMediaTalkReset(s.getSessionCode());
				Util.startSound(4, R.raw.sound_callerror);
				Util.makeToast(Util.getContext(), Util.getString(R.string.shut_up), Toast.LENGTH_SHORT).show();
			}else {
				Util.makeToast(Util.getContext(), userMark.userName + Util.getString(R.string.shut_up), Toast.LENGTH_SHORT).show();
			}
			if( channeListener != null ) {
				channeListener.ChatRoomUserShutUp();
			}
		}
	}
	/**
	 * Needs m_id and message to be non-null. Open screens are closed only when a session for that
	 * room exists with a non-zero state. The notice is then stored as a message, the room is
	 * removed from dataSet, and the list is refreshed, in that order.
	 */
	public static void eventChatRoomsBlack(final StructParamMessage systemNotice) {
		if( systemNotice != null && systemNotice.m_id != null && systemNotice.message != null) {

				Log.i(ChatRoomController.class, "eventChatRoomsBlack");
				
				Session session = dataSet.getSessionByCode(systemNotice.m_id);
				
				if (session != null && session.getSessionState() != 0){
					if (channeListener != null) {
						channeListener.ChatRoomUserBlack();
					}
					if( channelSearchListener != null ){
						channelSearchListener.CloseEvent();
					}
				}
				
				MessageController.eventReciveChatBlackToMessage(systemNotice);
				dataSet.channelRemove(systemNotice.m_id);
				
				if( channeListener != null ) {
					channeListener.ChatRoomListGet();
				}
			
		}
	}
	/**
	 * Records the access time, then, only while the room's thread list is not marked loaded, reads
	 * the cached threads from the database and shows them at once. It then asks the server for
	 * threads newer than the stored version; the loaded flag stops repeat calls until
	 * eventChatRoomThreadPut clears it.
	 */
	public static void serviceChatRoomThreadGet(String CroomId) {
		
		   Channel channel = dataSet.getChannelByCmId(CroomId);
		if( channel != null ) {
			channel.setPreviousInMillis(Util.getCurrentTimeInMillis());
			  
			ChannelDao cl = ChannelDao.getInstance(Util.getContext());
			
			if( !channel.isThreadListLoaded() ) {
				try{
				// A database read failure is logged and the existing list kept, so the server
				// request below still goes out.
				channel.setThreadList(cl.channelThreadRead(CroomId));
				} catch(Exception e) {
					Log.i(ChatRoomController.class, e.toString());
				}
				if( channeListener != null ) {
					channeListener.ChatRoomThreadGet();
				}
				int version = cl.getChannelThreadVersion(CroomId);
				Log.i(ChatRoomController.class, "serviceChatRoomThreadGet--->version"+version);
				PocEngine.serviceChatRoomThreadGet(CroomId, version);
				channel.setThreadListLoaded(true);
			}
		}
	}
	
	/**
	 * Prepends newly received threads to the room's list and raises the unread count by the number
	 * received. For example, existing [a, b] plus received [c, d] gives [c, d, a, b] and unread +
	 * 2. The listener is notified even when isOk is false or nothing arrived.
	 */
	public static void eventChatRoomThreadGet(boolean isOk, StructChatRoomThreadList threads) {
		if( isOk ){
			if( threads != null) {
				if( threads.threads != null && threads.threads.length > 0) {
					Channel channel = dataSet.getChannelByCmId(threads.roomId);
					if (channel != null){
						channel.setThreadUnReadCount( channel.getThreadUnReadCount() + threads.threads.length); 
						
						ArrayList<Notice> ch_threads = new ArrayList<Notice>();
						for(int i = 0; i < threads.threads.length; i++) {
							Notice thread = new Notice();
							thread.setIpocid(threads.threads[i].ownerIpocId);
							thread.setDisplayName(threads.threads[i].ownerDisplayName);
							thread.setDateTime(threads.threads[i].datetime);
							thread.setDescription(threads.threads[i].content);
							thread.setType(threads.threads[i].type);
							ch_threads.add(thread);
						}
						// The old entries are copied out first because the same list object is
						// cleared and refilled in place.
						ArrayList<Notice> old = new ArrayList<Notice>();
						old.addAll(channel.getThreadList());
						channel.getThreadList().clear();
						channel.getThreadList().addAll(ch_threads);
						channel.getThreadList().addAll(old);
						
						   ChannelDao cl = ChannelDao.getInstance(Util.getContext());
						if( cl != null ) {
							// Saves the merged list together with the server's new version, which
							// serviceChatRoomThreadGet reads back as its starting point.
							cl.ChannelThreadDataChange(channel.getId(), threads.version,channel.getThreadList());
						}
					}

					}
			}
		}
		if( channeListener != null ) {
			channeListener.ChatRoomThreadGet();
		}
	}
	
	public static void serviceChatRoomThreadPut(String CroomId, String Content) {
		PocEngine.serviceChatRoomThreadPut(CroomId, Content);
	}
	
	/**
	 * After a successful post, clearing the loaded flag forces serviceChatRoomThreadGet to reread
	 * from the database and query the server again.
	 */
	public static void eventChatRoomThreadPut(boolean isOk, String CroomId) {
		if( isOk ) {
			Channel channel = dataSet.getChannelByCmId(CroomId);
			if( channel != null ) {
				channel.setThreadListLoaded(false);
				serviceChatRoomThreadGet(CroomId);
			}
		
		}
		if( channeListener != null ) {
			channeListener.ChatRoomThreadPut(isOk);
		}
	}
	
	public static int serviceChatRoomExit(String CroomId) {
		return PocEngine.serviceChatRoomExit(CroomId);
	}
	
	public static void eventChatExit(boolean isOk, String CroomId) {
		if( isOk ) {
			//在获取频道列表之前，先设置当前用户等级
			if(CroomId != null){
				Channel c = dataSet.getChannelByCmId(CroomId);
				if( c != null) {
					Contact ct = c.MembersFind(dataSet.getUserInfo().getIpocId());
					if(ct != null){
						// Done before the tree request below so the refreshed list already sees
						// the user's new role.
						ct.setCusertype(4); //更新当前用户的频道身份
					}
				}
				Channel channel = dataSet.getChannelByCmId(CroomId);
				if(channel !=null){
				channel.setFocused(false);
				}
				PocEngine.serviceChatRoomsTree();
				
			}
			
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_exit_vit_ok), Toast.LENGTH_LONG).show();
			if( channeListener != null ) {
				channeListener.ChatRoomExitVip();
			}	
		}else{
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_operation_fail), Toast.LENGTH_LONG).show();
		}
				
	}
	
	public static int serviceChatRoomModify(int flag, String confrimIpocId, String CroomId) {
		
		return PocEngine.serviceChatRoomModify(flag, confrimIpocId, CroomId);
	}
	
	/**
	 * Any flag other than -1 counts as success, and info is then used as the room id for the
	 * online member refresh. On -1, info is the server's error text, shown if non-empty and
	 * otherwise replaced by a generic failure string.
	 */
	public static void eventChatRoomModify(int flag, String info) {
		if(flag != -1){
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_role_execute_ok), Toast.LENGTH_LONG).show();
			
			PocEngine.serviceChatRoomsMembersOnlineGet(info);

		}else{
			if(!Util.isEmpty(info)){
				Util.makeToast(Util.getContext(), info, Toast.LENGTH_LONG).show();
			}else{
				Util.makeToast(Util.getContext(), Util.getString(R.string.channel_role_execute_failed), Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	/**
	 * When a thread is given, it is marked applied and the room's whole thread list is rewritten
	 * in the database by deleting and then saving. The sent text is the agree template for result
	 * 0, or the reject template for anything else, with {displayname} replaced by confirmName and
	 * content appended; e.g. confirmName "X" gives the template text naming X followed by content.
	 */
	public static int serviceChatRoomConfrim(
			int result, 
			String confrimIpocId, 
			String confirmName, 
			String CroomId, 
			String content, Notice thread) {
		
		if( thread != null ) {
			thread.setApply(true);
			ChannelDao ch = ChannelDao.getInstance(Util.getContext());
			ch.delChannelThreadByRoomId(CroomId);
			Channel c = dataSet.getChannelByCmId(CroomId);
			if( c != null) {
				ch.channelThreadSave(c.getThreadList(), CroomId);
			}
		}
		String s = "";
		if(	result == 0){	
			s = Util.getString(R.string.confirm_agree).replace("{displayname}", confirmName);
		}else{
			s = Util.getString(R.string.confirm_reject).replace("{displayname}", confirmName);
		}
		
		return PocEngine.serviceChatRoomConfrim(result, confrimIpocId, CroomId, s+content);
	}
	
	/**
	 * Only result 0 refreshes the thread view; 460 and all other codes show failure toasts.
	 */
	public static void eventChatConfrim(int result, String CroomId) {
		if( result == 0 ) {
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_operation_ok), Toast.LENGTH_LONG).show();
			if( channeListener != null ) {
				channeListener.ChatRoomThreadGet();
			}
		}else if(result == UI_OP_CHATROOM_ALREADY_IS_VIP){
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_operation_fail_already_vip), Toast.LENGTH_LONG).show();
		}else{
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_operation_fail), Toast.LENGTH_LONG).show();
		}
	}
	
	public static int serviceChatRoomApply(String CroomId, String content) {
		return PocEngine.serviceChatRoomApply(CroomId, content);
	}
	
	/**
	 * Only the member-full and already-VIP codes show a toast; every other result, including
	 * success, is silent here.
	 */
	public static void eventChatApply(int result, String CroomId) {
		if(result == UI_OP_CHATROOM_MEMBER_FULL){
				Util.makeToast(Util.getContext(), Util.getString(R.string.add_thread_fail_apply), Toast.LENGTH_LONG).show();
		}
		else if(result == UI_OP_CHATROOM_ALREADY_IS_VIP) {
			Util.makeToast(Util.getContext(), Util.getString(R.string.add_thread_fail_apply_already_vip), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns -1 without contacting the engine when ch is null; no room id is sent, unlike
	 * serviceChatRoomPrivateUpdate.
	 */
	public static int serviceChatRoomPrivateCreate(Channel ch, String inviteNum) {		
		if( ch != null ) {
			StructChatRoomMemberInfo info = new StructChatRoomMemberInfo();
			info.maxMember = ch.getMaxNumber();
			info.maxQueue = ch.getQueueMax();
			info.photo = ch.getPhoto();
			info.roomName = ch.getDisplayName();
			info.talkDuration = ch.getTalkDuration();
			info.roomDesc = ch.getDescription();
			return PocEngine.serviceChatRoomPrivateCreate(info, inviteNum);			
		}
		return -1;
	}
	
	/**
	 * On result 0 with info, a new channel of type 3 is added to dataSet and the tree refetched.
	 * -1 shows the create-failure toast, and other codes go through PrivateChatRoomExceptionTip.
	 * The listener receives null unless the room was created.
	 */
	public static void eventChannelPrivateCreate(int result, StructChatRoomMemberInfo info) {	
		Channel ch = null;
		if( result == 0 ) {
			if( info != null ) {
				ch = new Channel();
				ch.setId(info.roomid);
				ch.setDisplayName(info.roomName);
				ch.setDescription(info.roomDesc);
				ch.setMaxNumber(info.maxMember);
				ch.setQueueMax(info.maxQueue);
				ch.setTalkDuration(info.talkDuration);
				ch.setPhoto(info.photo);
				ch.setRoomType(3);
				ch.setPhotoId(info.photoId);
				
				dataSet.channelsUpdate(ch);
				PocEngine.serviceChatRoomsTree();
			}			
		} else if( result == -1 ) {
			Util.makeToast(Util.getContext(), Util.getString(R.string.private_channel_create_fail), Toast.LENGTH_LONG).show();
		} else {
			PrivateChatRoomExceptionTip(result);
		}
		
		if( privateChannelListener != null ) {
			privateChannelListener.chatroomPrivateCreate(result, ch);
		}
	}
	
	public static int serviceChatRoomPrivateUpdate(Channel ch) {
		if( ch != null ) {
			StructChatRoomMemberInfo info = new StructChatRoomMemberInfo();
			info.roomid = ch.getId();
			info.maxMember = ch.getMaxNumber();
			info.maxQueue = ch.getQueueMax();
			info.photo = ch.getPhoto();
			info.roomName = ch.getDisplayName();
			info.talkDuration = ch.getTalkDuration();
			info.roomDesc = ch.getDescription();
			return PocEngine.serviceChatRoomPrivateUpdate(info);
		}
		return -1;
	}
	
	/**
	 * Updates only a room already in dataSet; if the id is unknown, the listener receives null
	 * even though result is 0.
	 */
	public static void eventChatroomPrivateUpdate(int result, StructChatRoomMemberInfo info) {
		Channel ch = null;
		if( result == 0 ) {
			if( info != null ) {
				ch = dataSet.getChannelByCmId(info.roomid);
				if( ch != null ) {
					ch.setId(info.roomid);
					ch.setDisplayName(info.roomName);
					ch.setDescription(info.roomDesc);
					ch.setMaxNumber(info.maxMember);
					ch.setQueueMax(info.maxQueue);
					ch.setTalkDuration(info.talkDuration);
					ch.setPhoto(info.photo);
					ch.setPhotoId(info.photoId);
					ch.setRoomType(3);
					PocEngine.serviceChatRoomsTree();
				}		
			}			
		} else if( result == -1 ) {
			Util.makeToast(Util.getContext(), Util.getString(R.string.private_channel_update_fail), Toast.LENGTH_LONG).show();
		} else {
			PrivateChatRoomExceptionTip(result);
		}
		if( privateChannelListener != null ) {
			privateChannelListener.chatroomPrivateUpdate(result, ch);
		}
	}
	
	public static int serviceChatRoomPrivateMemberAdd(StructChatRoomMemberInfo info) {
		return PocEngine.serviceChatRoomPrivateMemberAdd(info);
	}
	
	/**
	 * Success only refreshes the member view; dataSet is not changed here.
	 */
	public static void eventChatroomPrivateMemberAdd(int result, StructChatRoomMemberInfo info) {
		if( result == 0 && info != null) {
			if( channeListener != null ) {
				channeListener.ChatRoomMemberOnlineGet(); 
			}
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_addmember_ok), Toast.LENGTH_SHORT).show();
		} else if( result == -1 ) {
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_addmember_fail), Toast.LENGTH_SHORT).show();
		} else {
			PrivateChatRoomExceptionTip(result);
		}
	}
	
	public static int serviceChatRoomPrivateMemberDel(StructChatRoomMemberInfo info) {
		return PocEngine.serviceChatRoomPrivateMemberDel(info);
	}
	
	/**
	 * Removes each listed id from the room, then refreshes the view whether or not the room was
	 * found.
	 */
	public static void eventChatroomPrivateMemberDel(int result, StructChatRoomMemberInfo info) {
		if( result == 0 && info != null && info.roomMembers != null ) {
			Channel channel = dataSet.getChannelByCmId(info.roomid);
			if( channel != null ) {
				for( int i = 0; i < info.roomMembers.length; i ++ ) {
					channel.MembersRemove(info.roomMembers[i].ipocid);
				}
			}
			if( channeListener != null ) {
				channeListener.ChatRoomMemberOnlineGet(); 
			}
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_delmember_ok), Toast.LENGTH_SHORT).show();
		} else if( result == -1 ) {
			Util.makeToast(Util.getContext(), Util.getString(R.string.channel_delmember_fail), Toast.LENGTH_SHORT).show();
		} else {
			PrivateChatRoomExceptionTip(result);
		}
	}
	
	public static int serviceChatRoomPrivateSettingGet(String Croomid) {
		return PocEngine.serviceChatRoomPrivateSettingGet(Croomid);
	}
	
	/**
	 * The listener runs only when isOk and info are set, and may receive null if the room is not
	 * in dataSet.
	 */
	public static void eventChatroomPrivateSettingGet(boolean isOk, StructChatRoomMemberInfo info) {
		if( isOk && info != null) {
			Channel ch = dataSet.getChannelByCmId(info.roomid);
			if( ch != null ) {
				ch.setMaxNumber(info.maxMember);
				ch.setQueueMax(info.maxQueue);
				ch.setTalkDuration(info.talkDuration);
			}
			
			if( privateChannelListener != null ) {
				privateChannelListener.chatroomPrivateSettingGet(ch);
			}
		}
	}
	
	/**
	 * Maps the five listed codes to tip strings; any other code, including
	 * UI_OP_CHATROOM_ALREADY_IS_VIP, leaves tip empty and shows nothing.
	 */
	public static void PrivateChatRoomExceptionTip(int result) {
		String tip = "";
		switch(result) {
		case UI_OP_CHATROOM_MEMBER_FULL:
			tip = Util.getString(R.string.private_exception_tip1);
			break;
		case UI_OP_CHATROOM_NOT_EXIST:
			tip = Util.getString(R.string.private_exception_tip2);
			break;
		case UI_OP_CHATROOM_NO_ENOUGH_INTERGRAL:
			tip = Util.getString(R.string.private_exception_tip3);
			break;
		case UI_OP_CHATROOM_NO_ENOUGH_FRIENDS:
			tip = Util.getString(R.string.private_exception_tip4);
			break;
		case UI_OP_CHATROOM_INVITATIONCODE_ERROR:
			tip = Util.getString(R.string.private_exception_tip5);
			break;
		}
		if( !tip.equals("") ) {
			Util.makeToast(Util.getContext(), tip, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * For each reported user, every room member with the same id gets the gift count and gift id.
	 * When charRoomsFlag is 1 and exactly one user is reported, the gift is forwarded to
	 * giftChatRoomListener, or a gift refresh is requested when no listener is set.
	 */
	public static void eventChatRoomGift(boolean isOk, StructParamInfo usemark) {
		if( usemark == null ) {
			return;
		}
		Channel channel = dataSet.getChannelByCmId(usemark.room_id);
		if( channel != null ) {
			if( usemark != null ) {
				if( usemark.userList != null ) {
					List<Contact> members = channel.MembersGet();
					if( members != null ) {
						for( int x = 0; x < usemark.userList.length; x ++ ) {
							for( int i = 0; i < members.size(); i ++ ) {
								if( members.get(i).getIpocId().equals(usemark.userList[x].ipocid)) {
									members.get(i).updateGift(0, usemark.userList[x].giftId, usemark.userList[x].giftCount);
									members.get(i).setGiftIdInChatroom(usemark.userList[x].giftId);
									Log.i(ChatRoomController.class, "eventChatRoomGift[" + i + "] ipocid=" + usemark.userList[x].ipocid + " giftId=" + usemark.userList[x].giftId + " giftCount=" + usemark.userList[x].giftCount);									
								}
							}
						}
						if( usemark.charRoomsFlag == 1 && usemark.userList.length == 1) {
							if( giftChatRoomListener != null ) {
								giftChatRoomListener.ChatRoomGift(usemark.userList[0].ipocid, usemark.userList[0].userName, 
										usemark.userList[0].giftId, usemark.userList[0].giftLevel, usemark.userList[0].giftCount);
								
							} else {
								PocEngine.serviceChatRoomGiftRoseGet();
							}
						}
						
								
					}

				}
			}
		}
		
	}
	
	public static void serviceChatRoomCleanRwl(String sessionCode) {
		PocEngine.serviceChatRoomCleanRwl(sessionCode);
	}
	
	public static void serviceChatRoomDelRwl(String session_code, String[] ipocid) {
		PocEngine.serviceChatRoomDelRwl(session_code, ipocid);
	}
	
	public static void ChatRoomGiftRankList(String croomid) {
		PocEngine.serviceChatRoomGiftRankList(croomid);
	}

	/**
	 * 获取聊天室礼物排行榜按分组列表
	 */
	public static void eventChatRoomGiftRankList(StructUserTree tree) {
		// Groups whose users array is null are left out of the result entirely; the listener gets
		// the list even when it is empty.
		List<ContactList> ctree = new ArrayList<ContactList>();
		if( tree != null && tree.userList != null) {
			for( int i = 0; i < tree.userList.length; i ++ ) {
				ContactList list = new ContactList();
				list.setTitle(tree.userList[i].listTitle);
				List<Contact> contacts = new ArrayList<Contact>();
				if( tree.userList[i].users != null) {
					for( int x = 0; x < tree.userList[i].users.length; x ++ ) {
						Contact contact = new Contact();
						Contact.ConvertStructUserToContact(contact, tree.userList[i].users[x]);
						contacts.add(contact);
					}
					list.setContacts(contacts);
					
					ctree.add(list);
				}
			}

		}
		
		if( channeListener != null ) {
			channeListener.ChatRoomRank(ctree);
		}
	}
	
	/**
	 * 设置聊天室开关
	 */
	public static void ChatRoomSettingSet(String Croomid, boolean allowSpeak,
			boolean allowMessage, boolean allowGame) {
		PocEngine.serviceChatRoomSettingSet(Croomid, allowSpeak, allowMessage, allowGame);
		
	}
	
	/**
	 * The room's switches are updated only when isOk is true, with 0 meaning allowed. The listener
	 * gets the values decoded from setting in both cases, so setting must be non-null.
	 */
	public static void eventChatRoomSettingSet(boolean isOk, StructChatRoomSetting setting) {
		if( isOk ) {
			Channel channel = dataSet.getChannelByCmId(setting.roomId);
			if( channel != null ) {
				channel.setSetAllowSpeak(setting.allowSpeak == 0 ? true : false);
				channel.setSetAllowMessage(setting.allowMessage == 0 ? true : false);
				channel.setSetAllowGame(setting.allowGame == 0 ? true : false);
			}
		} 

		if( channeListener != null ) {
			channeListener.ChatRoomSettingSet(isOk, setting.allowSpeak == 0 ? true : false,
					setting.allowMessage == 0 ? true : false, setting.allowGame == 0 ? true : false);
		}


	}
	
	
	
}
