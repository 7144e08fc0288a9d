/*
 * Connects the UI to PocEngine for one-to-one calls and channel sessions, keeping the Session
 * objects in the shared DataSet in step. User actions such as makeCall, releaseCall and the
 * VoicePress methods call engine services and change session state. The event methods take what
 * the engine reports and apply it to the same sessions. Session state goes 0 idle, 1 calling, 2
 * connected, and media state goes 0 idle, 1 listening, 2 talking. Type 3 sessions are channels:
 * they use chat enter and exit calls, a Channel member list and a waiting queue. The registered
 * PocSessionListener is told of a change only when its current session has the affected code;
 * otherwise a toast or dialog may be shown.
 */
package cn.com.zenlevik.android.controller;

import android.widget.Toast;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChatActivity;
import cn.com.zenlevik.android.activitys.MainSessionListActivity;
import cn.com.zenlevik.android.activitys.ViewControlActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructParamInfo;
import cn.com.zenlevik.android.engine.StructUser;
import cn.com.zenlevik.android.engine.StructUserMark;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.PocSessionListener;

import java.util.ArrayList;
import java.util.List;

public class SessionController {

	/**
	 * The one registered listener, replaced by each SetSessionListener call; every notification
	 * checks it for null first.
	 */
	private static PocSessionListener sessionListener = null;

	private static DataSet dataSet = DataSet.getInstance();
	/**
	 * Pending push-to-talk step, using the ACTION_ values: 1 after a talk or queue request is
	 * sent, 2 after a press starts a call, and 0 after release. eventMediaTalk reads it to decide
	 * whether to keep a granted floor.
	 */
	private static int voicePressAction = 0;
	private static final int ACTION_COMPLETE = 0;
	private static final int ACTION_DOING_TALK_APPLYING = 1;
	private static final int ACTION_DOING_SESSION_CALLING = 2;

	/**
	 * Reasons passed through eventCallRelease to SessionStateIdle. GENERAL, FORBIDDEN and
	 * FREQUENTLY play the normal end sound. The others post a notice message and play the error
	 * sound, and EXPIRE also closes the connection.
	 */
	public static final int SESSION_RELEASE_REASON_GENERAL = 0;
	public static final int SESSION_RELEASE_REASON_ERROR = 1;
	public static final int SESSION_RELEASE_REASON_NOTREACH = 2;
	public static final int SESSION_RELEASE_REASON_INVALID = 3;
	public static final int SESSION_RELEASE_REASON_FORBIDDEN = 4;
	public static final int SESSION_RELEASE_REASON_REJECTED = 5;
	public static final int SESSION_RELEASE_REASON_NOANSWER = 6;
	public static final int SESSION_RELEASE_REASON_EXPIRE = 7;
	public static final int SESSION_RELEASE_REASON_FREQUENTLY = 8;

	/**
	 * Set by eventCallEstablish to the last established session code, in either direction, even
	 * when that code is not in the session list.
	 */
	public static String incomingSessionCode = null;

	/**
	 * Because the check is strictly greater than, a press 800 ms after the last talk release is
	 * refused, while one 1200 ms after it is sent.
	 */
	private final static int TIME_TAG = 1000; // 时间间隔
	private static long previousInMillis = 0; // 上次释放讲话的时间

	SessionController() {
		super();
	}

	// ----------------------------注册语音通话监听者对象---------------------//
	public static void SetSessionListener(PocSessionListener listener) {

		sessionListener = listener;
	}

	// ----------------------开始通话--------------------------//
	public static Session makeCall(Session session) {

		// Returns null with no engine call when no session is given or AccountController reports
		// the account not ready.
		if (session == null || !AccountController.checkAccountState()) {
			return null;
		}

		List<Session> sessions = dataSet.getSessionList();
		Session s = null;
		boolean readyCall = false;

		// 结束其他正在进行中的会话
		for (Session ms : sessions) {

			// Idle sessions need no teardown.
			if (ms.getSessionState() == 0) {

				continue;
			}

			// An active session with the requested code is reused as the result, and no new call
			// or chat entry is made.
			if (session.getSessionCode().equals(ms.getSessionCode())) {

				s = ms;
				readyCall = true;
				continue;
			} else {

				// Every other active session is ended: channels exit chat and leave the queue,
				// calls leave. Audio is released for each one, so only the requested session
				// remains active.
				if (ms.getType() == 3) {

					PocEngine.serviceSessionExitChat(ms.getSessionCode());
					ms.setInqueue(false);
				} else {

					PocEngine.serviceSessionLeaveCall(ms.getSessionCode());

				}
				AudioController.AudioUnint();
				ms.setSessionState(0); // 空闲
				// SessionStateIdle goes out only if the listener is showing the session that was
				// just ended.
				if (sessionListener != null
						&& sessionListener.getCurrentSession() != null) {
					if (sessionListener.getCurrentSession().getSessionCode()
							.equals(ms.getSessionCode())) {

						sessionListener.SessionStateIdle(ms,
								SESSION_RELEASE_REASON_GENERAL);
					}
				}
			}
		}

		// No active match, so a new session starts. For a call, getIpocidCallRetrieve is the peer
		// to dial. For a channel, it is the id used to look up the Channel.
		if (!readyCall) {

			if (session.getType() != 3) {

				PocEngine.serviceSessionCall1to1(session
						.getIpocidCallRetrieve());

				// A peer outside the contact list is called under the session's own name and photo.
				Contact c = dataSet.sessionContact(session);

				s = dataSet.sessionListUpdate(0,
						session.getSessionCode(), c);
			} else {

				Channel channel = dataSet.getChannelByCmId(session
						.getIpocidCallRetrieve());

				// An unknown channel aborts with null before any engine call or session change.
				if (channel == null) {

					return null;
				}
				PocEngine.serviceSessionEnterChat(channel.getId());
				s = dataSet.sessionListUpdate(3,
						channel);
			}

			// Marks the new session as calling (1) with direction 2, which eventCallEstablish
			// treats as outgoing.
			s.setSessionState(1, 2);

			if (sessionListener != null
					&& sessionListener.getCurrentSession() != null) {
				if (sessionListener.getCurrentSession().getSessionCode()
						.equals(s.getSessionCode())) {

					sessionListener.SessionStateCalling(s);
				}
			}
		}

		return s;
	}

	// ----------------------结束通话--------------------------------//
	public static void releaseCall(Session session) {

		// A null session is ignored, and nothing is refreshed.
		if (session == null) {
			return;
		}

		// Only calling or connected sessions are torn down. An idle session only triggers the list
		// refresh at the end.
		if (session.getSessionState() == 2
				|| session.getSessionState() == 1) {

			if (session.getType() != 3) {

				PocEngine.serviceSessionLeaveCall(session.getSessionCode());
				Util.startSound(6, R.raw.sound_callend);
			} else {
				PocEngine.serviceSessionExitChat(session.getSessionCode());
				session.setInqueue(false);

				// 清空Channel MemberList
				Channel c = dataSet.getChannelByCmId(session.getSessionCode());
				// Channel members and the queue are cleared only when the channel is found and a
				// user is logged in.
				if (c != null && dataSet.getUserInfo() != null) {

					c.MembersClean();
					c.inqueueClean();
				}

			}

			AudioController.AudioUnint();

			session.setSessionState(0); // 空闲
			session.setMediaState(0);
			if (sessionListener != null
					&& sessionListener.getCurrentSession() != null) {
				if (sessionListener.getCurrentSession().getSessionCode()
						.equals(session.getSessionCode())) {

					sessionListener.SessionStateIdle(session,
							SESSION_RELEASE_REASON_GENERAL);
				}
			}
		}

		// The session list refreshes whether or not anything was released.
		if (MainSessionListActivity.getInstance() != null) {
			MainSessionListActivity.getInstance().refreshSessionList();
		}
	}

	/**
	 * Ends every active session. With isLogoOut false, active channels stay connected and only
	 * calls are left. Unlike releaseCall, this sends no listener callback, plays no sound and
	 * leaves media state as it is.
	 */
	public static void releaseAllCall(boolean isLogoOut) {

		List<Session> sessions = dataSet.getSessionList();
		for (int i = 0; i < sessions.size(); i++) {
			if (sessions.get(i).getSessionState() != 0) {

				if (sessions.get(i).getType() == 3) {
					if (!isLogoOut) {
						continue;
					}
					PocEngine.serviceSessionExitChat(sessions.get(i)
							.getSessionCode());
					sessions.get(i).setInqueue(false);
				} else {
					PocEngine.serviceSessionLeaveCall(sessions.get(i)
							.getSessionCode());
				}
				AudioController.AudioUnint();

				sessions.get(i).setSessionState(0);
			}
		}
	}

	/**
	 * Ends one active session at engine level and marks it idle. It does not release audio, notify
	 * the listener or refresh the list. The session must not be null.
	 */
	public static void releaseSingleCall(Session session) {

		if (session.getSessionState() != 0) {
			if (session.getType() != 3) {
				PocEngine.serviceSessionLeaveCall(session.getSessionCode());
			} else {
				PocEngine.serviceSessionExitChat(session.getSessionCode());
				session.setInqueue(false);
			}

			session.setSessionState(0);
		}
	}

	// ----------- Channel 管理指令------------------------//
	// 向队列中插入一个用户
	public static void serviceMediaManagerInsert(String sessionCode) {

		PocEngine.serviceChatRoomsManagerInsert(sessionCode);
		// Marks a talk request as pending, so the next eventMediaTalk keeps the floor instead of
		// releasing it.
		voicePressAction = 1;
	}

	// 从队列中抢夺一个新的Speaker
	public static void serviceChatRoomsManagerGrab(String sessionCode) {

		PocEngine.serviceChatRoomsManagerGrab(sessionCode);
		voicePressAction = 1;
	}

	/**
	 * Removes the incoming-call dialog from whichever of the two activities exists, ChatActivity
	 * first. It uses the same dialog id that eventCallEstablish shows.
	 */
	private static void closeIncomingDlg() {

		if (ChatActivity.getInstance() != null) {
			ChatActivity.getInstance().removeDialog(
					201326631);

		} else if (ViewControlActivity.getInstance() != null) {
			ViewControlActivity.getInstance().removeDialog(
					201326631);
		}

	}

	/**
	 * True when any channel session is not idle. The whole list is scanned with no early exit.
	 * eventCallRelease uses this to ignore releases while a channel is connected.
	 */
	private static boolean haveChannelConnectted() {

		boolean ret = false;
		List<Session> sessions = dataSet.getSessionList();
		for (int i = 0; i < sessions.size(); i++) {

			if (sessions.get(i).getType() == 3) {

				if (sessions.get(i).getSessionState() != 0) {

					ret = true;
				}
			}

		}

		return ret;
	}

	/**
	 * True when the logged-in user is the session's current speaker or is in the channel's waiting
	 * queue. Any exception during the checks is swallowed, and the result keeps whatever value was
	 * set before it.
	 */
	public static boolean isOnSpeakStation(String sessionCode) {

		boolean yes = false;
		Session session = dataSet.getSessionByCode(sessionCode);

		try {
			if (session != null) {

				// 判断主讲人
				Contact speaker = session.getSpeaker();
				if (speaker != null) {
					if (dataSet.getUserInfo().getIpocId()
							.equals(speaker.getIpocId())) {

						yes = true;
					}
				}

				// 判断等待队列中
				Channel channel = dataSet.getChannelByCmId(session
						.getSessionCode());
				if (channel != null) {

					ArrayList<Contact> contacts = channel.getUsersInqueues();
					for (int i = 0; i < contacts.size(); i++) {

						if (dataSet.getUserInfo().getIpocId()
								.equals(contacts.get(i).getIpocId())) {
							yes = true;
							break;
						}
					}
				}// end if channel
			}// end if session
		}// end try
		catch (Exception ex) {

		}

		return yes;
	}

	// ------------------------事件处理--------------------------------//
	public static void eventCallIncoming(String sessionCode, StructUser user) {
		// A null caller is ignored, and the call is neither accepted nor rejected.
		if (user == null) {
			return;
		}

		Contact my = dataSet.getUserInfo();
		// Unless the user's isDistrub flag is set, callers missing from the contact list are
		// rejected before any session is recorded.
		if (!my.isDistrub() && dataSet.getContact(user.ipocid) == null) {
			PocEngine.serviceSessionRejectCall(sessionCode);
			return;
		}

		boolean talking = false;
		Session s = null;
		if (sessionListener != null) {
			s = sessionListener.getCurrentSession();
		}

		if (s != null && s.getSessionCode().equals(sessionCode)) {

			talking = false;
		}

		// Any non-idle session counts as busy, and being busy rejects the new call. For example,
		// with a channel in state 2, every incoming call is rejected.
		List<Session> sessions = dataSet.getSessionList();
		for (int i = 0; i < sessions.size(); i++) {

			if (sessions.get(i).getSessionState() != 0) {
				talking = true;
				break;
			}
		}

		// A known caller's contact is used as is. Otherwise one is built from the caller's name
		// and id, with no photo.
		Contact c = dataSet.getContact(user.ipocid);
		Contact contact = new Contact();
		if (c != null) {

			contact = c;
		} else {

			contact.setDisplayName(user.name);
			contact.setPhoto(null);
			contact.setIpocId(user.ipocid);
		}

		// The session is recorded through sessionListUpdate before the busy check, so this also
		// happens for calls that are then rejected.
		Session session = dataSet.sessionListUpdate(
				0, sessionCode, contact);
		if (talking) {

			Log.i(SessionController.class, "reject call");
			PocEngine.serviceSessionRejectCall(sessionCode);
			return;
		} else {

			Log.i(SessionController.class, "accept call");
			PocEngine.serviceSessionAcceptCall(sessionCode);
			// An accepted call becomes calling (1) with direction 1, which eventCallEstablish
			// treats as incoming.
			session.setSessionState(1, 1);

			if (sessionListener != null
					&& sessionListener.getCurrentSession() != null) {
				if (sessionListener.getCurrentSession().getSessionCode()
						.equals(sessionCode)) {

					sessionListener.SessionStateCalling(session);
				}
			}
		}

		// refresh session list
		if (MainSessionListActivity.getInstance() != null) {

			MainSessionListActivity.getInstance().refreshSessionList();
		}
	}

	public static void eventCallRelease(String sessionCode, int reason) {

		Log.i(SessionController.class, "eventCallRelease");
		Log.d(SessionController.class, "eventCallRelease");

		// 只有没有已连接的Channel时才处理会话释放
		if (!haveChannelConnectted()) {

			// An unknown code changes nothing.
			Session session = dataSet.getSessionByCode(sessionCode);
			if (session != null) {

				session.setSessionState(0); // 空闲
				session.setMediaState(0);
				session.setInqueue(false);

				// 关闭来电对话框
				closeIncomingDlg();
				// Clears any pending press, so a floor granted later is released by
				// eventMediaTalk.
				voicePressAction = 0;

				// 释放资源
				AudioController.AudioUnint();

				if (reason != SESSION_RELEASE_REASON_GENERAL
						&& reason != SESSION_RELEASE_REASON_FORBIDDEN
						&& reason != SESSION_RELEASE_REASON_FREQUENTLY) {

					// The notice uses the contact-list entry for the peer. An unknown peer becomes
					// a stranger contact built from the session's peer id.
					Contact con = dataSet.getContact(session
							.getIpocidCallRetrieve());
					if (con == null) {

						con = new Contact();
						con.setIpocId(session.getIpocidCallRetrieve());
						con.setDisplayName(Util.getString(R.string.stranger));
					}
					MessageController
							.sendMessageIpa(session, con,
									Util.getString(R.string.ipa_you_text));

					if (sessionListener != null
							&& sessionListener.getCurrentSession() != null) {
						if (sessionListener.getCurrentSession()
								.getSessionCode().equals(sessionCode)) {

							sessionListener.refushView();
						}
					}

					Util.startSound(4,
							R.raw.sound_callerror);
				} else {

					Util.startSound(6, R.raw.sound_callend);
				}

				if (sessionListener != null
						&& sessionListener.getCurrentSession() != null) {
					if (sessionListener.getCurrentSession().getSessionCode()
							.equals(sessionCode)) {

						sessionListener.SessionStateIdle(session, reason);
					}
				}

				// refresh session list
				if (MainSessionListActivity.getInstance() != null) {

					MainSessionListActivity.getInstance().refreshSessionList();
				}

				// Expiry also closes the whole connection, after the listener and the list have
				// been updated.
				if (reason == SESSION_RELEASE_REASON_EXPIRE) {
					Log.i(SessionController.class,
							"call release reason = SESSION_RELEASE_REASON_EXPIRE");

					AccountController.eventConnectionClose();
				}
			}
		}
	}

	public static void eventCallEstablish(String sessionCode) {

		Log.i(SessionController.class, "eventCallEstablish");

		Session session = dataSet.getSessionByCode(sessionCode);
		incomingSessionCode = sessionCode;

		if (session != null) {

			// Moves to connected (2) and keeps the direction set when the call began: 1 for an
			// accepted incoming call, 2 for an outgoing one.
			session.setSessionState(2,
					session.getCallDirection());

			// 初始化音频资源
			AudioController.AudioInit();

			Contact contact = null;
			Contact from = null;
			Contact to = null;

			contact = dataSet.sessionContact(session);
			// Direction decides the caller and callee of the call record. Any other value leaves
			// both null, and no record is written.
			switch (session.getCallDirection()) {
			case 1:

				Log.i(SessionController.class, "CALL_DIRECTION_INCOMING");
				from = contact;
				to = dataSet.getUserInfo();

				break;
			case 2:

				Log.i(SessionController.class, "CALL_DIRECTION_OUTGOING");
				from = dataSet.getUserInfo();
				to = contact;

				break;
			}

			if (from != null && to != null) {

				Log.i(SessionController.class, "saveMessage for call");

				// Each side is labelled with the chat_me text if it is the logged-in user,
				// otherwise with its display name. For an outgoing call to a contact named X, the
				// text is chat_me followed by the nameto string with {nameto} replaced by X.
				String name = Util.getString(R.string.chat_me);
				String nameto = Util.getString(R.string.chat_me);
				if (!from.getIpocId().equals(dataSet.getUserInfo().getIpocId())) {

					name = from.getDisplayName();
				}

				if (!to.getIpocId().equals(dataSet.getUserInfo().getIpocId())) {

					nameto = to.getDisplayName();
				}

				MessageController
						.messageGenerate(
								session,
								7,
								from,
								to,
								name
										+ Util.getString(R.string.nameto)
												.replace("{nameto}", nameto));
			}

			// If the listener is showing this session it switches to the dialog view. Otherwise,
			// for incoming calls only, the dialog opens in whichever activity exists, falling back
			// to a toast naming the session.
			if (sessionListener != null
					&& sessionListener.getCurrentSession() != null
					&& sessionListener.getCurrentSession().getSessionCode()
							.equals(sessionCode)) {

				sessionListener.SessionStateDialoging(session);
			} else if (Util.getContext() != null
					&& session.getCallDirection() == 1) {

				if (ChatActivity.getInstance() != null) {
					ChatActivity.getInstance().showDialog(
							201326631);
				} else if (ViewControlActivity.getInstance() != null) {
					ViewControlActivity.getInstance().showDialog(
							201326631);
				} else {

					Util.makeToast(
							Util.getContext(),
							session.getDisplayName()
									+ Util.getString(R.string.new_session_builded),
							Toast.LENGTH_SHORT).show();
				}

			}
			// end if null

			// refresh session list
			if (MainSessionListActivity.getInstance() != null) {

				MainSessionListActivity.getInstance().refreshSessionList();
			}
		}
		// end if session
	}

	/**
	 * Outgoing ringing changes no state and notifies nobody.
	 */
	public static void eventCallOutgoingRinging(String sessionCode) {
	}

	// ---------------------操作接口----------------------//
	public static void VoicePressDown(Session session) {

		// On a connected session this asks for the floor, and on an idle one it starts a call. A
		// calling session (1) is left untouched.
		if (session.getSessionState() == 2) {

			long currentInMillis = Util.getCurrentTimeInMillis();
			// Presses within TIME_TAG of the last talk release, as stored by VoicePressUp, are
			// refused with a hint and the view is refreshed.
			if (currentInMillis - previousInMillis > TIME_TAG) {

				Log.i(SessionController.class, "serviceMediaTalkRequest");
				// Channels always send the request. A call that is listening (media 1) sends it
				// only if isAllowTalk is set; eventMediaListen clears that flag and eventMediaIdle
				// sets it again.
				if (session.getType() == 3) {

					PocEngine.serviceMediaTalkRequest(session.getSessionCode());
					voicePressAction = 1;
				} else {

					if (session.getMediaState() == 1) {

						if (session.isAllowTalk()) {

							PocEngine.serviceMediaTalkRequest(session
									.getSessionCode());
							voicePressAction = 1;
						} else {

							Util.makeToast(Util.getContext(),
									Util.getString(R.string.is_allow_talk_hint),
									Toast.LENGTH_SHORT).show();
							if (sessionListener != null) {
								sessionListener.refushView();
							}
						}
					} else {

						PocEngine.serviceMediaTalkRequest(session
								.getSessionCode());
						voicePressAction = 1;
					}
				}
			} else {
				if (Util.getContext() != null) {

					Util.makeToast(Util.getContext(),
							Util.getString(R.string.handle_error),
							Toast.LENGTH_SHORT).show();
				}

				if (sessionListener != null) {
					sessionListener.refushView();
				}
			}

		} else if (session.getSessionState() == 0) {

			Log.i(SessionController.class, "makeCall");
			makeCall(session);

			// Marks a call as pending, so the first eventMediaTalk after the call comes up keeps
			// the floor.
			voicePressAction = 2;
		}
	}

	/**
	 * Unknown codes are ignored.
	 */
	public static void VoicePressUp(String sessionCode) {

		Session session = dataSet.getSessionByCode(sessionCode);
		if (session != null) {
			VoicePressUp(session);
		}
	}

	public static void VoicePressUp(Session session) {

		// Connected sessions release the floor, except while listening and not queued. A calling
		// session is cancelled through releaseCall. The pending press is cleared in every case.
		if (session.getSessionState() == 2) {

			if (session.getMediaState() == 1
					&& !session.isInqueue()) {
				// 正在收听且未排队时不释放讲话
			} else {

				// The release time is stored before the engine call, and the next press's rate
				// limit is measured from it.
				previousInMillis = Util.getCurrentTimeInMillis();
				PocEngine
						.serviceMediaTalkRelease(session.getSessionCode(),session);
			}

		} else if (session.getSessionState() == 1) {

			releaseCall(session);
		}
		voicePressAction = 0;
	}

	/**
	 * Single-button toggle. Idle presses down, which starts a call, and calling releases, which
	 * cancels it. Connected releases when talking (media 2) or queued, and otherwise asks for the
	 * floor.
	 */
	public static void VoicePress(Session session) {

		if (session.getSessionState() == 0) {
			VoicePressDown(session);
		} else if (session.getSessionState() == 1) {

			VoicePressUp(session);
		} else if (session.getSessionState() == 2) {

			if (session.getMediaState() == 2) {

				VoicePressUp(session);
			} else {

				if (session.isInqueue()) { // 在排队队列中
					VoicePressUp(session);
				} else {

					VoicePressDown(session);
				}
			}
		}// end if
	}

	/**
	 * Every connected session that is talking has its floor released and a recorder error toast
	 * shown.
	 */
	public static void eventAudioException() {

		List<Session> sessions = dataSet.getSessionList();
		for (int i = 0; i < sessions.size(); i++) {

			if (sessions.get(i).getSessionState() == 2) {
				if (sessions.get(i).getMediaState() == 2) {

					VoicePressUp(sessions.get(i));
					if (Util.getContext() != null) {

						Util.makeToast(Util.getContext(),
								Util.getString(R.string.recorder_error),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	public static void eventMediaIdle(String sessionCode, String isDeny) {

		Session session = dataSet.getSessionByCode(sessionCode);
		if (session != null) {

			Log.i(SessionController.class, "eventMediaIdle");

			// On IDLE the floor is free: the stop sound plays only if this user was talking, then
			// speaker and talk permission are reset. On DENY the reset happens only if this user
			// was talking, and the error sound and network toast play either way.
			if (isDeny.equals("IDLE")) {

				if (session.getMediaState() == 2) {

					Util.startSound(7,
							R.raw.sound_mediatalk_stop);
				}

				session.setMediaState(0); // 空闲
				session.setSpeaker(null);
				session.setAllowTalk(true);

			} else if (isDeny.equals("DENY")) {

				if (session.getMediaState() == 2) {

					session.setMediaState(0); // 空闲
					session.setSpeaker(null);
					session.setAllowTalk(true);
				}

				Util.startSound(4,
						R.raw.sound_callerror);

				Util.makeToast(Util.getContext(),
						Util.getString(R.string.network_bujia),
						Toast.LENGTH_SHORT).show();

			}

			// The listener is told for any isDeny value, including values other than IDLE and
			// DENY, which change nothing else.
			if (sessionListener != null
					&& sessionListener.getCurrentSession() != null) {
				if (sessionListener.getCurrentSession().getSessionCode()
						.equals(sessionCode)) {

					sessionListener.mediaStateIdel(session);
				}
			}
		}
	}

	public static void eventMediaListen(String sessionCode, StructUserMark user) {

		Session session = dataSet.getSessionByCode(sessionCode);
		Contact contact = null;

		if (session != null) {
			Log.i(SessionController.class, "eventMediaListen  ipoc_id="
					+ (user == null ? null : user.ipocid) + "user_name="
					+ (user == null ? null : user.userName));

			Util.startSound(1, R.raw.sound_medialistern);

			// With no speaker id, the speaker is a contact with an empty id, named by userName or
			// else by the main_tab_contact string.
			if (user == null || user.ipocid == null) {
				contact = new Contact();
				contact.setIpocId("");
				if (user != null && user.userName != null && !user.userName.equals("")) {

					contact.setDisplayName(user.userName);
				} else {
					contact.setDisplayName(Util
							.getString(R.string.main_tab_contact));
				}
			} else {

				// With an id, the channel member is used, or a new contact named by userName and
				// falling back to the id. A session with no matching channel leaves the speaker
				// null.
				Channel ch = dataSet.getChannelByCmId(sessionCode);
				if (ch != null) {
					contact = ch.MembersFind(user.ipocid);

					if (contact == null) {
						contact = new Contact();
						contact.setIpocId(user.ipocid);
						if (user.userName != null && !user.userName.equals("")) {

							contact.setDisplayName(user.userName);
						} else {

							contact.setDisplayName(user.ipocid);
						}
					}
				}
			}

			if (contact != null) {

				Log.i(SessionController.class, "ipoc_id="
						+ contact.getIpocId() + "user_name="
						+ contact.getDisplayName());
			}

			session.setMediaState(1);
			session.setSpeaker(contact);
			// For non-channel sessions, talking is blocked while the other side speaks and the
			// time is stored on the session; VoicePressDown checks isAllowTalk.
			if(session.getType() != 3){
				
				session.setAllowTalk(false);
				session.setPreviousInMillis(Util.getCurrentTimeInMillis());
			}
			

			if (sessionListener != null
					&& sessionListener.getCurrentSession() != null
					&& sessionListener.getCurrentSession().getSessionCode()
							.equals(sessionCode)) {

				sessionListener.mediaStateListen(session);
			} else if (Util.getContext() != null) {

				// 获取 对方名字
				Contact con = dataSet.sessionContact(session);
				Util.makeToast(
						Util.getContext(),
						con.getDisplayName()
								+ Util.getString(R.string.talk_to_you),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	public static void eventMediaTalk(String sessionCode) {

		Session session = dataSet.getSessionByCode(sessionCode);
		Contact contact = null;

		if (session != null) {

			Log.i(SessionController.class, "eventMediaTalk");
			// A grant ends any queued wait and makes the user the speaker for the moment.
			session.setInqueue(false);
			session.setSpeaker(dataSet.getUserInfo());

			// The floor is kept only when a talk request or call start is pending. Otherwise it is
			// given back right away, for example when VoicePressUp reset the flag to 0 before the
			// grant arrived.
			if (voicePressAction == ACTION_DOING_TALK_APPLYING
					|| voicePressAction == ACTION_DOING_SESSION_CALLING) {

				Log.i(SessionController.class, "eventMediaTalk---if");
				boolean isFind = false;
				Channel ch = dataSet.getChannelByCmId(sessionCode);
				if (ch != null) {

					// The speaker is filled through Contact.swap from the user's channel member
					// entry and renamed to the chat_me text. Without a channel, a bare contact
					// with that name is used.
					contact = new Contact();
					Contact.swap(contact,
							ch.MembersFind(dataSet.getUserInfo().getIpocId()));
					if (contact != null) {
						isFind = true;
						contact.setDisplayName(Util
								.getString(R.string.chat_me));
					}

				}

				if (!isFind) {

					contact = new Contact();
					contact.setDisplayName(Util.getString(R.string.chat_me));
				}

				session.setSpeaker(contact);
				session.setMediaState(2);

				if (sessionListener != null
						&& sessionListener.getCurrentSession() != null
						&& sessionListener.getCurrentSession().getSessionCode()
								.equals(sessionCode)) {

					sessionListener.mediaStateTalk(session);
				} else if (Util.getContext() != null) {

					Util.makeToast(Util.getContext(),
							Util.getString(R.string.i_talk),
							Toast.LENGTH_SHORT).show();
				}

			} else {

				// In this branch the speaker stays the user info set above and media state does
				// not change.
				PocEngine.serviceMediaTalkRelease(session.getSessionCode(),session);
			}
		}
	}

	public static void eventMediaTalkReset(String sessionCode) {

		// A talk reset is handled the same as leaving the queue.
		eventMediaOutqueueConfirm(sessionCode);
	}

	public static void eventMediaInqueueConfirm(int args, String sessionCode) {

		// 设置排队等候模式
		Session s = dataSet.getSessionByCode(sessionCode);
		if (s != null) {
			// args 0 means the user is queued. Any other value means the queue is full: a toast is
			// shown and the view refreshed. mediaQueueConfirm is called in both cases.
			if (args == 0) {
				Log.i(SessionController.class, "eventMediaInqueueConfirm-ok");
				s.setInqueue(true);

			} else {
				Log.i(SessionController.class, "eventMediaInqueueConfirm-full");
				s.setInqueue(false);
				if (Util.getContext() != null) {

					Util.makeToast(Util.getContext(),
							Util.getString(R.string.paidui_full),
							Toast.LENGTH_SHORT).show();
				}

				if (sessionListener != null) {
					sessionListener.refushView();
				}
			}

			if (sessionListener != null) {
				sessionListener.mediaQueueConfirm();
			}
		}
	}

	public static void eventMediaOutqueueConfirm(String sessionCode) {

		// A null code is ignored, and no listener call is made.
		if (sessionCode == null) {

			return;
		}

		// 设置排队等候模式
		Session s = dataSet.getSessionByCode(sessionCode);
		if (s != null) {

			Log.i(SessionController.class, "eventMediaOutqueueReply");
			s.setInqueue(false);

			if (sessionListener != null) {
				sessionListener.mediaQueueConfirm();
			}
		}
	}

	// 等候队列进入事件
	public static void eventMediaQueue(String sessionCode,
			StructParamInfo usersInqueue) {
		Session session = dataSet.getSessionByCode(sessionCode);

		if (session != null) {
			Channel channel = dataSet.getChannelByCmId(sessionCode);

			// The channel's waiting list is rebuilt from the engine's list, and a missing list
			// just empties it.
			if (usersInqueue != null && usersInqueue.userList != null) {
				// Queue有效
				channel.inqueueClean();
				for (StructUserMark item : usersInqueue.userList) {

					Contact ct = null;

					// Entries are matched to channel members by id. Unmatched ones become new
					// contacts with the trimmed id and the given name.
					if (item.ipocid != null) {
						ct = channel.MembersFind(item.ipocid);
					}

					if (ct == null) {
						ct = new Contact();
						Log.i(SessionController.class,
								"eventMediaInQueue userName= "
										+ item.userName);

						ct.setIpocId(item.ipocid == null ? null : item.ipocid.trim());
						ct.setDisplayName(item.userName);
					}

					// An empty name falls back to the id when there is one, so an entry with id
					// 1001 and no name shows as 1001.
					if (ct.getDisplayName().equals("")
							&& (ct.getIpocId() != null && !ct.getIpocId()
									.equals(""))) {

						ct.setDisplayName(ct.getIpocId());
					}

					Log.i(SessionController.class, "eventMediaInQueue"
							+ " ipocid=" + ct.getIpocId() + "userName="
							+ ct.getDisplayName());
					channel.usersInqueuesAdd(ct);
				}// end for
			} else {
				// Queue Invalid
				channel.inqueueClean();
			}

			if (sessionListener != null) {
				sessionListener.mediaQueue();
			}
		}
	}

	public static void eventConnect(String sessionCode, int args) {

		Session session = dataSet.getSessionByCode(sessionCode);
		if (session != null) {
			// args 0 means success. The session moves to connected once, with audio and the game
			// room set up; a repeat event for an already connected session does nothing. A nonzero
			// args makes the session idle and passes the code to the listener.
			if (args == 0) {

				if (session.getSessionState() != 2) {
					Log.d(SessionController.class, "eventConnect--sessionCode-->"+sessionCode);
					session.setSessionState(2,
							session.getCallDirection());
					AudioController.AudioInit();

					GameController.GameRoomBegin(session.getSessionCode());
					
					if (sessionListener != null) {
						sessionListener.connect(0,sessionCode);
					}
				}
			} else {

				session.setSessionState(0,
						session.getCallDirection());
				
				if (sessionListener != null) {

					sessionListener.connect(args, sessionCode);
				}
			}
		}
	}

	public static void eventDisConnect(String sessionCode,int args) {
		Log.d(SessionController.class, "eventDisConnect");
		Session session = dataSet.getSessionByCode(sessionCode);
		if (session != null) {

			// The channel's hung flags are turned off and its members cleared before the session
			// goes idle.
			Channel c = dataSet.getChannelByCmId(sessionCode);
			if (c != null) {
				c.setSetHungMessage(false);
				c.setSetHungVoice(false);
				c.setSetHungPicture(false);
				c.MembersClean();
			}
			session.setSessionState(0,
					session.getCallDirection());
			AudioController.AudioUnint();

			GameController.GameRoomEnd();

			// disConnect is sent whatever session the listener is showing.
			if (sessionListener != null) {
				sessionListener.disConnect();
			}
		}
	}

	public static void eventShortage(String sessionCode) {

		Log.d(SessionController.class, "eventShortage");
		Session session = dataSet.getSessionByCode(sessionCode);
		// The sound and toast play only for known sessions, but the listener's Shortage runs
		// regardless.
		if (session != null) {

			Util.startSound(4, R.raw.sound_callerror);
			Util.makeToast(Util.getContext(),
					Util.getString(R.string.shortage), Toast.LENGTH_SHORT)
					.show();
		}

		if (sessionListener != null) {
			sessionListener.Shortage();
		}
	}
}
