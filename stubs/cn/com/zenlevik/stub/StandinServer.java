/*
 * Stand-in for the native engine libpoc and the servers behind it: one in-memory server that holds
 * the accounts (seeded from seed.json beside this file), takes the PocNative calls ShadowPocNative
 * hands on, computes its answers from its own state and sends them only through
 * PocEngine.SendMessage, as the engine does. Only the attached client
 * (the account logged in through the app) gets events. Tests call reset() first and drive the
 * server through the methods under "Driver API".
 */
package cn.com.zenlevik.stub;

import static cn.com.zenlevik.android.engine.PocEngine.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructChatRoom;
import cn.com.zenlevik.android.engine.StructChatRoomList;
import cn.com.zenlevik.android.engine.StructChatRoomMember;
import cn.com.zenlevik.android.engine.StructChatRoomMemberInfo;
import cn.com.zenlevik.android.engine.StructChatRoomMsg;
import cn.com.zenlevik.android.engine.StructChatRoomSetting;
import cn.com.zenlevik.android.engine.StructChatRoomThread;
import cn.com.zenlevik.android.engine.StructChatRoomThreadList;
import cn.com.zenlevik.android.engine.StructChatRoomTree;
import cn.com.zenlevik.android.engine.StructFollow;
import cn.com.zenlevik.android.engine.StructGame;
import cn.com.zenlevik.android.engine.StructGamePlayer;
import cn.com.zenlevik.android.engine.StructGift;
import cn.com.zenlevik.android.engine.StructGifts;
import cn.com.zenlevik.android.engine.StructImage;
import cn.com.zenlevik.android.engine.StructImages;
import cn.com.zenlevik.android.engine.StructIpocids;
import cn.com.zenlevik.android.engine.StructNotice;
import cn.com.zenlevik.android.engine.StructNote;
import cn.com.zenlevik.android.engine.StructNoteThread;
import cn.com.zenlevik.android.engine.StructNotes;
import cn.com.zenlevik.android.engine.StructParamInfo;
import cn.com.zenlevik.android.engine.StructParamMessage;
import cn.com.zenlevik.android.engine.StructPocSetting;
import cn.com.zenlevik.android.engine.StructRecommendationLink;
import cn.com.zenlevik.android.engine.StructRecommendationMember;
import cn.com.zenlevik.android.engine.StructServerCfg;
import cn.com.zenlevik.android.engine.StructTag;
import cn.com.zenlevik.android.engine.StructTags;
import cn.com.zenlevik.android.engine.StructUrl;
import cn.com.zenlevik.android.engine.StructUser;
import cn.com.zenlevik.android.engine.StructUserList;
import cn.com.zenlevik.android.engine.StructUserMark;
import cn.com.zenlevik.android.engine.StructUserTree;
import cn.com.zenlevik.android.engine.StructVersion;
import cn.com.zenlevik.android.engine.StructWeiboBind;
import cn.com.zenlevik.android.engine.StructWeiboSent;

public final class StandinServer
{
	public static final String SEED = "cn/com/zenlevik/stub/seed.json";
	public static final String LOCAL_IP = "127.0.0.1";
	public static final String DM_WEB_URL = "http://127.0.0.1:81/";
	public static final long TEMP_CODE_TTL_MS = 10 * 60 * 1000L;
	/** How long after the contact list the server asks for a phone-book sync. */
	public static final long SYNC_ASK_DELAY_MS = 3000L;
	// result codes (AccountController.LOGIN_*)
	public static final int OK = 0, FAILED = 1, NO_USER = 2, BAD_PASSWORD = 3, BLACKLISTED = 4, CODE_EXPIRED = 7;
	private static final int NOT_LOGGED_IN = -1, NOT_FOUND = -1;

	/** One account of the server. Tests may read and change its fields (on the main thread). */
	public static final class Account
	{
		public String ipocid = "", user = "", password = "", name = "", phone = "", imsi = "";
		public int type = 2, sex, ipocidType, pwd2;
		public String birthday = "", tag = "", email = "", qq = "", msn = "", photoId = "", address = "";
		public String hobby = "", trade = "", university = "", corporation = "", referrer = "";
		public byte[] photo;
		public int version = 1, integral, mbill, mcoin;
		public int setDistrub, setFollow, setLbsTrack, weiboSina, weiboTencent, weiboRenren;
		/** The tokens the account is bound to the weibo services with, and what was posted there for it, oldest first. */
		final Map<Integer, String> weiboTokens = new HashMap<Integer, String>();
		final List<WeiboPost> weiboPosts = new ArrayList<WeiboPost>();
		public boolean online, blacklisted;
		public String latitude = "", longitude = "";
		public final Set<String> contacts = new LinkedHashSet<String>();
		public final Map<String, String> remarks = new HashMap<String, String>();
		/** Accounts that asked to become this one's friend, with their messages. */
		public final Map<String, String> requests = new LinkedHashMap<String, String>();
		public int contactVersion = 1;
		public final Map<Integer, Integer> giftStock = new HashMap<Integer, Integer>();
		public final Map<Integer, Integer> giftRecv = new HashMap<Integer, Integer>();
		public final Map<Integer, Integer> giftSent = new HashMap<Integer, Integer>();
		/** The password that pays coins away (set on the web account page); "" none. */
		public String payPassword = "";
		/** System notices not yet fetched (E50) and offline messages not yet fetched (E109). */
		public final List<StructParamMessage> notices = new ArrayList<StructParamMessage>();
		public final List<StructParamMessage> inbox = new ArrayList<StructParamMessage>();
		/** What the account received while online, for the server's own accounts that have no client. */
		public final List<StructParamMessage> received = new ArrayList<StructParamMessage>();
	}

	/** A 1-to-1 push-to-talk call: its two ends and who holds the floor ("" nobody). */
	private static final class Call
	{
		String a, b, speaker = "";

		String other(String ipocid)
		{
			return ipocid.equals(a) ? b : a;
		}
	}

	/** A photo of an account's album: its image, score total, comment count and place. */
	public static final class Photo
	{
		public String id = "", owner = "";
		public byte[] data;
		public int score, comments, place;
		long seq;
		/** Notes on the photo, newest first. */
		public final List<Note> notes = new ArrayList<Note>();
	}

	/** A note on a photo (a comment, scored or not), or a reply to one. */
	public static final class Note
	{
		public String id = "", author = "", score = "", content = "", date = "";
		/** 1 normal, 2 deleted. */
		public int state = 1;
		long seq;
		/** Replies to the note, newest first. */
		public final List<Note> replies = new ArrayList<Note>();
	}

	/** A chat room: its settings, registered members with their rank, subscribers and who is in it now. */
	public static final class Room
	{
		public String id = "", name = "", owner = "", description = "", photoId = "";
		public int type = 1, maxUser = 100, maxQueue = 10, talkDuration = 60;
		public int allowSpeak, allowMessage, allowGame;
		/** Registered members by ipocid: 1 creator, 2 manager, 3 member, 8 controller. */
		public final Map<String, Integer> members = new LinkedHashMap<String, Integer>();
		public final Set<String> subscribers = new LinkedHashSet<String>();
		public final List<String> online = new ArrayList<String>();
		/** Who holds the floor ("" nobody), who waits for it in order, who may not speak. */
		public String speaker = "";
		public final List<String> queue = new ArrayList<String>();
		public final Set<String> muted = new LinkedHashSet<String>();
		/** Members who hung up the room's messages for themselves. */
		public final Set<String> hungMessages = new LinkedHashSet<String>();
		/** Notices and membership threads, oldest first; each one's version is its place + 1. */
		public final List<StructChatRoomThread> threads = new ArrayList<StructChatRoomThread>();
		/** Gifts members received in the room: ipocid → count. */
		public final Map<String, Integer> gifts = new LinkedHashMap<String, Integer>();
		/** What was said in the room, in order: {sender ipocid, type, body}. */
		public final List<String[]> messages = new ArrayList<String[]>();

		/** The account's rank in the room; 4 for one who is not a member. */
		public int rank(String ipocid)
		{
			Integer r = members.get(ipocid);
			return r == null ? 4 : r;
		}
	}

	private static final class Gift
	{
		int id, flag, mcoin;
		String display, content;
		/** The counts the gift is sold in (one entry of the catalogue each, level = place + 1); none: one at a time. */
		int[] bundles = {};
	}

	private static final class TempCode
	{
		final String code;
		final long at;

		TempCode(String code, long at)
		{
			this.code = code;
			this.at = at;
		}
	}

	private static final StandinServer INSTANCE = new StandinServer();

	private String seedText;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<Gift> gifts = new ArrayList<Gift>();
	private final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
	private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	private final Set<String> inviteCodes = new LinkedHashSet<String>();
	private int nextRoomId = 300101;
	private final Map<Integer, Call> calls = new HashMap<Integer, Call>();
	/** Uploaded pictures and voice records by key. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextFile = 1, nextRequest = 1;
	/** The voice record being made: its message code and when it began (looper time). */
	private String recordCode;
	private long recordStart;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** Playback ends this long after it starts, per second of the record. */
	public static final long PLAY_MS_PER_SECOND = 1000L;
	/** Reports sent to operations: "type from to: text". */
	private final List<String> reports = new ArrayList<String>();
	private long photoSeq, noteSeq;
	private String[] hobbies, trades, universities;
	private int nextIpocid;
	private final Map<String, TempCode> tempCodes = new HashMap<String, TempCode>();
	private final Map<String, Integer> sessionIds = new HashMap<String, Integer>();
	private final Map<Integer, String> sessionCodes = new HashMap<Integer, String>();
	private int nextSessionId;
	private final Random random = new Random();
	// engine and connection state
	private boolean engineStarted, dmStarted;
	private String settingUserId, settingPassword, settingUserName;
	private String attached;
	private String latestVersion, latestUrl, latestInfo;
	private boolean latestForce;

	private StandinServer()
	{
		reset();
	}

	public static StandinServer get()
	{
		return INSTANCE;
	}

	// ------------------------------------------------------------------------------------------
	// Driver API
	// ------------------------------------------------------------------------------------------

	/** Back to the seed: accounts, codes, sessions, engine state and settings. */
	public synchronized void reset()
	{
		accounts.clear();
		gifts.clear();
		giftRecords.clear();
		roses.clear();
		roseShowing = false;
		games.clear();
		lastGameResult = null;
		photos.clear();
		photoSeq = noteSeq = 0;
		rooms.clear();
		reports.clear();
		inviteCodes.clear();
		nextRoomId = 300101;
		calls.clear();
		files.clear();
		nextFile = nextRequest = 1;
		recordCode = null;
		tempCodes.clear();
		sessionIds.clear();
		sessionCodes.clear();
		nextSessionId = 1;
		engineStarted = dmStarted = false;
		settingUserId = settingPassword = settingUserName = "";
		attached = null;
		latestVersion = latestUrl = latestInfo = null;
		latestForce = false;
		loadSeed();
	}

	public synchronized Account account(String ipocid)
	{
		return ipocid == null ? null : accounts.get(ipocid);
	}

	/** The account logged in through the app, or null. */
	public synchronized Account attached()
	{
		return me();
	}

	/** Creates an account with a fresh ipocid, as a registration does. */
	public synchronized Account newAccount(String user, String password, String name, String phone, String imsi)
	{
		Account a = new Account();
		a.ipocid = String.valueOf(nextIpocid++);
		a.user = nz(user);
		a.password = nz(password);
		a.name = nz(name);
		a.phone = nz(phone);
		a.imsi = nz(imsi);
		accounts.put(a.ipocid, a);
		return a;
	}

	/** Adds a photo to the owner's album, newer than every photo before it. */
	public synchronized Photo addPhoto(String owner, byte[] data)
	{
		Photo p = new Photo();
		p.seq = ++photoSeq;
		p.id = "r" + p.seq;
		p.owner = owner;
		p.data = data;
		photos.put(p.id, p);
		return p;
	}

	public synchronized Photo photo(String id)
	{
		return photos.get(id);
	}

	/** The photos of an account's album, oldest first. */
	public synchronized List<Photo> photosOf(String owner)
	{
		List<Photo> list = new ArrayList<Photo>();
		for (Photo p : photos.values())
		{
			if (p.owner.equals(owner))
			{
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * Another account's note on a photo, as its client sends it, with a score or "" none. Null past
	 * the day's limit, or when the account has scored the photo before. The owner hears of it (E104).
	 */
	public synchronized Note note(String from, String photoId, String score, String content)
	{
		Photo p = photos.get(photoId);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int written = 0;
		boolean scored = false;
		for (Photo q : photos.values())
		{
			for (Note n : q.notes)
			{
				written += n.author.equals(from) && n.date.startsWith(today) ? 1 : 0;
				scored |= q == p && n.author.equals(from) && !n.score.isEmpty();
			}
		}
		if (written >= NOTES_PER_DAY || scored && !nz(score).isEmpty())
		{
			return null;
		}
		Note n = newNote(from, score, content);
		p.notes.add(0, n);
		p.comments++;
		p.score += nz(score).isEmpty() ? 0 : Math.round(Float.parseFloat(score));
		notifyNews(p.owner, from);
		return n;
	}

	/** Another account's reply to a note, as its client sends it; null when the note is gone. Its writer hears of it (E104). */
	public synchronized Note reply(String from, String photoId, String noteId, String content)
	{
		Photo p = photos.get(photoId);
		Note n = p == null ? null : find(p.notes, noteId);
		if (n == null || n.state == 2)
		{
			return null;
		}
		Note r = newNote(from, "", content);
		n.replies.add(0, r);
		notifyNews(n.author, from);
		return r;
	}

	/** The reports operations received, each "type target resource: text". */
	public synchronized List<String> reports()
	{
		return new ArrayList<String>(reports);
	}

	/** A message from another account to the account: E9 when it is the attached client, else kept for E109. */
	public synchronized void sendMessage(String from, String to, int type, String body, String extra)
	{
		deliver(accounts.get(from), accounts.get(to), type, body, extra);
	}

	/** The uploaded picture or record under the key, or null. */
	public synchronized byte[] file(String key)
	{
		return files.get(key);
	}

	/** Stores a picture or record as the server's own accounts upload one; returns its key. */
	public synchronized String upload(byte[] data)
	{
		String key = "f" + nextFile++;
		files.put(key, data);
		return key;
	}

	/** A system notice for the account, fetched with E50 after a heartbeat (E114) tells of it. */
	public synchronized void publishNotice(String to, String text)
	{
		StructParamMessage m = new StructParamMessage();
		m.message = text;
		m.dt_date = today();
		m.dt_time = "";
		accounts.get(to).notices.add(m);
		Account me = me();
		if (me != null && me.ipocid.equals(to))
		{
			int n = me.notices.size();
			PocEngine.SendMessage(EVENT_HEARTBEAT, OK, n > 9 ? "N" : String.valueOf(n));
		}
	}

	/** Another account calls the attached client: E6, which the app answers by itself. */
	public synchronized boolean call(String from)
	{
		Account a = accounts.get(from), me = me();
		if (me == null)
		{
			return false;
		}
		int id = sessionId(code1to1(from, me.ipocid));
		Call c = new Call();
		c.a = from;
		c.b = me.ipocid;
		calls.put(id, c);
		StructUser u = new StructUser();
		u.ipocid = a.ipocid;
		u.name = a.name;
		PocEngine.SendMessage(EVENT_SESSION_INCOMING_ALERT, id, u);
		return true;
	}

	/** The other end of the attached client's call takes the floor (E26) or lets it go (E24). */
	public synchronized void peerTalk(String from, boolean press)
	{
		Account me = me();
		int id = sessionId(code1to1(from, me.ipocid));
		Call c = calls.get(id);
		if (c == null)
		{
			return;
		}
		if (press && c.speaker.isEmpty())
		{
			c.speaker = from;
			StructUserMark m = new StructUserMark();
			m.ipocid = from;
			m.userName = accounts.get(from).name;
			PocEngine.SendMessage(EVENT_MEDIA_STATE_LISTEN, id, m);
		}
		else if (!press && c.speaker.equals(from))
		{
			c.speaker = "";
			PocEngine.SendMessage(EVENT_MEDIA_STATE_IDLE, id, "IDLE");
		}
	}

	/** The other end hangs up the attached client's call: E7 with reason 0. */
	public synchronized void hangUp(String from)
	{
		Account me = me();
		int id = sessionId(code1to1(from, me.ipocid));
		if (calls.remove(id) != null)
		{
			PocEngine.SendMessage(EVENT_SESSION_RELEASE, id, "0");
		}
	}

	/** Whether the two accounts are in a call with each other. */
	public synchronized boolean inCall(String a, String b)
	{
		return calls.containsKey(sessionId(code1to1(a, b)));
	}

	/** A member of a room takes the floor or lets it go, as the attached client's talk requests do. */
	public synchronized void roomTalk(String ipocid, String roomId, boolean press)
	{
		Room r = rooms.get(roomId);
		if (press)
		{
			requestFloor(r, ipocid);
		}
		else
		{
			releaseFloor(r, ipocid);
		}
	}

	/** A member says something in the room: E46 to the attached client when it is there and has not hung up messages. */
	public synchronized void roomSay(String ipocid, String roomId, int type, String body)
	{
		Room r = rooms.get(roomId);
		r.messages.add(new String[] { ipocid, String.valueOf(type), body });
		Account me = me();
		if (me != null && r.online.contains(me.ipocid) && !r.hungMessages.contains(me.ipocid))
		{
			StructChatRoomMsg m = new StructChatRoomMsg();
			m.ipocid = ipocid;
			m.msgType = type;
			m.msgData = body;
			PocEngine.SendMessage(EVENT_MEDIA_CHAT_MSG_RECV, sessionId(r.id), m);
		}
	}

	/** A manager of the room puts a member out (E47 to the attached client) or mutes it (E70). */
	public synchronized void manage(String manager, String roomId, String target, boolean kick)
	{
		Room r = rooms.get(roomId);
		if (r.rank(manager) > 2)
		{
			return;
		}
		if (kick)
		{
			kick(r, target);
		}
		else
		{
			mute(r, target);
		}
	}

	/** Another account writes a thread in the room as the app's calls do: 1 applies for membership. */
	public synchronized void roomApply(String ipocid, String roomId, String text)
	{
		thread(rooms.get(roomId), accounts.get(ipocid), 1, text);
	}

	/** A gift received in a room, as gift sending records it. */
	public synchronized void roomGift(String to, String roomId, int count)
	{
		Room r = rooms.get(roomId);
		r.gifts.put(to, count(r.gifts, to) + count);
	}

	/** Another account asks to become a friend of the account: E18 when it is the attached client, else an offline type-8 message. */
	public synchronized void requestFriend(String from, String to, String message)
	{
		Account a = accounts.get(from), b = accounts.get(to);
		b.requests.put(from, message);
		StructParamMessage m = new StructParamMessage();
		m.ipocid = a.ipocid;
		m.name = a.name;
		m.photo = a.photoId;
		m.message = message;
		if (b == me())
		{
			PocEngine.SendMessage(EVENT_INFO_CONTACT_RELATION_INVITE, OK, m);
		}
		else
		{
			m.type = 8;
			m.dt_date = today();
			b.inbox.add(m);
		}
	}

	/** The account answers a friend request it got; the requester, when it is the attached client, gets E19. */
	public synchronized void answerFriend(String who, String requester, boolean accept)
	{
		Account a = accounts.get(who), r = accounts.get(requester);
		if (a.requests.remove(requester) == null)
		{
			return;
		}
		if (accept)
		{
			befriend(a, r);
		}
		if (r == me())
		{
			StructParamMessage m = new StructParamMessage();
			m.ipocid = a.ipocid;
			m.name = a.name;
			m.photo = a.photoId;
			m.accept = accept ? 1 : 0;
			PocEngine.SendMessage(EVENT_INFO_CONTACT_RELATION_CONFIRM, OK, m);
		}
	}

	public synchronized Room room(String id)
	{
		return rooms.get(id);
	}

	/** Another account enters a room; the attached client, when in it, gets E38. */
	public synchronized void enterRoom(String ipocid, String roomId)
	{
		Room r = rooms.get(roomId);
		Account a = accounts.get(ipocid);
		if (r != null && a != null && !r.online.contains(ipocid))
		{
			r.online.add(ipocid);
			Account me = me();
			if (me != null && me != a && r.online.contains(me.ipocid))
			{
				StructUserMark m = new StructUserMark();
				m.ipocid = a.ipocid;
				m.userName = a.name;
				m.integral = a.integral;
				m.sex = a.sex;
				m.photoId = a.photoId;
				m.userType = r.rank(a.ipocid);
				m.tipIn = a.name + "进入了房间";
				m.tipOut = a.name + "离开了房间";
				m.ipocidType = a.ipocidType;
				m.giftCount = total(a.giftRecv);
				PocEngine.SendMessage(EVENT_INFO_CHAT_ADD_USER, sessionId(r.id), m);
			}
		}
	}

	/** Forces the account offline; when it is the attached client, pushes E0 with code (2, 3 or 4). */
	public synchronized boolean kick(String ipocid, int code)
	{
		Account a = account(ipocid);
		if (a == null || !a.online)
		{
			return false;
		}
		boolean toApp = a == me();
		a.online = false;
		if (toApp)
		{
			attached = null;
			PocEngine.SendMessage(EVENT_LOGIN, code, null);
		}
		return toApp;
	}

	/** The connection to the attached client is lost: it goes offline and gets E34. */
	public synchronized boolean dropConnection()
	{
		Account a = me();
		if (a == null)
		{
			return false;
		}
		a.online = false;
		attached = null;
		PocEngine.SendMessage(EVENT_ENGINE_EXCEPTION, 0, null);
		return true;
	}

	/** The code last issued for the phone (what the SMS would carry), or null. */
	public synchronized String lastTempCode(String phone)
	{
		TempCode t = tempCodes.get(nz(phone).trim());
		return t == null ? null : t.code;
	}

	/**
	 * The newest app version the server offers (e.g. "V2.0.0.0"); a check from an older version gets
	 * it with flag 1 (optional) or 2 (force). null: no newer version.
	 */
	public synchronized void setLatestVersion(String version, String url, String versionInfo, boolean force)
	{
		latestVersion = version;
		latestUrl = nz(url);
		latestInfo = nz(versionInfo);
		latestForce = force;
	}

	public synchronized boolean engineStarted()
	{
		return engineStarted;
	}

	/** The 1-to-1 session code of two accounts: "P" + lower + "_" + higher ipocid. */
	public static String code1to1(String a, String b)
	{
		a = nz(a).trim();
		b = nz(b).trim();
		return a.compareTo(b) <= 0 ? "P" + a + "_" + b : "P" + b + "_" + a;
	}

	/** The session id of a code, allocated on first use (ids from 1, never reused). */
	public synchronized int sessionId(String code)
	{
		Integer id = sessionIds.get(code);
		if (id == null)
		{
			id = nextSessionId++;
			sessionIds.put(code, id);
			sessionCodes.put(id, code);
		}
		return id;
	}

	// ------------------------------------------------------------------------------------------
	// Engine, login
	// ------------------------------------------------------------------------------------------

	public synchronized void serviceEngineStart()
	{
		engineStarted = true;
	}

	/** Engine stopped (logout, failed login, closed connection): the client goes offline. */
	public synchronized void serviceEngineStop()
	{
		engineStarted = false;
		Account a = me();
		if (a != null)
		{
			a.online = false;
			leaveRooms(a);
		}
		attached = null;
	}

	public synchronized int serviceEngineState()
	{
		return engineStarted ? 1 : 0;
	}

	public synchronized void serviceEngineDmStart(String host, int port)
	{
		dmStarted = true;
	}

	public synchronized void serviceEngineDmStop()
	{
		dmStarted = false;
	}

	public synchronized int serviceDmState()
	{
		return dmStarted ? 1 : 2;
	}

	public synchronized String serviceLocalIp(String host, int port)
	{
		return LOCAL_IP;
	}

	public synchronized void servicePocSetting(StructPocSetting s)
	{
		settingUserId = s == null ? "" : nz(s.user_id).trim();
		settingPassword = s == null ? "" : nz(s.password);
		settingUserName = s == null ? "" : nz(s.user_name);
	}

	public synchronized void serviceLogin()
	{
		Account a = accounts.get(settingUserId);
		int code = a == null || a.type == 0 ? NO_USER : a.blacklisted ? BLACKLISTED
				: !a.password.equals(settingPassword) ? BAD_PASSWORD : OK;
		if (code == OK)
		{
			Account before = me();
			if (before != null && before != a)
			{
				before.online = false;
			}
			a.online = true;
			attached = a.ipocid;
		}
		PocEngine.SendMessage(EVENT_LOGIN, code, null);
		if (code == OK)
		{
			StructServerCfg cfg = new StructServerCfg();
			cfg.dm_server_ip = LOCAL_IP;
			cfg.dm_server_port = StructPocSetting.DM_CENTER_PORT;
			cfg.sip_server_ip = LOCAL_IP;
			cfg.mds_center_ip = LOCAL_IP;
			PocEngine.SendMessage(EVENT_SERVER_CFG, 0, cfg);
		}
	}

	public synchronized void serviceLogout()
	{
		Account a = me();
		if (a != null)
		{
			a.online = false;
			leaveRooms(a);
		}
		attached = null;
		PocEngine.SendMessage(EVENT_LOGOUT, a != null ? OK : NOT_LOGGED_IN, null);
	}

	public synchronized String servicePasswordMD5()
	{
		Account a = me();
		return md5(a != null ? a.password : settingPassword);
	}

	public synchronized String serviceDmWebUrl()
	{
		return DM_WEB_URL;
	}

	public synchronized String serviceSmsCenter()
	{
		return null; // non-null would make the app send a real SMS
	}

	/** (ipocid, platform, phone type, current version) → E33. */
	public synchronized void serviceVersionCheck(String ipocid, String platform, String phoneType, String current)
	{
		StructVersion v = new StructVersion();
		if (latestVersion != null && compareVersions(latestVersion, current) > 0)
		{
			v.flag = latestForce ? 2 : 1;
			v.url = latestUrl;
			v.versionInfo = latestInfo;
		}
		PocEngine.SendMessage(EVENT_VERSION_CHECK, 0, v);
	}

	/** (ipocid, latitude, longitude) → E110. */
	public synchronized void serviceLocationReport(String ipocid, String latitude, String longitude)
	{
		Account a = me();
		if (a != null)
		{
			a.latitude = nz(latitude);
			a.longitude = nz(longitude);
		}
		PocEngine.SendMessage(EVENT_LOCATION_REPORT, a != null ? OK : NOT_LOGGED_IN, null);
	}

	// ------------------------------------------------------------------------------------------
	// Account and user info
	// ------------------------------------------------------------------------------------------

	/** (imsi, imei) → E58 {ipocids, flag}: 0 none bound, 1 password is the IMSI, 2 bound otherwise. */
	public synchronized void serviceUserInfoAccountCheck(String imsi, String imei)
	{
		StructIpocids r = new StructIpocids();
		String s = nz(imsi).trim();
		for (Account a : accounts.values())
		{
			if (!s.isEmpty() && s.equals(a.imsi) && a.type != 0)
			{
				int flag = a.password.equals(s) ? 1 : 2;
				if (r.flag != 1 && (flag == 1 || r.flag == 0))
				{
					r.flag = flag;
					r.ipocids = a.ipocid;
					r.photoid = a.photoId;
				}
			}
		}
		PocEngine.SendMessage(EVENT_INFO_USER_ACCOUNT_CHECK, 0, r);
	}

	/** StructUser{imsi, user, password, name, iphonenumber} → E11 with the new account. */
	public synchronized void serviceUserInfoRegister(StructUser u, String marketCode)
	{
		String user = u == null ? "" : nz(u.user).trim();
		if (u == null || nz(u.password).isEmpty() || !user.isEmpty() && byUser(user) != null)
		{
			PocEngine.SendMessage(EVENT_INFO_USER_REGISTER, FAILED, null);
			return;
		}
		Account a = newAccount(user, u.password, u.name, u.iphonenumber, u.imsi);
		PocEngine.SendMessage(EVENT_INFO_USER_REGISTER, OK, user(a, a));
	}

	/** (ipocid, user name or phone number; password) → E15 ipocid, or code 2/3/4 and null. */
	public synchronized void serviceUserInfoGetIpocid(String id, String password)
	{
		String s = nz(id).trim();
		Account found = null;
		boolean any = false;
		for (Account a : accounts.values())
		{
			boolean match = a.type != 0 && !s.isEmpty()
					&& (s.equals(a.ipocid) || s.equals(a.user) || s.equals(a.phone));
			if (match)
			{
				any = true;
				if (a.password.equals(nz(password)) && (found == null || s.equals(a.ipocid)))
				{
					found = a;
				}
			}
		}
		int code = !any ? NO_USER : found == null ? BAD_PASSWORD : found.blacklisted ? BLACKLISTED : OK;
		PocEngine.SendMessage(EVENT_INFO_USER_INFO_GET_IPOCID, code, code == OK ? found.ipocid : null);
	}

	/** → E13 with the logged-in account. */
	public synchronized void serviceUserInfoGet(String token, String imei)
	{
		Account a = me();
		PocEngine.SendMessage(EVENT_INFO_USER_INFO_GET, a != null ? OK : NOT_LOGGED_IN, a != null ? user(a, a) : null);
	}

	/** Profile fields → stored, version bumped, E14. Password, login name and phone have their own calls. */
	public synchronized void serviceUserInfoUpdate(StructUser u)
	{
		Account a = me();
		if (a == null || u == null)
		{
			PocEngine.SendMessage(EVENT_INFO_USER_INFO_UPDATE, NOT_LOGGED_IN, null);
			return;
		}
		a.name = keep(u.name, a.name);
		a.tag = keep(u.tag, a.tag);
		a.email = keep(u.iemail, a.email);
		a.qq = keep(u.iqq, a.qq);
		a.msn = keep(u.imsn, a.msn);
		a.photoId = keep(u.photoId, a.photoId);
		a.photo = u.photo != null ? u.photo : a.photo;
		a.birthday = keep(u.birthday, a.birthday);
		a.sex = u.sex;
		a.address = keep(u.address, a.address);
		a.hobby = keep(u.hobby, a.hobby);
		a.trade = keep(u.trade, a.trade);
		a.university = keep(u.university, a.university);
		a.corporation = keep(u.corporation, a.corporation);
		a.version++;
		PocEngine.SendMessage(EVENT_INFO_USER_INFO_UPDATE, OK, user(a, a));
	}

	/** (type 0 do-not-disturb, 1 follow, 2 location; value) → E107 arg type, obj value. */
	public synchronized void serviceUserInfoSetting(int type, int value)
	{
		Account a = me();
		if (a == null || type < 0 || type > 2)
		{
			return;
		}
		if (type == 0)
		{
			a.setDistrub = value;
		}
		else if (type == 1)
		{
			a.setFollow = value;
		}
		else
		{
			a.setLbsTrack = value;
		}
		PocEngine.SendMessage(EVENT_INFO_USER_INFO_SETTING, type, String.valueOf(value));
	}

	/** (referrer ipocid) → E139 arg 0 or 2, obj the referrer id. */
	public synchronized void serviceUserInfoSetReferer(String refererId)
	{
		Account a = me();
		Account r = account(nz(refererId).trim());
		int code = a == null ? NOT_LOGGED_IN : r == null || r == a || r.type == 0 ? NO_USER : OK;
		if (code == OK)
		{
			a.referrer = r.ipocid;
			a.version++;
		}
		PocEngine.SendMessage(EVENT_INFO_USER_SET_REFERER, code, refererId);
	}

	/** (ipocid, old password, new password) → E59. */
	public synchronized void serviceUserInfoSetPassword(String ipocid, String oldPwd, String newPwd)
	{
		Account a = nz(ipocid).trim().isEmpty() ? me() : account(ipocid.trim());
		int code = a == null ? NO_USER : !a.password.equals(nz(oldPwd)) ? BAD_PASSWORD
				: nz(newPwd).isEmpty() ? FAILED : OK;
		if (code == OK)
		{
			a.password = newPwd;
		}
		PocEngine.SendMessage(EVENT_INFO_USER_SET_PASSWORD, code, null);
	}

	/** A code for registering or recovering by phone → E57. */
	public synchronized void serviceUserInfoGenerateTempCodeByPhoneNumber(String phone)
	{
		PocEngine.SendMessage(EVENT_INFO_USER_TEMPCODE_GET, issueCode(phone) != null ? OK : FAILED, null);
	}

	/** A code for binding a phone → E76. */
	public synchronized void serviceUserInfoBindPhoneNumTempCode(String phone)
	{
		PocEngine.SendMessage(EVENT_INFO_USER_BIND_PHONE_CODE_GET, issueCode(phone) != null ? OK : FAILED, null);
	}

	/** (phone, display name, code, password, market) → E55 ipocid, or code ≠0 and null. */
	public synchronized void serviceUserInfoRegisterByPhoneNumber(String phone, String name, String code, String password, String market)
	{
		String p = nz(phone).trim();
		int result = p.isEmpty() || nz(password).isEmpty() ? FAILED : !codeValid(p, code) ? CODE_EXPIRED : OK;
		String ipocid = null;
		if (result == OK)
		{
			tempCodes.remove(p);
			ipocid = newAccount("", password, name, p, "").ipocid;
		}
		PocEngine.SendMessage(EVENT_INFO_USER_REGISTER_BY_PHONENUMBER, result, ipocid);
	}

	/**
	 * (ipocid or "", phone, code, new password) → E56 {ipocid_list}. With an ipocid, or when only one
	 * account has that phone, the new password is set; with several, they are listed for a choice.
	 */
	public synchronized void serviceUserInfoGetbackAccountByPhoneNumber(String ipocid, String phone, String code, String newPwd)
	{
		String p = nz(phone).trim();
		String id = nz(ipocid).trim();
		List<Account> matches = new ArrayList<Account>();
		for (Account a : accounts.values())
		{
			if (a.type != 0 && !p.isEmpty() && p.equals(a.phone) && (id.isEmpty() || id.equals(a.ipocid)))
			{
				matches.add(a);
			}
		}
		int result = matches.isEmpty() ? NO_USER : !codeValid(p, code) ? CODE_EXPIRED
				: nz(newPwd).isEmpty() ? FAILED : matches.size() == 1 && matches.get(0).blacklisted ? BLACKLISTED : OK;
		StructParamInfo info = null;
		if (result == OK)
		{
			if (matches.size() == 1)
			{
				matches.get(0).password = newPwd;
				tempCodes.remove(p);
			}
			info = new StructParamInfo();
			info.ipocid_list = new StructIpocids[matches.size()];
			for (int i = 0; i < matches.size(); i++)
			{
				info.ipocid_list[i] = new StructIpocids();
				info.ipocid_list[i].ipocids = matches.get(i).ipocid;
				info.ipocid_list[i].photoid = matches.get(i).photoId;
			}
		}
		PocEngine.SendMessage(EVENT_INFO_USER_GETBACKACCOUNT_BY_PHONENUMBER, result, info);
	}

	/**
	 * (phone, code, password) → E77. Binds the phone to the logged-in account. The app sends the
	 * password only for a phone-card account and "" otherwise: a non-empty one must be the account's.
	 */
	public synchronized void serviceUserInfoUpdatePhoneNum(String phone, String code, String password)
	{
		Account a = me();
		String p = nz(phone).trim();
		int result = a == null ? NOT_LOGGED_IN : p.isEmpty() ? FAILED : !codeValid(p, code) ? CODE_EXPIRED
				: !nz(password).isEmpty() && !password.equals(a.password) ? BAD_PASSWORD : OK;
		if (result == OK)
		{
			tempCodes.remove(p);
			a.phone = p;
			a.version++;
		}
		PocEngine.SendMessage(EVENT_INFO_USER_UPDATE_PHONENUM, result, null);
	}

	public synchronized void serviceUserInfoTagsHobby(int version)
	{
		PocEngine.SendMessage(EVENT_INFO_USER_INFO_TAGS_HOBBY, OK, tags(hobbies, "", 1, hobbies.length));
	}

	public synchronized void serviceUserInfoTagsTrade(int version)
	{
		PocEngine.SendMessage(EVENT_INFO_USER_INFO_TAGS_TRADE, OK, tags(trades, "", 1, trades.length));
	}

	/** (keyword, first (1-based), count) → E81 with the universities containing the keyword. */
	public synchronized void serviceUserInfoTagsUniversitySearch(String keyword, int begin, int count)
	{
		PocEngine.SendMessage(EVENT_INFO_USER_INFO_TAGS_UNIVERSITY, OK, tags(universities, nz(keyword).trim(), begin, count));
	}

	/** → E51 {ipocid, integral, mbill, mcoin}; the balances only for one's own account. */
	public synchronized void serviceUserIntegral(String ipocid)
	{
		Account me = me();
		Account a = account(ipocid);
		StructUserMark m = null;
		if (me != null && a != null)
		{
			m = new StructUserMark();
			m.ipocid = a.ipocid;
			m.userName = a.name;
			m.photoId = a.photoId;
			m.sex = a.sex;
			m.integral = a.integral;
			m.ipocidType = a.ipocidType;
			if (a == me)
			{
				m.mbill = a.mbill;
				m.mcoin = a.mcoin;
			}
		}
		PocEngine.SendMessage(EVENT_INFO_USER_INTEGRAL, m != null ? OK : FAILED, m);
	}

	// ------------------------------------------------------------------------------------------
	// Private rooms, membership, notices, settings, roles, gift ranking
	// ------------------------------------------------------------------------------------------

	/**
	 * (room, invite code "dddd-dddd-dddd-dddd" or "" to pay with points) → E71 with the new private
	 * room, the caller its creator: 450 for a code the server did not issue, 447 with 20 friends
	 * or fewer, 446 under 1000 points.
	 */
	public synchronized void serviceChatRoomPrivateCreate(StructChatRoomMemberInfo info, String code)
	{
		Account me = me();
		if (me == null || info == null)
		{
			return;
		}
		String c = nz(code).trim();
		int result = !c.isEmpty() ? (inviteCodes.contains(c) ? OK : 450) : me.contacts.size() <= 20 ? 447 : me.integral < 1000 ? 446 : OK;
		if (result == OK)
		{
			inviteCodes.remove(c);
			Room r = new Room();
			r.id = String.valueOf(nextRoomId++);
			r.type = 3;
			r.owner = me.ipocid;
			r.members.put(me.ipocid, 1);
			rooms.put(r.id, r);
			setRoom(r, info);
			info.roomid = r.id;
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_PRIVATE_CREATE, result, info);
	}

	/** (room) → E72: the creator changes its private room. */
	public synchronized void serviceChatRoomPrivateUpdate(StructChatRoomMemberInfo info)
	{
		Account me = me();
		Room r = info == null ? null : rooms.get(nz(info.roomid).trim());
		boolean ok = me != null && r != null && r.rank(me.ipocid) == 1;
		if (ok)
		{
			setRoom(r, info);
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_PRIVATE_UPDATE, ok ? OK : FAILED, info);
	}

	/** (room id) → E75 with its member limit, queue size and talk time. */
	public synchronized void serviceChatRoomPrivateSettingGet(String roomId)
	{
		Room r = rooms.get(nz(roomId).trim());
		StructChatRoomMemberInfo info = new StructChatRoomMemberInfo();
		info.roomid = roomId;
		if (r != null)
		{
			info.maxMember = r.maxUser;
			info.maxQueue = r.maxQueue;
			info.talkDuration = r.talkDuration;
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_PRIVATE_SETTING, r != null ? OK : FAILED, info);
	}

	/** (room, members) → E73: members join the private room, up to its limit (444 past it). */
	public synchronized void serviceChatRoomPrivateMemberAdd(StructChatRoomMemberInfo info)
	{
		Room r = managedRoom(info);
		int result = r == null ? FAILED : r.members.size() + info.roomMembers.length > r.maxUser ? 444 : OK;
		if (result == OK)
		{
			for (StructChatRoomMember m : info.roomMembers)
			{
				if (accounts.containsKey(nz(m.ipocid).trim()) && !r.members.containsKey(m.ipocid.trim()))
				{
					r.members.put(m.ipocid.trim(), 3);
				}
			}
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_PRIVATE_MEMBER_ADD, result, info);
	}

	/** (room, members) → E74: members leave the private room. */
	public synchronized void serviceChatRoomPrivateMemberDel(StructChatRoomMemberInfo info)
	{
		Room r = managedRoom(info);
		if (r != null)
		{
			for (StructChatRoomMember m : info.roomMembers)
			{
				if (r.rank(nz(m.ipocid).trim()) != 1)
				{
					r.members.remove(m.ipocid.trim());
				}
			}
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_PRIVATE_MEMBER_DEL, r != null ? OK : FAILED, info);
	}

	/** (room id, speak, message, game: 0 allowed) → E138 with the room's switches (never null). */
	public synchronized void serviceChatRoomSettingSet(String roomId, int allowSpeak, int allowMessage, int allowGame)
	{
		Account me = me();
		Room r = rooms.get(nz(roomId).trim());
		boolean ok = me != null && r != null && r.rank(me.ipocid) <= 2;
		if (ok)
		{
			r.allowSpeak = allowSpeak;
			r.allowMessage = allowMessage;
			r.allowGame = allowGame;
		}
		StructChatRoomSetting set = new StructChatRoomSetting();
		set.roomId = roomId;
		set.allowSpeak = r == null ? allowSpeak : r.allowSpeak;
		set.allowMessage = r == null ? allowMessage : r.allowMessage;
		set.allowGame = r == null ? allowGame : r.allowGame;
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_SETTING_SET, ok ? OK : FAILED, set);
	}

	/**
	 * (2 manager / 3 member / 8 controller, target, room id) → E65 with the room id; the caller must
	 * rank above what it gives (creator > manager).
	 */
	public synchronized void serviceChatRoomModify(int flag, String target, String roomId)
	{
		Account me = me();
		Room r = rooms.get(nz(roomId).trim());
		String t = nz(target).trim();
		boolean ok = me != null && r != null && r.members.containsKey(t) && r.rank(t) != 1
				&& (flag == 2 || flag == 3 && r.rank(t) == 2 ? r.rank(me.ipocid) == 1 : r.rank(me.ipocid) <= 2);
		if (ok)
		{
			r.members.put(t, flag);
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_MODIFY, ok ? OK : -1, ok ? r.id : "权限不足");
	}

	/** (room id, text) → E62: the caller asks to be a member (444 room full, 460 a member already). */
	public synchronized void serviceChatRoomApply(String roomId, String text)
	{
		Account me = me();
		Room r = rooms.get(nz(roomId).trim());
		int result = me == null || r == null ? FAILED : r.rank(me.ipocid) < 4 ? 460 : r.members.size() >= r.maxUser ? 444 : OK;
		if (result == OK)
		{
			thread(r, me, 1, text);
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_APPLY, result, roomId);
	}

	/** (0 agree / 1 refuse, applicant, room id, text) → E63; an agreed applicant becomes a member (460: one already). */
	public synchronized void serviceChatRoomConfrim(int cmd, String applicant, String roomId, String text)
	{
		Account me = me(), a = account(nz(applicant).trim());
		Room r = rooms.get(nz(roomId).trim());
		int result = me == null || r == null || a == null || r.rank(me.ipocid) > 2 ? FAILED : r.rank(a.ipocid) < 4 ? 460 : OK;
		if (result == OK && cmd == 0)
		{
			r.members.put(a.ipocid, 3);
			thread(r, a, 2, text);
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_CONFRIM, result, roomId);
	}

	/** (room id) → E64: the caller stops being a member. */
	public synchronized void serviceChatRoomExit(String roomId)
	{
		Account me = me();
		Room r = rooms.get(nz(roomId).trim());
		boolean ok = me != null && r != null && r.rank(me.ipocid) != 1 && r.members.remove(me.ipocid) != null;
		if (ok)
		{
			thread(r, me, 3, me.name);
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_EXIT, ok ? OK : FAILED, roomId);
	}

	/** (room id, version held) → E68 with the threads newer than it, newest first. */
	public synchronized void serviceChatRoomThreadGet(String roomId, int version)
	{
		Room r = rooms.get(nz(roomId).trim());
		if (me() == null || r == null)
		{
			return;
		}
		StructChatRoomThreadList l = new StructChatRoomThreadList();
		l.roomId = r.id;
		l.version = r.threads.size();
		List<StructChatRoomThread> newer = new ArrayList<StructChatRoomThread>();
		for (int i = r.threads.size() - 1; i >= Math.max(version, 0); i--)
		{
			newer.add(r.threads.get(i));
		}
		l.threads = newer.toArray(new StructChatRoomThread[0]);
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_THREAD_GET, OK, l);
	}

	/** (room id, text) → E69: a manager posts a notice. */
	public synchronized void serviceChatRoomThreadPut(String roomId, String text)
	{
		Account me = me();
		Room r = rooms.get(nz(roomId).trim());
		boolean ok = me != null && r != null && r.rank(me.ipocid) <= 2 && !nz(text).trim().isEmpty();
		if (ok)
		{
			thread(r, me, 0, text);
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_THREAD_PUT, ok ? OK : FAILED, roomId);
	}

	/** (room id) → E113: the members ranked by the gifts they received in the room. */
	public synchronized void serviceChatRoomGiftRankList(String roomId)
	{
		Account me = me();
		final Room r = rooms.get(nz(roomId).trim());
		if (me == null || r == null)
		{
			return;
		}
		List<String> ranked = new ArrayList<String>(r.gifts.keySet());
		Collections.sort(ranked, new Comparator<String>()
		{
			@Override
			public int compare(String x, String y)
			{
				return count(r.gifts, y) - count(r.gifts, x);
			}
		});
		StructUserList list = new StructUserList();
		list.listTitle = "礼物榜";
		list.users = new StructUser[ranked.size()];
		for (int i = 0; i < ranked.size(); i++)
		{
			list.users[i] = user(accounts.get(ranked.get(i)), me);
			list.users[i].giftFlag = count(r.gifts, ranked.get(i));
		}
		StructUserTree tree = new StructUserTree();
		tree.userList = ranked.isEmpty() ? new StructUserList[0] : new StructUserList[] { list };
		PocEngine.SendMessage(EVENT_CHATROOM_GIFT_RANK_LIST, OK, tree);
	}

	private Room managedRoom(StructChatRoomMemberInfo info)
	{
		Account me = me();
		Room r = info == null || info.roomMembers == null ? null : rooms.get(nz(info.roomid).trim());
		return me != null && r != null && r.rank(me.ipocid) <= 2 ? r : null;
	}

	private static void setRoom(Room r, StructChatRoomMemberInfo info)
	{
		r.name = nz(info.roomName);
		r.description = nz(info.roomDesc);
		r.maxUser = info.maxMember > 0 ? info.maxMember : r.maxUser;
		r.maxQueue = info.maxQueue > 0 ? info.maxQueue : r.maxQueue;
		r.talkDuration = info.talkDuration > 0 ? info.talkDuration : r.talkDuration;
	}

	private static void thread(Room r, Account by, int type, String text)
	{
		StructChatRoomThread t = new StructChatRoomThread();
		t.ownerIpocId = by.ipocid;
		t.ownerDisplayName = by.name;
		t.type = type;
		t.content = nz(text);
		t.datetime = today();
		t.version = r.threads.size() + 1;
		r.threads.add(t);
	}

	// ------------------------------------------------------------------------------------------
	// 1-to-1 messages, pictures, voice records
	// ------------------------------------------------------------------------------------------

	/**
	 * (type, message code, session code, recipient, body, extra) → E10 to the sender with accept 0
	 * delivered, 1 kept for an offline recipient, 3 refused (the recipient takes nothing from
	 * strangers); the recipient gets it as E9 or later as E109.
	 */
	public synchronized String serviceMessageSend1to1(int type, String messageCode, String sessionCode, String to, String body, String extra)
	{
		Account me = me(), b = account(nz(to).trim());
		if (me == null || b == null)
		{
			return "";
		}
		StructParamMessage ack = new StructParamMessage();
		ack.session_code = sessionCode;
		ack.m_code = messageCode;
		ack.accept = b.setDistrub != 0 && !b.contacts.contains(me.ipocid) ? 3 : b.online ? 0 : 1;
		if (ack.accept != 3)
		{
			deliver(me, b, type, body, extra);
		}
		PocEngine.SendMessage(EVENT_SESSION_MESSAGE_SENT, OK, ack);
		return messageCode;
	}

	/** (message code, session code, recipient, text) → the missed-call note reaches the recipient as E8, or E109 later. */
	public synchronized String serviceMessageIpa(String messageCode, String sessionCode, String to, String text)
	{
		Account me = me(), b = account(nz(to).trim());
		if (me != null && b != null)
		{
			deliver(me, b, 3, text, "");
		}
		return messageCode;
	}

	/** (out request id, address, "jpg", bytes, length) → E53 with the key the picture is kept under. */
	public synchronized void serviceImageUpload(int[] context, String address, String ext, byte[] data, int len)
	{
		context[0] = nextRequest++;
		StructUrl u = new StructUrl();
		u.id = context[0];
		u.url = upload(head(data, len));
		u.fileName = u.url + "." + nz(ext);
		PocEngine.SendMessage(EVENT_INFO_IMAGE_UPLOAD, me() != null ? OK : NOT_LOGGED_IN, u);
	}

	/** (out request id, key) → E52 with the picture's bytes, or -1 for an unknown key. */
	public synchronized void serviceImageDownload(int[] id, String key)
	{
		id[0] = nextRequest++;
		StructImage img = new StructImage();
		img.id = id[0];
		img.buf = files.get(nz(key));
		img.fileName = nz(key) + ".jpg";
		PocEngine.SendMessage(EVENT_INFO_IMAGE_DOWNLOAD, img.buf != null ? OK : NOT_FOUND, img);
	}

	/** (message code) → E115; the record lasts until serviceRecordStop. */
	public synchronized void serviceRecordStart(String messageCode)
	{
		recordCode = messageCode;
		recordStart = SystemClock.uptimeMillis();
		PocEngine.SendMessage(EVENT_REC_RECORD_START, OK, null);
	}

	/**
	 * (1 cancel) → E116 with the length in seconds (-3 cancelled, -2 under a second); a kept record
	 * is stored and E117 gives its key. There is no sound device here, so the record is silence.
	 */
	public synchronized void serviceRecordStop(int cancel)
	{
		if (recordCode == null)
		{
			return;
		}
		int seconds = (int) ((SystemClock.uptimeMillis() - recordStart) / 1000);
		int result = cancel == 1 ? -3 : seconds < 1 ? -2 : seconds;
		StructImage img = new StructImage();
		img.type = StructImage.STRUCT_IMAGE_TYPE_AUDIO;
		img.code = recordCode;
		img.buf = silence(Math.max(seconds, 0));
		PocEngine.SendMessage(EVENT_REC_RECORD_STOP, result, img);
		if (result > 0)
		{
			storeRecord(recordCode, img.buf);
		}
		recordCode = null;
	}

	/** (message code, bytes, length) → a record made before is stored: E117 with its key. */
	public synchronized void serviceRecordStartLocal(String messageCode, byte[] data, int len)
	{
		storeRecord(messageCode, head(data, len));
	}

	/** (message code, key) → E118, E119 with the record's bytes, E120 when it has played; unknown → E120. */
	public synchronized void serviceRecordPlayStart(String messageCode, String key)
	{
		byte[] data = files.get(nz(key));
		if (data != null)
		{
			PocEngine.SendMessage(EVENT_REC_PLAY_LOADING, OK, record(messageCode, key, null));
			play(messageCode, key, data, true);
		}
		else
		{
			PocEngine.SendMessage(EVENT_REC_PLAY_STOP, OK, record(messageCode, key, null));
		}
	}

	/** (message code, key, the record the client keeps, length) → E119, then E120 when it has played. */
	public synchronized void serviceRecordPlayStartLocal(String messageCode, String key, byte[] data, int len)
	{
		play(messageCode, key, head(data, len), false);
	}

	private void play(String messageCode, String key, byte[] data, boolean withBytes)
	{
		main.removeCallbacks(endPlay);
		endPlay.run();
		PocEngine.SendMessage(EVENT_REC_PLAY_START, OK, record(messageCode, key, withBytes ? data : null));
		playing = record(messageCode, key, null);
		main.postDelayed(endPlay, Math.max(1, data.length / AMR_BYTES_PER_SECOND) * PLAY_MS_PER_SECOND);
	}

	/** The playing record stops: E120. */
	public synchronized void serviceRecordPlayStop()
	{
		main.removeCallbacks(endPlay);
		endPlay.run();
	}

	private StructImage playing;
	private final Runnable endPlay = new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (StandinServer.this)
			{
				if (playing != null)
				{
					PocEngine.SendMessage(EVENT_REC_PLAY_STOP, OK, playing);
					playing = null;
				}
			}
		}
	};

	/** An AMR-NB file: its header, then one frame per 20 ms. */
	private static final int AMR_FRAME = 13, AMR_BYTES_PER_SECOND = AMR_FRAME * 50;

	private static byte[] silence(int seconds)
	{
		byte[] head = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
		byte[] b = java.util.Arrays.copyOf(head, head.length + seconds * AMR_BYTES_PER_SECOND);
		for (int i = head.length; i < b.length; i += AMR_FRAME)
		{
			b[i] = 0x04; // a 4.75 kbit/s frame header; its payload stays zero
		}
		return b;
	}

	private void storeRecord(String messageCode, byte[] data)
	{
		PocEngine.SendMessage(EVENT_REC_RECORD_TRANSFERRED, OK, record(messageCode, upload(data), null));
	}

	private static StructImage record(String code, String key, byte[] data)
	{
		StructImage img = new StructImage();
		img.type = StructImage.STRUCT_IMAGE_TYPE_AUDIO;
		img.code = code;
		img.resId = key;
		img.buf = data;
		return img;
	}

	/** A message reaches its recipient: E9 (E8 for a missed-call note) to the attached client, else its inbox or received list. */
	private void deliver(Account from, Account to, int type, String body, String extra)
	{
		StructParamMessage m = new StructParamMessage();
		m.ipocid = from.ipocid;
		m.name = from.name.isEmpty() ? from.ipocid : from.name;
		m.photo = from.photoId;
		m.session_code = code1to1(from.ipocid, to.ipocid);
		m.type = type;
		m.message = nz(body);
		m.messageExtra = nz(extra);
		if (to == me())
		{
			PocEngine.SendMessage(type == 3 ? EVENT_SESSION_MESSAGE_IPA : EVENT_SESSION_MESSAGE_RECV, OK, m);
		}
		else if (to.online)
		{
			to.received.add(m);
		}
		else
		{
			m.dt_date = today();
			to.inbox.add(m);
		}
	}

	// ------------------------------------------------------------------------------------------
	// 1-to-1 calls and the floor
	// ------------------------------------------------------------------------------------------

	/**
	 * (out id, callee) → E7 "2" when the callee is offline, "5" when it takes no calls from
	 * strangers; else E3, E4 and the floor to the caller (E25).
	 */
	public synchronized void serviceSessionCall1to1(int[] session, String to)
	{
		Account me = me(), b = account(nz(to).trim());
		if (me == null || b == null)
		{
			return;
		}
		int id = sessionId(code1to1(me.ipocid, b.ipocid));
		session[0] = id;
		if (!b.online)
		{
			PocEngine.SendMessage(EVENT_SESSION_RELEASE, id, "2");
			return;
		}
		if (b.setDistrub != 0 && !b.contacts.contains(me.ipocid) || busy(b.ipocid))
		{
			PocEngine.SendMessage(EVENT_SESSION_RELEASE, id, "5");
			return;
		}
		Call c = new Call();
		c.a = me.ipocid;
		c.b = b.ipocid;
		c.speaker = me.ipocid;
		calls.put(id, c);
		PocEngine.SendMessage(EVENT_SESSION_OUTGOING_RINGING, id, null);
		PocEngine.SendMessage(EVENT_SESSION_OUTGOING_ESTABLISH, id, null);
		PocEngine.SendMessage(EVENT_MEDIA_STATE_TALK, id, null);
	}

	public synchronized void serviceSessionAcceptCall(int id)
	{
		if (calls.containsKey(id))
		{
			PocEngine.SendMessage(EVENT_SESSION_INCOMING_ESTABLISH, id, null);
		}
	}

	/** The incoming call is refused; nothing comes back to the client. */
	public synchronized void serviceSessionRejectCall(int id)
	{
		calls.remove(id);
	}

	/** The call ends; nothing comes back to the client. */
	public synchronized void serviceSessionLeaveCall(int id)
	{
		calls.remove(id);
	}

	/** (session id) → in a call: E25 when the floor is free, E24 "DENY" when the other end holds it; in a room see requestFloor. */
	public synchronized void serviceMediaTalkRequest(int id)
	{
		Account me = me();
		Call c = calls.get(id);
		Room r = rooms.get(nz(sessionCodes.get(id)));
		if (me != null && r != null && r.online.contains(me.ipocid))
		{
			requestFloor(r, me.ipocid);
			return;
		}
		if (me == null || c == null)
		{
			return;
		}
		if (c.speaker.isEmpty() || c.speaker.equals(me.ipocid))
		{
			c.speaker = me.ipocid;
			PocEngine.SendMessage(EVENT_MEDIA_STATE_TALK, id, null);
		}
		else
		{
			PocEngine.SendMessage(EVENT_MEDIA_STATE_IDLE, id, "DENY");
		}
	}

	/** (session id, leave queue) → the caller lets the floor go (E24 "IDLE") or leaves the room's queue (E44). */
	public synchronized void serviceMediaTalkRelease(int id, int force)
	{
		Account me = me();
		Call c = calls.get(id);
		Room r = rooms.get(nz(sessionCodes.get(id)));
		if (me != null && r != null)
		{
			releaseFloor(r, me.ipocid);
			return;
		}
		if (me != null && c != null && c.speaker.equals(me.ipocid))
		{
			c.speaker = "";
			PocEngine.SendMessage(EVENT_MEDIA_STATE_IDLE, id, "IDLE");
		}
	}

	private boolean busy(String ipocid)
	{
		for (Call c : calls.values())
		{
			if (c.a.equals(ipocid) || c.b.equals(ipocid))
			{
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------------------------------
	// Contacts
	// ------------------------------------------------------------------------------------------

	/** (target ipocid, version) → E17 with the target as the caller sees it, its photos included. */
	public synchronized void serviceContactInfo(String ipocid, String version)
	{
		Account me = me(), a = account(nz(ipocid).trim());
		if (me == null || a == null || a.type == 0 && a != me)
		{
			PocEngine.SendMessage(EVENT_INFO_CONTACT_INFO, NO_USER, null);
			return;
		}
		StructUser u = user(a, me);
		u.resources = album(a.ipocid);
		double lat = parse(me.latitude), lon = parse(me.longitude);
		double m = Double.isNaN(lat) || Double.isNaN(lon) || a.setLbsTrack != 0 ? Double.NaN : distance(lat, lon, a);
		u.dist = Double.isNaN(m) ? "unknown" : distance(m);
		StructParamInfo info = new StructParamInfo();
		info.users = new StructUser[] { u };
		PocEngine.SendMessage(EVENT_INFO_CONTACT_INFO, OK, info);
	}

	/** (keyword, first (1-based), count, first page) → E21: accounts whose id or phone is the keyword, or whose name holds it. */
	public synchronized void serviceContactSearch(String keyword, int begin, int count, int isFirst)
	{
		Account me = me();
		String k = nz(keyword).trim();
		List<Account> hits = new ArrayList<Account>();
		for (Account a : accounts.values())
		{
			if (a != me && a.type == 2 && !a.blacklisted && !k.isEmpty()
					&& (a.ipocid.equals(k) || a.phone.equals(k) || a.name.contains(k)))
			{
				hits.add(a);
			}
		}
		StructParamInfo info = new StructParamInfo();
		List<StructUser> users = new ArrayList<StructUser>();
		for (Account a : page(hits, begin, count))
		{
			users.add(user(a, me));
		}
		info.users = users.toArray(new StructUser[0]);
		info.userMax = hits.size();
		info.isSearchFinish = Math.max(begin, 1) - 1 + users.size() >= hits.size() ? 1 : 0;
		PocEngine.SendMessage(EVENT_INFO_CONTACT_SEARCH, me != null ? OK : NOT_LOGGED_IN, info);
	}

	/** (target, target name, my photo id, message) → the request waits for the target's answer. */
	public synchronized void serviceContactAdd(String target, String targetName, String photoId, String message)
	{
		Account me = me(), a = account(nz(target).trim());
		if (me != null && a != null && a != me)
		{
			a.requests.put(me.ipocid, nz(message));
		}
	}

	/** (requester, requester name, 1 accept / 0 refuse, message) → on accept both become friends. */
	public synchronized void serviceContactAddConfirm(String requester, String name, int accept, String message)
	{
		Account me = me(), r = account(nz(requester).trim());
		if (me != null && r != null && me.requests.remove(r.ipocid) != null && accept == 1)
		{
			befriend(me, r);
		}
	}

	/** → E20: the contact leaves the caller's list. */
	public synchronized void serviceContactDelete(String ipocid)
	{
		Account me = me();
		boolean ok = me != null && me.contacts.remove(nz(ipocid).trim());
		if (ok)
		{
			me.contactVersion++;
		}
		PocEngine.SendMessage(EVENT_INFO_CONTACT_DEL, ok ? OK : FAILED, ipocid);
	}

	/** → E78 with the remark the caller gives the contact. */
	public synchronized void serviceContactRemark(String ipocid, String remark)
	{
		Account me = me();
		StructUserMark m = new StructUserMark();
		m.ipocid = nz(ipocid).trim();
		m.userName = nz(remark);
		boolean ok = me != null && accounts.containsKey(m.ipocid);
		if (ok)
		{
			me.remarks.put(m.ipocid, m.userName);
		}
		PocEngine.SendMessage(EVENT_INFO_CONTACT_REMARK, ok ? OK : FAILED, m);
	}

	/** → E111 with the account's presence. */
	public synchronized void serviceContactStatusGet(String ipocid)
	{
		Account a = account(nz(ipocid).trim());
		PocEngine.SendMessage(EVENT_CONTACT_GET_ONLINE_STATUS, a != null ? OK : NO_USER, a == null ? "" : a.online ? "在线" : "离线");
	}

	/**
	 * → E112 with the room the account is in, when it lets the caller follow (0 anyone, 1 friends,
	 * 2 no one); otherwise an error with an empty room.
	 */
	public synchronized void serviceContactFollowRoom(String ipocid)
	{
		Account me = me(), a = account(nz(ipocid).trim());
		if (me == null)
		{
			return;
		}
		StructFollow f = new StructFollow();
		f.room_id = "";
		Room in = null;
		for (Room r : rooms.values())
		{
			in = a != null && r.online.contains(a.ipocid) ? r : in;
		}
		boolean allowed = a != null && (a.setFollow == 0 || a.setFollow == 1 && a.contacts.contains(me.ipocid));
		if (in != null && allowed)
		{
			f.room_id = in.id;
			f.tip = a.name + "正在房间“" + in.name + "”里";
		}
		else
		{
			f.tip = a == null || in == null ? "Ta现在不在任何房间" : "Ta不允许别人跟随";
		}
		PocEngine.SendMessage(EVENT_CONTACT_FOLLOW_CHATROOM, f.room_id.isEmpty() ? FAILED : OK, f);
	}

	/** → E137: the account's referrer, and the accounts that chose it as theirs. */
	public synchronized void serviceContactRecommendationLink(String ipocid)
	{
		Account a = account(nz(ipocid).trim());
		if (a == null)
		{
			return;
		}
		StructRecommendationLink l = new StructRecommendationLink();
		Account p = account(a.referrer);
		if (p != null)
		{
			l.parentid = p.ipocid;
			l.parentname = p.name;
			l.parentphoto = p.photoId;
		}
		List<StructRecommendationMember> list = new ArrayList<StructRecommendationMember>();
		for (Account c : accounts.values())
		{
			if (c.referrer.equals(a.ipocid))
			{
				StructRecommendationMember m = new StructRecommendationMember();
				m.ipocid = c.ipocid;
				m.display = c.name;
				m.photo = c.photoId;
				list.add(m);
			}
		}
		l.members = list.toArray(new StructRecommendationMember[0]);
		l.memberNums = l.members.length;
		PocEngine.SendMessage(EVENT_CONTACT_RECOMMENDATION_LINK, OK, l);
	}

	/**
	 * (phone book now, phone book before; names and numbers) → the accounts whose numbers are in
	 * the phone book join the caller's contacts, named as in the phone book: E22 with the whole
	 * list, then E54 with the numbers that belong to accounts.
	 */
	public synchronized void serviceContactSync(StructUser[] now, StructUser[] before)
	{
		Account me = me();
		if (me == null)
		{
			return;
		}
		List<StructUser> known = new ArrayList<StructUser>();
		for (StructUser entry : now == null ? new StructUser[0] : now)
		{
			for (Account a : accounts.values())
			{
				if (a != me && a.type == 2 && !a.phone.isEmpty() && a.phone.equals(nz(entry.iphonenumber).trim()))
				{
					me.contacts.add(a.ipocid);
					me.remarks.put(a.ipocid, nz(entry.name));
					StructUser u = new StructUser();
					u.name = entry.name;
					u.iphonenumber = a.phone;
					known.add(u);
				}
			}
		}
		me.contactVersion++;
		StructParamInfo list = new StructParamInfo();
		list.users = contactsOf(me);
		PocEngine.SendMessage(EVENT_INFO_CONTACT_SYNC, OK, list);
		StructParamInfo synced = new StructParamInfo();
		synced.users = known.toArray(new StructUser[0]);
		PocEngine.SendMessage(EVENT_INFO_CONTACT_NOTIFY_SYNCED_CONTACT, OK, synced);
	}

	/** (type, target, resource, text) → kept for operations; nothing comes back. */
	public synchronized void serviceOMReport(int type, String target, String resource, String text)
	{
		reports.add(type + " " + nz(target) + " " + nz(resource) + ": " + nz(text));
	}

	private void befriend(Account a, Account b)
	{
		a.contacts.add(b.ipocid);
		b.contacts.add(a.ipocid);
		a.contactVersion++;
		b.contactVersion++;
	}

	private StructUser[] contactsOf(Account a)
	{
		List<StructUser> users = new ArrayList<StructUser>();
		for (Account c : accounts.values())
		{
			if (c != a && (c.type == 0 || a.contacts.contains(c.ipocid)))
			{
				users.add(user(c, a));
			}
		}
		return users.toArray(new StructUser[0]);
	}

	// ------------------------------------------------------------------------------------------
	// Contacts by location, ranking
	// ------------------------------------------------------------------------------------------

	/**
	 * (sex 1 man / 2 woman / else all, latitude, longitude, first (1-based), count) → E124 with the
	 * accounts that reported a location and keep the location service on, nearest first. The
	 * caller's own position is taken from the call.
	 */
	public synchronized void serviceContactSearchLocation(int sex, String latitude, String longitude, int begin, int count, int isFirst)
	{
		final Account me = me();
		StructParamInfo info = null;
		final double lat = parse(latitude), lon = parse(longitude);
		if (me != null && !Double.isNaN(lat) && !Double.isNaN(lon))
		{
			if (me.setLbsTrack == 0)
			{
				me.latitude = latitude.trim();
				me.longitude = longitude.trim();
			}
			List<Account> near = new ArrayList<Account>();
			for (Account a : accounts.values())
			{
				if (a != me && a.type == 2 && !a.blacklisted && a.setLbsTrack == 0 && (sex != 1 && sex != 2 || a.sex == sex)
						&& !Double.isNaN(parse(a.latitude)) && !Double.isNaN(parse(a.longitude)))
				{
					near.add(a);
				}
			}
			Collections.sort(near, new Comparator<Account>()
			{
				@Override
				public int compare(Account x, Account y)
				{
					return Double.compare(distance(lat, lon, x), distance(lat, lon, y));
				}
			});
			List<StructUser> users = new ArrayList<StructUser>();
			for (Account a : page(near, begin, count))
			{
				StructUser u = user(a, me);
				u.dist = distance(distance(lat, lon, a));
				users.add(u);
			}
			info = new StructParamInfo();
			info.users = users.toArray(new StructUser[0]);
			info.userMax = near.size();
		}
		PocEngine.SendMessage(EVENT_INFO_CONTACT_SEARCH_LOCATION, info != null ? OK : FAILED, info);
	}

	/** → E90: the accounts ranked by the gifts they received, and by their integral. */
	public synchronized void serviceContactPreferTreeGet()
	{
		final Account me = me();
		if (me == null)
		{
			return;
		}
		List<Account> all = new ArrayList<Account>();
		for (Account a : accounts.values())
		{
			if (a.type == 2 && !a.blacklisted)
			{
				all.add(a);
			}
		}
		StructUserTree tree = new StructUserTree();
		tree.userList = new StructUserList[] { ranking("魅力榜", all, true, me), ranking("积分榜", all, false, me) };
		PocEngine.SendMessage(EVENT_INFO_CONTACT_PREFER_TREE, OK, tree);
	}

	private StructUserList ranking(String title, List<Account> all, final boolean byGifts, Account viewer)
	{
		List<Account> list = new ArrayList<Account>(all);
		Collections.sort(list, new Comparator<Account>()
		{
			@Override
			public int compare(Account x, Account y)
			{
				return byGifts ? total(y.giftRecv) - total(x.giftRecv) : y.integral - x.integral;
			}
		});
		StructUserList r = new StructUserList();
		r.listTitle = title;
		r.users = new StructUser[Math.min(list.size(), 10)];
		for (int i = 0; i < r.users.length; i++)
		{
			r.users[i] = user(list.get(i), viewer);
			r.users[i].giftFlag = total(list.get(i).giftRecv);
		}
		return r;
	}

	// ------------------------------------------------------------------------------------------
	// Photos
	// ------------------------------------------------------------------------------------------

	/** ("", photo id, size) → E91 with the photo's bytes, or arg -1 for an unknown id. */
	public synchronized void serviceResourcePhotoGet(String code, String photoId, int size)
	{
		Photo p = photos.get(nz(photoId));
		StructImage img = new StructImage();
		img.resId = photoId;
		img.size = size;
		img.buf = p != null ? p.data : null;
		PocEngine.SendMessage(EVENT_RESOURCE_GET, p != null ? OK : NOT_FOUND, img);
	}

	/** Photos one album holds at the most (E92 answers 451 past it). */
	public static final int ALBUM_MAX = 8;

	/** (1, JPEG, length, text) → E92 with the new photo of the caller's album, its bytes echoed. */
	public synchronized void serviceResourceUpload(int resType, byte[] data, int len, String tags)
	{
		Account me = me();
		StructImage img = new StructImage();
		int result = me == null ? NOT_LOGGED_IN : photosOf(me.ipocid).size() >= ALBUM_MAX ? 451 : OK;
		if (result == OK)
		{
			Photo p = addPhoto(me.ipocid, head(data, len));
			img.resId = p.id;
			img.buf = p.data;
		}
		PocEngine.SendMessage(EVENT_RESOURCE_UPLOADED, result, img);
	}

	/** (1, photo id) → E93: the owner takes the photo out of the album. */
	public synchronized void serviceResourceRemove(int resType, String resId)
	{
		Account me = me();
		Photo p = photos.get(nz(resId));
		boolean ok = me != null && p != null && p.owner.equals(me.ipocid);
		if (ok)
		{
			photos.remove(p.id);
			if (me.photoId.equals(p.id))
			{
				me.photoId = "";
			}
		}
		StructImage img = new StructImage();
		img.resId = resId;
		PocEngine.SendMessage(EVENT_RESOURCE_REMOVED, ok ? OK : FAILED, img);
	}

	/** (photo id, "" none) → E94: one of the caller's photos becomes its head picture. */
	public synchronized void serviceResourcePhotoChange(String resId)
	{
		Account me = me();
		Photo p = photos.get(nz(resId));
		boolean ok = me != null && (nz(resId).isEmpty() || p != null && p.owner.equals(me.ipocid));
		if (ok)
		{
			me.photoId = nz(resId);
			me.version++;
		}
		StructImage img = new StructImage();
		img.resId = resId;
		PocEngine.SendMessage(EVENT_RESOURCE_PHOTO_CHANGED, ok ? OK : FAILED, img);
	}

	/** (1) → E95 with the caller's photos. */
	public synchronized void serviceResourceListGet(int resType)
	{
		Account me = me();
		if (me == null)
		{
			return;
		}
		StructImages r = new StructImages();
		r.images = album(me.ipocid);
		PocEngine.SendMessage(EVENT_RESOURCE_LIST_GET, OK, r);
	}

	/** The owner's photos as the album lists them. */
	private StructImage[] album(String owner)
	{
		List<StructImage> list = new ArrayList<StructImage>();
		for (Photo p : photosOf(owner))
		{
			list.add(listed(p));
		}
		return list.toArray(new StructImage[0]);
	}

	private StructImage listed(Photo p)
	{
		StructImage img = new StructImage();
		img.owner_ipocid = p.owner;
		img.owner_displayname = accounts.get(p.owner).name;
		img.resId = p.id;
		img.countComment = p.comments;
		img.countScore = String.valueOf(p.score);
		img.place = p.place;
		return img;
	}

	/** Notes one account may write in a day (E100 and E101 answer 451 past it). */
	public static final int NOTES_PER_DAY = 10;

	/** (1, photo id, first (1-based), count) → E98 with that page of the photo's notes and their replies. */
	public synchronized void serviceResourceNotesGet(int resType, String resId, int numBegin, int numCount)
	{
		Photo p = photos.get(nz(resId));
		StructNotes r = new StructNotes();
		r.res_type = 1;
		r.res_id = resId;
		r.numBegin = numBegin;
		if (p != null)
		{
			List<StructNote> list = new ArrayList<StructNote>();
			for (Note n : page(p.notes, numBegin, numCount))
			{
				list.add(listed(p, n));
			}
			r.notes = list.toArray(new StructNote[0]);
			r.numCount = r.notes.length;
			r.numMax = p.notes.size();
		}
		PocEngine.SendMessage(EVENT_RESOURCE_COMMENTS_GET, p != null ? OK : NOT_FOUND, r);
	}

	/** (1, photo id, text) → E101 with the new note's id in id_parent; 451 past the day's limit. */
	public synchronized void serviceResourceNoteComment(int resType, String resId, String content)
	{
		submitNote(EVENT_RESOURCE_COMMENT_SUBMIT, resId, "", content);
	}

	/** (1, photo id, score, text) → E100 likewise; 451 also when the account has scored the photo before. */
	public synchronized void serviceResourceNoteScore(int resType, String resId, String score, String content)
	{
		submitNote(EVENT_RESOURCE_COMMENT_SCORE, resId, score, content);
	}

	private void submitNote(int event, String resId, String score, String content)
	{
		Account me = me();
		StructNote r = new StructNote();
		r.res_type = 1;
		r.id_res = nz(resId);
		r.score = nz(score);
		r.content = nz(content);
		boolean known = me != null && photos.containsKey(r.id_res);
		Note n = known ? note(me.ipocid, r.id_res, r.score, r.content) : null;
		if (n != null)
		{
			r.id_parent = n.id;
		}
		PocEngine.SendMessage(event, n != null ? OK : known ? 451 : NOT_FOUND, r);
	}

	/** (1, photo id, note id, text) → E102 with the new reply's id. */
	public synchronized void serviceResourceNoteReply(int resType, String resId, String noteId, String content)
	{
		Account me = me();
		Note n = me == null ? null : reply(me.ipocid, nz(resId), noteId, content);
		StructNoteThread r = new StructNoteThread();
		r.res_type = 1;
		r.id_res = nz(resId);
		r.id_parent = nz(noteId);
		r.content = nz(content);
		r.id = n != null ? n.id : "";
		PocEngine.SendMessage(EVENT_RESOURCE_COMMENT_REPLY, n != null ? OK : FAILED, r);
	}

	/** (1, photo id, note id, reply id or "") → E99: the photo's owner or the writer marks the note or reply deleted. */
	public synchronized void serviceResourceNoteRemove(int resType, String resId, String noteId, String replyId)
	{
		Account me = me();
		Photo p = photos.get(nz(resId));
		Note target = p == null ? null : find(p.notes, noteId);
		if (target != null && !nz(replyId).isEmpty())
		{
			target = find(target.replies, replyId);
		}
		boolean ok = me != null && target != null && target.state != 2 && (p.owner.equals(me.ipocid) || target.author.equals(me.ipocid));
		if (ok)
		{
			target.state = 2;
			p.comments -= nz(replyId).isEmpty() ? 1 : 0;
		}
		StructNote r = new StructNote();
		r.res_type = 1;
		r.id_res = nz(resId);
		r.id_parent = nz(noteId);
		r.id = nz(replyId);
		PocEngine.SendMessage(EVENT_RESOURCE_COMMENT_REMOVE, ok ? OK : FAILED, r);
	}

	/**
	 * (first (1-based), count) → E103 with the account's news, newest first: notes others wrote on
	 * its photos (type 3) and replies others gave to its notes (type 0).
	 */
	public synchronized void serviceMyNews(int numBegin, int numCount)
	{
		Account me = me();
		if (me == null)
		{
			return;
		}
		final Map<StructNote, Long> news = new HashMap<StructNote, Long>();
		for (Photo p : photos.values())
		{
			for (Note n : p.notes)
			{
				if (p.owner.equals(me.ipocid) && !n.author.equals(me.ipocid) && n.state != 2)
				{
					news.put(newsItem(p, n, 3, n.score.isEmpty() ? "评论了你的照片" : "给你的照片评了分"), n.seq);
				}
				for (Note r : n.replies)
				{
					if (n.author.equals(me.ipocid) && !r.author.equals(me.ipocid) && r.state != 2)
					{
						news.put(newsItem(p, r, 0, "回复了你的评论"), r.seq);
					}
				}
			}
		}
		List<StructNote> list = new ArrayList<StructNote>(news.keySet());
		Collections.sort(list, new Comparator<StructNote>()
		{
			@Override
			public int compare(StructNote x, StructNote y)
			{
				return Long.compare(news.get(y), news.get(x));
			}
		});
		StructNotes r = new StructNotes();
		r.numBegin = numBegin;
		r.notes = page(list, numBegin, numCount).toArray(new StructNote[0]);
		PocEngine.SendMessage(EVENT_MY_NEWS, OK, r);
	}

	private StructNote newsItem(Photo p, Note n, int type, String tip)
	{
		StructNote s = listed(p, n);
		s.owner_ipocid = p.owner;
		s.owner_displayname = accounts.get(p.owner).name;
		s.type = type;
		s.tip = tip;
		s.replyNum = n.replies.size();
		return s;
	}

	private StructNote listed(Photo p, Note n)
	{
		StructNote s = new StructNote();
		s.res_type = 1;
		s.id = n.id;
		s.id_res = p.id;
		s.ipocid = n.author;
		s.displayname = accounts.get(n.author).name;
		s.photoId = accounts.get(n.author).photoId;
		s.score = n.score;
		s.content = n.content;
		s.date = n.date;
		s.state = n.state;
		List<StructNoteThread> threads = new ArrayList<StructNoteThread>();
		for (Note r : n.replies)
		{
			StructNoteThread t = new StructNoteThread();
			t.res_type = 1;
			t.id = r.id;
			t.id_res = p.id;
			t.id_parent = n.id;
			t.ipocid = r.author;
			t.displayname = accounts.get(r.author).name;
			t.photoId = accounts.get(r.author).photoId;
			t.score = "";
			t.content = r.content;
			t.date = r.date;
			t.state = r.state;
			threads.add(t);
		}
		s.threads = threads.toArray(new StructNoteThread[0]);
		return s;
	}

	private Note newNote(String author, String score, String content)
	{
		Note n = new Note();
		n.seq = ++noteSeq;
		n.id = "n" + n.seq;
		n.author = author;
		n.score = nz(score);
		n.content = nz(content);
		n.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		return n;
	}

	/** The note or reply of that id among them, or null. */
	private static Note find(List<Note> notes, String id)
	{
		for (Note n : notes)
		{
			if (n.id.equals(id))
			{
				return n;
			}
		}
		return null;
	}

	/** The account hears (E104) of another account's note or reply on what it owns, while it is attached. */
	private void notifyNews(String owner, String from)
	{
		Account me = me();
		if (me != null && me.ipocid.equals(owner) && !owner.equals(from))
		{
			PocEngine.SendMessage(EVENT_MY_NEWS_NOTIFY, OK, from);
		}
	}

	/** (1, 1 hottest / 2 newest, sex 1 man / 2 woman / else all) → E96 with the ranked photos. */
	public synchronized void serviceResourceHitTop(int resType, final int hitType, int sex)
	{
		if (me() == null)
		{
			return;
		}
		List<Photo> list = new ArrayList<Photo>();
		for (Photo p : photos.values())
		{
			Account o = accounts.get(p.owner);
			if (o != null && !o.blacklisted && (sex != 1 && sex != 2 || o.sex == sex))
			{
				list.add(p);
			}
		}
		Collections.sort(list, new Comparator<Photo>()
		{
			@Override
			public int compare(Photo x, Photo y)
			{
				int d = hitType == 1 ? y.score - x.score : 0;
				return d != 0 ? d : Long.compare(y.seq, x.seq);
			}
		});
		StructImages r = new StructImages();
		r.images = new StructImage[Math.min(list.size(), 30)];
		for (int i = 0; i < r.images.length; i++)
		{
			r.images[i] = listed(list.get(i));
		}
		PocEngine.SendMessage(EVENT_RESOURCE_LIST_HIT_TOP, OK, r);
	}

	// ------------------------------------------------------------------------------------------
	// Weibo: the app's keys at the services, the accounts' binds and posts (the services are not rebuilt)
	// ------------------------------------------------------------------------------------------

	/** A post made for an account on one service (1 Sina, 2 Tencent, 3 Renren): its text and picture (or null). */
	public static final class WeiboPost
	{
		public int category;
		public String text;
		public byte[] picture;
	}

	/** The app's key and secret at a service, what a bind starts from. */
	public static String[] weiboApp(int category)
	{
		return new String[] { "tok-" + category, "sec-" + category };
	}

	/** (category) → E121 with the app's key and secret at the service. */
	public synchronized void serviceWeiboBindInfo(int category)
	{
		String[] app = weiboApp(category);
		PocEngine.SendMessage(EVENT_WEIBO_BIND_INFO, OK, weiboBind(category, app[0], app[1]));
	}

	/** (category, token, secret or null) → E122: the caller's account is bound to the service with the token. */
	public synchronized void serviceWeiboBindConfirm(int category, String token, String secret)
	{
		Account me = me();
		boolean ok = me != null && category >= 1 && category <= 3 && !nz(token).isEmpty();
		if (ok)
		{
			if (category == 1)
			{
				me.weiboSina = 1;
			}
			else if (category == 2)
			{
				me.weiboTencent = 1;
			}
			else
			{
				me.weiboRenren = 1;
			}
			me.weiboTokens.put(category, token);
		}
		PocEngine.SendMessage(EVENT_WEIBO_BIND_CONFIRM, ok ? OK : FAILED, weiboBind(category, token, secret));
	}

	private static StructWeiboBind weiboBind(int category, String token, String secret)
	{
		StructWeiboBind b = new StructWeiboBind();
		b.category = category;
		b.code_token = token;
		b.code_secret = secret;
		return b;
	}

	/**
	 * ({1|0, 2|0, 3|0}, count, text, resType, resId, picture or null, its length) → E123: per service
	 * 0 posted, 2 not bound, 3 not asked for (the share screen does nothing on 3).
	 */
	public synchronized void serviceWeiboSend(int[] categories, int count, String text, int resType, String resId, byte[] data, int len)
	{
		Account me = me();
		int[] sent = { 3, 3, 3 };
		for (int i = 0; me != null && i < count; i++)
		{
			int c = categories[i];
			if (c < 1 || c > 3)
			{
				continue;
			}
			sent[c - 1] = new int[] { me.weiboSina, me.weiboTencent, me.weiboRenren }[c - 1] == 1 ? OK : 2;
			if (sent[c - 1] == OK)
			{
				WeiboPost p = new WeiboPost();
				p.category = c;
				p.text = text;
				p.picture = data == null ? null : head(data, len);
				me.weiboPosts.add(p);
			}
		}
		StructWeiboSent r = new StructWeiboSent();
		r.sentSina = sent[0];
		r.sentTencent = sent[1];
		r.sentRenren = sent[2];
		PocEngine.SendMessage(EVENT_WEIBO_SENT, me == null ? NOT_LOGGED_IN : OK, r);
	}

	/** What was posted for the account, oldest first. */
	public synchronized List<WeiboPost> weiboPosts(String ipocid)
	{
		return accounts.get(ipocid).weiboPosts;
	}

	/** The token the account is bound to the service with, or null. */
	public synchronized String weiboToken(String ipocid, int category)
	{
		return accounts.get(ipocid).weiboTokens.get(category);
	}

	// ------------------------------------------------------------------------------------------
	// Session ids and codes
	// ------------------------------------------------------------------------------------------

	public synchronized String serviceGetSessionCode1to1(String peer)
	{
		return code1to1(settingUserId, peer);
	}

	public synchronized int serviceGetSessionIdBySessionCode(String code)
	{
		Integer id = code == null ? null : sessionIds.get(code);
		return id == null ? -1 : id;
	}

	public synchronized String serviceGetSessionCodeBySessionId(int id)
	{
		return sessionCodes.get(id);
	}

	// ------------------------------------------------------------------------------------------
	// Called right after the first login; small answers from the server state for now
	// ------------------------------------------------------------------------------------------

	/**
	 * → E16 with the account's full contact list (the system contact included). A moment later the
	 * server asks the client to synchronise its phone book (E23).
	 */
	public synchronized void serviceContactGet(String listVersion)
	{
		final Account a = me();
		StructParamInfo info = null;
		if (a != null)
		{
			info = new StructParamInfo();
			info.users = contactsOf(a);
			info.list_version = String.valueOf(a.contactVersion);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (me() == a)
					{
						PocEngine.SendMessage(EVENT_INFO_CONTACT_NOTIFY_TO_SYNC, OK, null);
					}
				}
			}, SYNC_ASK_DELAY_MS);
		}
		PocEngine.SendMessage(EVENT_INFO_CONTACT_LIST, a != null ? OK : NOT_LOGGED_IN, info);
	}

	/** → E50 with the notices not yet delivered; each goes out once. */
	public synchronized void serviceNoticeGet()
	{
		Account a = me();
		PocEngine.SendMessage(EVENT_INFO_NOTICE_LIST, a != null ? OK : NOT_LOGGED_IN, a != null ? drain(a.notices) : null);
	}

	/** → E109 with the offline inbox, which is then empty. */
	public synchronized void serviceMessageGet()
	{
		Account a = me();
		PocEngine.SendMessage(EVENT_INFO_MESSAGE, a != null ? OK : NOT_LOGGED_IN, a != null ? drain(a.inbox) : null);
	}

	/**
	 * → E108 with the gift catalogue: a gift sold in bundles has one entry per bundle (giftCount =
	 * the bundle, flag = its level from 1, mcoin = its price), any other one entry of one.
	 */
	public synchronized void serviceGiftListGet()
	{
		Account a = me();
		StructGifts r = null;
		if (a != null)
		{
			List<StructGift> list = new ArrayList<StructGift>();
			for (Gift g : gifts)
			{
				for (int i = 0; i < Math.max(1, g.bundles.length); i++)
				{
					int n = g.bundles.length == 0 ? 1 : g.bundles[i];
					StructGift s = gift(g, 2, n);
					s.flag = g.bundles.length == 0 ? g.flag : i + 1;
					s.display = g.bundles.length == 0 ? g.display : g.display + "×" + n;
					s.mcoin = g.mcoin * n;
					s.content = g.content;
					list.add(s);
				}
			}
			r = new StructGifts();
			r.gifts = list.toArray(new StructGift[0]);
			r.mcoin = a.mcoin;
			r.mbill = a.mbill;
		}
		PocEngine.SendMessage(EVENT_GIFT_LIST_GET, a != null ? OK : NOT_LOGGED_IN, r);
	}

	// ------------------------------------------------------------------------------------------
	// Gifts and coins
	// ------------------------------------------------------------------------------------------

	/** A gift given: from, to, which, how many, when, with what words. */
	private static final class Given
	{
		String from, to, date, content;
		int giftId, count;
	}

	// result codes of gift and coin sending
	private static final int NO_PERSON = 431, NO_GIFT = 455, COINS_SHORT = 456, PAY_PASSWORD_WRONG = 464;
	/** Every gift given, oldest first. */
	private final List<Given> giftRecords = new ArrayList<Given>();
	/** Room gift notices (E83) waiting until the attached client has shown the one before. */
	private final List<StructParamInfo> roses = new ArrayList<StructParamInfo>();
	private boolean roseShowing;

	/**
	 * (to, gift id, count, room id or "", words, to all) → E84 to the sender: 431 no such
	 * recipient, 455 no such gift, 456 coins short of price × count, else 0 with the sender's new
	 * balances. A gift in a room goes to the members there (E83); an express's words are said in
	 * the room (type 9).
	 */
	public synchronized void serviceGiftSend(String to, int giftId, int giftCount, String roomId, String content, int toAll)
	{
		Account a = me();
		if (a == null)
		{
			return;
		}
		StructGifts r = new StructGifts();
		int code = give(a, accounts.get(nz(to).trim()), giftId, giftCount, roomId, content);
		r.giftId = giftId;
		r.giftNumCount = giftCount;
		r.tip = giftTip(code);
		r.mbill = a.mbill;
		r.mcoin = a.mcoin;
		PocEngine.SendMessage(EVENT_GIFT_SEND, code, r);
	}

	/** Another account gives the account a gift, as gift sending does (no room); returns the result code. */
	public synchronized int giveGift(String from, String to, int giftId, int count)
	{
		return give(accounts.get(from), accounts.get(to), giftId, count, "", "");
	}

	private int give(Account a, Account b, int giftId, int n, String roomId, String content)
	{
		Gift g = giftById(giftId);
		int code = giftCheck(a, b, g, n);
		if (code != OK)
		{
			return code;
		}
		pay(a, g.mcoin * n);
		a.giftSent.put(giftId, count(a.giftSent, giftId) + n);
		b.giftRecv.put(giftId, count(b.giftRecv, giftId) + n);
		Given x = new Given();
		x.from = a.ipocid;
		x.to = b.ipocid;
		x.giftId = giftId;
		x.count = n;
		x.date = today();
		x.content = nz(content);
		giftRecords.add(x);
		Room room = rooms.get(nz(roomId));
		if (room != null)
		{
			roomGift(b.ipocid, room.id, n);
			roseTo(room, a, b, g, n);
			if (giftId == 3 && !x.content.isEmpty())
			{
				roomSay(a.ipocid, room.id, 9, x.content);
			}
		}
		return OK;
	}

	/** (to, name, gift id) → E85: whether one of the gift can go to him (tip: why not). */
	public synchronized void serviceGiftSendTry(String to, String name, int giftId)
	{
		Account a = me();
		if (a == null)
		{
			return;
		}
		int code = giftCheck(a, accounts.get(nz(to).trim()), giftById(giftId), 1);
		StructGifts r = new StructGifts();
		r.giftId = giftId;
		r.toid = nz(to);
		r.toname = nz(name);
		r.tip = giftTip(code);
		PocEngine.SendMessage(EVENT_GIFT_SEND_TRY, code, r);
	}

	/** The attached client has shown a room gift: → the next waiting one (E83), if any. */
	public synchronized void serviceChatRoomGiftRoseGet()
	{
		roseShowing = !roses.isEmpty();
		if (roseShowing)
		{
			PocEngine.SendMessage(EVENT_MEDIA_CHAT_GIFT, OK, roses.remove(0));
		}
	}

	/** (ipocid, gift id as group, top n) → E86: who gave him most of the gift, most first. */
	public synchronized void serviceGiftListTopUser(String ipocid, int giftId, int top)
	{
		final Map<String, Integer> by = new LinkedHashMap<String, Integer>();
		for (Given x : giftRecords)
		{
			if (x.to.equals(nz(ipocid).trim()) && x.giftId == giftId)
			{
				by.put(x.from, count(by, x.from) + x.count);
			}
		}
		List<String> senders = new ArrayList<String>(by.keySet());
		Collections.sort(senders, new Comparator<String>()
		{
			@Override
			public int compare(String x, String y)
			{
				return by.get(y) - by.get(x);
			}
		});
		List<StructGift> list = new ArrayList<StructGift>();
		for (String from : senders.subList(0, Math.min(top, senders.size())))
		{
			Given x = new Given();
			x.from = from;
			x.to = ipocid;
			x.giftId = giftId;
			x.count = by.get(from);
			list.add(giftRecord(x, from));
		}
		PocEngine.SendMessage(EVENT_GIFT_LIST_TOP_USER, me() != null ? OK : NOT_LOGGED_IN, giftRecords(giftId, list));
	}

	/** (gift id as group, begin, count) → E88: the gifts of that kind the caller received, newest first. */
	public synchronized void serviceGiftListRecordRecv(int giftId, int begin, int n)
	{
		PocEngine.SendMessage(EVENT_GIFT_LIST_RECORD_RECV, me() != null ? OK : NOT_LOGGED_IN, records(giftId, begin, n, true));
	}

	/** (gift id as group, begin, count) → E89: the gifts of that kind the caller gave, newest first. */
	public synchronized void serviceGiftListRecordSent(int giftId, int begin, int n)
	{
		PocEngine.SendMessage(EVENT_GIFT_LIST_RECORD_SENT, me() != null ? OK : NOT_LOGGED_IN, records(giftId, begin, n, false));
	}

	/** (card number, password, type, amount) → E126: billing is not reached here, so no charge is paid and no coins come. */
	public synchronized void serviceCoinCharge(String cardNo, String cardPwd, String cardType, int amount)
	{
		PocEngine.SendMessage(EVENT_COIN_CHARGE, FAILED, "充值未到账");
	}

	/** (pay password, to, words, amount) → E127: 464 wrong password, 431 no such recipient, 456 coins short, 1 no amount, else 0 and the coins move. */
	public synchronized void serviceCoinSend(String payPassword, String to, String words, int amount)
	{
		Account a = me(), b = accounts.get(nz(to).trim());
		if (a == null)
		{
			return;
		}
		int code = a.payPassword.isEmpty() || !a.payPassword.equals(payPassword) ? PAY_PASSWORD_WRONG
				: b == null ? NO_PERSON
				: amount > a.mcoin + a.mbill ? COINS_SHORT : amount <= 0 ? FAILED : OK;
		if (code == OK)
		{
			pay(a, amount);
			b.mbill += amount;
		}
		PocEngine.SendMessage(EVENT_COIN_SEND, code, null);
	}

	private Gift giftById(int id)
	{
		for (Gift g : gifts)
		{
			if (g.id == id)
			{
				return g;
			}
		}
		return null;
	}

	private static int giftCheck(Account a, Account b, Gift g, int n)
	{
		return b == null ? NO_PERSON : g == null ? NO_GIFT
				: n <= 0 ? FAILED : g.mcoin * n > a.mcoin + a.mbill ? COINS_SHORT : OK;
	}

	private static String giftTip(int code)
	{
		switch (code)
		{
			case OK:
				return "";
			case NO_PERSON:
				return "对方账号不存在";
			case NO_GIFT:
				return "礼物不存在";
			case COINS_SHORT:
				return "滔币不足";
			default:
				return "数量不对";
		}
	}

	/** Takes the coins bought first, then the coins received. */
	private static void pay(Account a, int coins)
	{
		int fromBought = Math.min(coins, a.mcoin);
		a.mcoin -= fromBought;
		a.mbill -= coins - fromBought;
	}

	/** The gift notice for the room (E83): now to the attached client there, or after the one it is showing. */
	private void roseTo(Room room, Account from, Account to, Gift g, int n)
	{
		Account me = me();
		if (me == null || !room.online.contains(me.ipocid))
		{
			return;
		}
		StructUserMark m = new StructUserMark();
		m.ipocid = to.ipocid;
		m.userName = from.name;
		m.giftId = g.id;
		m.giftCount = count(to.giftRecv, g.id);
		m.giftLevel = g.flag;
		for (int i = 0; i < g.bundles.length; i++)
		{
			m.giftLevel = g.bundles[i] <= n ? i + 1 : m.giftLevel;
		}
		StructParamInfo info = new StructParamInfo();
		info.room_id = room.id;
		info.charRoomsFlag = 1;
		info.userList = new StructUserMark[] { m };
		if (roseShowing)
		{
			roses.add(info);
		}
		else
		{
			roseShowing = true;
			PocEngine.SendMessage(EVENT_MEDIA_CHAT_GIFT, OK, info);
		}
	}

	private StructGifts records(int giftId, int begin, int n, boolean received)
	{
		Account me = me();
		List<StructGift> list = new ArrayList<StructGift>();
		for (int i = giftRecords.size() - 1; me != null && i >= 0; i--)
		{
			Given x = giftRecords.get(i);
			if (x.giftId == giftId && (received ? x.to : x.from).equals(me.ipocid))
			{
				list.add(giftRecord(x, received ? x.from : x.to));
			}
		}
		return giftRecords(giftId, page(list, begin, n));
	}

	/** A record as the app shows it: the other party's name and picture. */
	private StructGift giftRecord(Given x, String other)
	{
		Account o = accounts.get(other);
		StructGift s = new StructGift();
		s.giftId = x.giftId;
		s.giftCount = x.count;
		s.ipocidFrom = x.from;
		s.ipocidTo = x.to;
		s.display = o.name;
		s.photoId = o.photoId;
		s.date = nz(x.date);
		s.content = nz(x.content);
		return s;
	}

	private static StructGifts giftRecords(int group, List<StructGift> list)
	{
		StructGifts r = new StructGifts();
		r.giftId = group;
		r.gifts = list.toArray(new StructGift[0]);
		return r;
	}

	// ------------------------------------------------------------------------------------------
	// The shake-ball game in a room
	// ------------------------------------------------------------------------------------------

	/** How long a launched game waits for players, and how long it runs from its start (3 s count-down included). */
	public static final int GAME_WAIT_S = 10, GAME_PLAY_S = 13;

	/** A game in a room: its kind, stake, players with their shakes in joining order, when it began. */
	private static final class RoomGame
	{
		Room room;
		int which, stake;
		final Map<String, Integer> players = new LinkedHashMap<String, Integer>();
		long launchedAt;
		boolean started;
	}

	private final Map<String, RoomGame> games = new HashMap<String, RoomGame>();
	/** The last result the attached client got (E132), sent again when it asks for it. */
	private StructGame lastGameResult;

	/** (kind, room id, stake) → E128 to the launcher (timer = seconds of waiting); the room hears of it (E129). */
	public synchronized void serviceGameLaunch(int which, String roomId, int stake)
	{
		Account a = me();
		if (a != null)
		{
			String error = gameLaunch(a, rooms.get(nz(roomId).trim()), which, stake);
			PocEngine.SendMessage(EVENT_GAME_LAUNCH, error == null ? OK : FAILED, game(which, nz(error), GAME_WAIT_S));
		}
	}

	/** (room id) → E130 to the joiner; the room sees the players (E131). */
	public synchronized void serviceGameJoin(String roomId)
	{
		Account a = me();
		RoomGame g = games.get(nz(roomId).trim());
		if (a != null)
		{
			String error = gameJoin(a, g);
			PocEngine.SendMessage(EVENT_GAME_JOIN, error == null ? OK : FAILED, game(g == null ? 0 : g.which, nz(error), 0));
			if (error == null)
			{
				playersTo(g);
			}
		}
	}

	/** (room id, shakes so far) → the caller's progress in the running game. */
	public synchronized void serviceGameReportPro(String roomId, int shakes)
	{
		Account a = me();
		RoomGame g = games.get(nz(roomId).trim());
		if (a != null && g != null && g.started && g.players.containsKey(a.ipocid))
		{
			g.players.put(a.ipocid, shakes);
		}
	}

	/** → E132 with the last result the caller got, or a failure when there is none. */
	public synchronized void serviceGameResult()
	{
		PocEngine.SendMessage(EVENT_GAME_RESULT, lastGameResult != null ? OK : FAILED, lastGameResult != null ? lastGameResult : game(0, "", 0));
	}

	/** Another member launches a game in the room; returns why not, or null. */
	public synchronized String gameLaunch(String ipocid, String roomId, int stake)
	{
		return gameLaunch(accounts.get(ipocid), rooms.get(roomId), 1, stake);
	}

	/** Another member joins the room's game; returns why not, or null. */
	public synchronized String gameJoin(String ipocid, String roomId)
	{
		RoomGame g = games.get(roomId);
		String error = gameJoin(accounts.get(ipocid), g);
		if (error == null)
		{
			playersTo(g);
		}
		return error;
	}

	/** Another player's shakes so far in the room's running game. */
	public synchronized void gameShake(String ipocid, String roomId, int shakes)
	{
		games.get(roomId).players.put(ipocid, shakes);
	}

	private String gameLaunch(Account a, Room r, int which, int stake)
	{
		String error = r == null || !r.online.contains(a.ipocid) ? "不在房间里" : r.allowGame != 0 ? "房间不允许游戏"
				: games.containsKey(r.id) ? "房间里已有游戏" : stake <= 0 || stake > a.mcoin + a.mbill ? "滔币不足" : null;
		if (error != null)
		{
			return error;
		}
		final RoomGame g = new RoomGame();
		g.room = r;
		g.which = which;
		g.stake = stake;
		g.launchedAt = SystemClock.uptimeMillis();
		g.players.put(a.ipocid, 0);
		games.put(r.id, g);
		Account me = gameViewer(g);
		if (me != null && me != a)
		{
			PocEngine.SendMessage(EVENT_GAME_LAUNCH_NOTIFY, OK, game(which, a.name + "押" + stake + "滔币发起了摇一摇，来挑战吧", GAME_WAIT_S));
		}
		main.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				gameStart(g);
			}
		}, GAME_WAIT_S * 1000L);
		return null;
	}

	private String gameJoin(Account a, RoomGame g)
	{
		String error = g == null || g.started ? "游戏已经开始或结束" : !g.room.online.contains(a.ipocid) ? "不在房间里"
				: g.players.containsKey(a.ipocid) ? "已经加入" : g.stake > a.mcoin + a.mbill ? "滔币不足" : null;
		if (error == null)
		{
			g.players.put(a.ipocid, 0);
		}
		return error;
	}

	/** E131 to the attached client in the room: who plays so far and the seconds left to join. */
	private void playersTo(RoomGame g)
	{
		Account me = gameViewer(g);
		if (me != null)
		{
			PocEngine.SendMessage(EVENT_GAME_JOIN_NOTIFY, OK, gameSeen(g, me, (int) Math.max(0, GAME_WAIT_S - (SystemClock.uptimeMillis() - g.launchedAt) / 1000)));
		}
	}

	/** The wait is over: with two players or more the stakes are taken and the game runs (E133, E134 each second, E135 and E132 at its end); else it is off. */
	private synchronized void gameStart(final RoomGame g)
	{
		if (games.get(g.room.id) != g)
		{
			return;
		}
		Account me = gameViewer(g);
		if (g.players.size() < 2)
		{
			games.remove(g.room.id);
			if (me != null)
			{
				PocEngine.SendMessage(EVENT_GAME_G_START, FAILED, game(g.which, "没有人应战，游戏取消了", 0));
			}
			return;
		}
		g.started = true;
		for (String p : g.players.keySet())
		{
			pay(accounts.get(p), g.stake);
		}
		if (me != null)
		{
			PocEngine.SendMessage(EVENT_GAME_G_START, OK, gameSeen(g, me, GAME_PLAY_S));
		}
		for (int i = 1; i <= GAME_PLAY_S; i++)
		{
			final int left = GAME_PLAY_S - i;
			main.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					gameTick(g, left);
				}
			}, i * 1000L);
		}
	}

	/** A second of play went by: the progress to the attached client (E134); at the end the winner takes the stakes (E135, E132). */
	private synchronized void gameTick(RoomGame g, int left)
	{
		if (games.get(g.room.id) != g)
		{
			return;
		}
		Account me = gameViewer(g);
		StructGame s = gameSeen(g, me, left);
		if (left > 0)
		{
			if (me != null)
			{
				PocEngine.SendMessage(EVENT_GAME_G_PRO, OK, s);
			}
			return;
		}
		games.remove(g.room.id);
		String winner = null;
		for (Map.Entry<String, Integer> p : g.players.entrySet())
		{
			winner = winner == null || p.getValue() > g.players.get(winner) ? p.getKey() : winner;
		}
		int pot = g.stake * g.players.size();
		Account w = accounts.get(winner);
		w.mbill += pot;
		s.gWin = w.ipocid;
		s.gWinName = w.name;
		s.gWinPro = g.players.get(winner);
		s.info = w.name + "赢得了" + pot + "滔币";
		for (int i = 0; i < s.players.length; i++)
		{
			boolean won = s.players[i].name.equals(w.name);
			s.players[i].coin = won ? pot - g.stake : -g.stake;
			s.players[i].coinEgg = won ? pot : 0;
		}
		if (me != null)
		{
			s.gMyPro = count(g.players, me.ipocid);
			s.gGoldEgg = me == w ? pot : 0;
			lastGameResult = s;
			PocEngine.SendMessage(EVENT_GAME_G_STOP, OK, s);
			PocEngine.SendMessage(EVENT_GAME_RESULT, OK, s);
		}
	}

	/** The attached client, when it is in the game's room. */
	private Account gameViewer(RoomGame g)
	{
		Account me = me();
		return me != null && g.room.online.contains(me.ipocid) ? me : null;
	}

	/** The game as the attached client (or null, none there) sees it: whether it plays, and the players. */
	private StructGame gameSeen(RoomGame g, Account me, int timer)
	{
		StructGame s = game(g.which, "", timer);
		s.imPlayer = me != null && g.players.containsKey(me.ipocid) ? 1 : 0;
		s.players = gamePlayers(g, me);
		return s;
	}

	/** The players, most shakes first (the rank the app shows is the place). */
	private StructGamePlayer[] gamePlayers(RoomGame g, Account viewer)
	{
		StructGamePlayer[] r = new StructGamePlayer[g.players.size()];
		List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(g.players.entrySet());
		Collections.sort(ranked, new Comparator<Map.Entry<String, Integer>>()
		{
			@Override
			public int compare(Map.Entry<String, Integer> x, Map.Entry<String, Integer> y)
			{
				return y.getValue() - x.getValue();
			}
		});
		int i = 0;
		for (Map.Entry<String, Integer> p : ranked)
		{
			r[i] = new StructGamePlayer();
			r[i].name = accounts.get(p.getKey()).name;
			r[i].pro = p.getValue();
			r[i++].me = viewer != null && viewer.ipocid.equals(p.getKey()) ? 1 : 0;
		}
		return r;
	}

	private static StructGame game(int which, String info, int timer)
	{
		StructGame s = new StructGame();
		s.which = which;
		s.info = info;
		s.timer = timer;
		s.gWin = s.gWinName = s.gGiftName = s.gGiftInfo = "";
		s.players = new StructGamePlayer[0];
		return s;
	}

	/** → E87 with the caller's gift counts (category 0 received, 1 sent, 2 in stock). */
	public synchronized void serviceGiftListCount()
	{
		Account a = me();
		StructGifts r = null;
		if (a != null)
		{
			r = new StructGifts();
			r.gifts = giftCounts(a);
		}
		PocEngine.SendMessage(EVENT_GIFT_LIST_COUNT, a != null ? OK : NOT_LOGGED_IN, r);
	}

	// ------------------------------------------------------------------------------------------
	// Chat rooms and the room connection
	// ------------------------------------------------------------------------------------------

	/** → E66 with the public and VIP rooms. */
	public synchronized void serviceChatRoomsRecommendGet()
	{
		List<StructChatRoom> list = new ArrayList<StructChatRoom>();
		for (Room r : rooms.values())
		{
			if (r.type != 3)
			{
				list.add(chatRoom(r));
			}
		}
		StructParamInfo info = new StructParamInfo();
		info.chatRooms = list.toArray(new StructChatRoom[0]);
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_RECOMMEND_GET, me() != null ? OK : NOT_LOGGED_IN, info);
	}

	/** → E35: the rooms the account subscribed to, and the private rooms it belongs to. */
	public synchronized void serviceChatRoomsTree()
	{
		Account a = me();
		if (a == null)
		{
			return;
		}
		List<StructChatRoom> followed = new ArrayList<StructChatRoom>(), own = new ArrayList<StructChatRoom>();
		for (Room r : rooms.values())
		{
			if (r.subscribers.contains(a.ipocid))
			{
				followed.add(chatRoom(r));
			}
			if (r.type == 3 && r.members.containsKey(a.ipocid))
			{
				own.add(chatRoom(r));
			}
		}
		StructChatRoomTree tree = new StructChatRoomTree();
		tree.channelList = new StructChatRoomList[] { roomList("我关注的", followed), roomList("我的私人房间", own) };
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_TREE, OK, tree);
	}

	/** → E36 with the online count of every room. */
	public synchronized void serviceChatRoomsOnline()
	{
		StructParamInfo info = new StructParamInfo();
		info.chatRooms = new StructChatRoom[rooms.size()];
		int i = 0;
		for (Room r : rooms.values())
		{
			info.chatRooms[i] = new StructChatRoom();
			info.chatRooms[i].id = r.id;
			info.chatRooms[i++].onlineCount = r.online.size();
		}
		PocEngine.SendMessage(EVENT_INFO_CHAT_ONLINE, me() != null ? OK : NOT_LOGGED_IN, info);
	}

	/** → E37 with the room's online members. */
	public synchronized void serviceChatRoomsMembersOnlineGet(String roomId)
	{
		Room r = rooms.get(nz(roomId).trim());
		if (me() != null && r != null)
		{
			PocEngine.SendMessage(EVENT_INFO_CHAT_MEMBER, OK, onlineMembers(r));
		}
	}

	/**
	 * (out session id, room id) → E40 arg 0 with the room's session id, -1 for an unknown room or
	 * -2 for a full one; on entry E37 with the online members, the caller among them, who holds
	 * the floor (E26) and the queue (E27).
	 */
	public synchronized void serviceSessionEnterChat(int[] session, String roomId)
	{
		Account a = me();
		Room r = rooms.get(nz(roomId).trim());
		if (a == null)
		{
			return;
		}
		int id = r == null ? NOT_FOUND : sessionId(r.id);
		session[0] = id;
		int result = r == null ? -1 : !r.online.contains(a.ipocid) && r.online.size() >= r.maxUser ? -2 : OK;
		if (result == OK && !r.online.contains(a.ipocid))
		{
			r.online.add(a.ipocid);
		}
		PocEngine.SendMessage(EVENT_MEDIA_CHAT_CONNECT, result, String.valueOf(id));
		if (result == OK)
		{
			PocEngine.SendMessage(EVENT_INFO_CHAT_MEMBER, OK, onlineMembers(r));
			if (!r.speaker.isEmpty())
			{
				floorTo(r);
			}
			queueChanged(r);
		}
	}

	/** (session id) → the caller leaves the room; nothing comes back to it. */
	public synchronized void serviceSessionExitChat(int id)
	{
		Account a = me();
		Room r = rooms.get(nz(sessionCodes.get(id)));
		if (a != null && r != null)
		{
			releaseFloor(r, a.ipocid);
			r.online.remove(a.ipocid);
		}
	}

	/**
	 * (room session id, type, body) → the room keeps the message; the other members here are the
	 * server's own accounts, with no client to deliver it to (E46 goes to the attached client only).
	 */
	public synchronized void serviceChatRoomMessageSend(int id, int type, String body)
	{
		Account a = me();
		Room r = rooms.get(nz(sessionCodes.get(id)));
		if (a != null && r != null && r.online.contains(a.ipocid))
		{
			r.messages.add(new String[] { a.ipocid, String.valueOf(type), nz(body) });
		}
	}


	/** (room id, 1 subscribe / 0 not) → E61 arg 1 subscribed, 0 unsubscribed, -1/-2 failed, obj the room id. */
	public synchronized void serviceChatRoomSubscript(String roomId, int subscribe)
	{
		Account me = me();
		Room r = rooms.get(nz(roomId).trim());
		int result = me == null || r == null ? (subscribe == 1 ? -1 : -2) : subscribe;
		if (result == 1)
		{
			r.subscribers.add(me.ipocid);
		}
		else if (result == 0)
		{
			r.subscribers.remove(me.ipocid);
		}
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_SUBSCRIPT, result, roomId);
	}

	/** (keyword, sort, first, count) → E60 with the public and VIP rooms whose name or id hold the keyword. */
	public synchronized void serviceChatRoomSearch(String keyword, int sort, int begin, int count)
	{
		List<StructChatRoom> list = new ArrayList<StructChatRoom>();
		String k = nz(keyword).trim();
		int seen = 0;
		for (Room r : rooms.values())
		{
			if (r.type != 3 && (r.name.contains(k) || r.id.contains(k)) && ++seen >= Math.max(begin, 1) && list.size() < count)
			{
				list.add(chatRoom(r));
			}
		}
		StructParamInfo info = new StructParamInfo();
		info.chatRooms = list.toArray(new StructChatRoom[0]);
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_SEARCH, me() != null ? OK : NOT_LOGGED_IN, info);
	}

	/** (room id, 0) → E49 with every registered member and its rank. */
	public synchronized void serviceChatRoomsMembersGet(String roomId, int refresh)
	{
		Room r = rooms.get(nz(roomId).trim());
		if (me() == null || r == null)
		{
			return;
		}
		StructChatRoomMemberInfo info = new StructChatRoomMemberInfo();
		info.roomid = r.id;
		List<StructChatRoomMember> list = new ArrayList<StructChatRoomMember>();
		for (String id : r.members.keySet())
		{
			list.add(member(r, accounts.get(id)));
		}
		info.roomMembers = list.toArray(new StructChatRoomMember[0]);
		PocEngine.SendMessage(EVENT_INFO_CHATROOM_MEMBER_lIST, OK, info);
	}

	/** (room session id, hang voice 1/0, hang messages 1/0) → the caller stops getting the room's messages while set. */
	public synchronized void serviceChatRoomsHung(int id, int voice, int message)
	{
		Account me = me();
		Room r = rooms.get(nz(sessionCodes.get(id)));
		if (me != null && r != null)
		{
			if (message == 1)
			{
				r.hungMessages.add(me.ipocid);
			}
			else
			{
				r.hungMessages.remove(me.ipocid);
			}
		}
	}

	/** (room session id) → a manager takes the floor when free, else the head of the queue. */
	public synchronized void serviceChatRoomsManagerInsert(int id)
	{
		Account me = me();
		Room r = managed(id);
		if (r != null)
		{
			if (r.speaker.isEmpty())
			{
				requestFloor(r, me.ipocid);
			}
			else if (!r.queue.contains(me.ipocid))
			{
				r.queue.add(0, me.ipocid);
				PocEngine.SendMessage(EVENT_MEDIA_CHAT_INQUEUE_CONFIRM, OK, String.valueOf(id));
				queueChanged(r);
			}
		}
	}

	/** (room session id) → a manager takes the floor from whoever holds it. */
	public synchronized void serviceChatRoomsManagerGrab(int id)
	{
		Account me = me();
		Room r = managed(id);
		if (r != null)
		{
			r.queue.remove(me.ipocid);
			r.speaker = me.ipocid;
			PocEngine.SendMessage(EVENT_MEDIA_STATE_TALK, id, null);
			queueChanged(r);
		}
	}

	/** (room session id, queued ipocid, name) → a manager gives the floor to a queued member. */
	public synchronized void serviceChatRoomsManagerPoint(int id, String ipocid, String name)
	{
		Room r = managed(id);
		if (r != null && r.queue.remove(nz(ipocid).trim()))
		{
			r.speaker = ipocid.trim();
			floorTo(r);
			queueChanged(r);
		}
	}

	/** (room session id) → a manager empties the queue. */
	public synchronized void serviceChatRoomCleanRwl(int id)
	{
		Account me = me();
		Room r = managed(id);
		if (r != null)
		{
			if (r.queue.remove(me.ipocid))
			{
				PocEngine.SendMessage(EVENT_MEDIA_CHAT_OUTQUEUE_CONFIRM, OK, String.valueOf(id));
			}
			r.queue.clear();
			queueChanged(r);
		}
	}

	/** (room session id, [{ipocid}]) → a manager takes members off the queue. */
	public synchronized void serviceChatRoomDelRwl(int id, StructUser[] users)
	{
		Room r = managed(id);
		for (StructUser u : r == null || users == null ? new StructUser[0] : users)
		{
			r.queue.remove(nz(u.ipocid).trim());
		}
		if (r != null)
		{
			queueChanged(r);
		}
	}

	/** (room session id, ipocid, name) → a manager puts a member out of the room: E47. */
	public synchronized void serviceChatRoomsManagerKick(int id, String ipocid, String name)
	{
		Room r = managed(id);
		if (r != null)
		{
			kick(r, nz(ipocid).trim());
		}
	}

	/** (room session id, ipocid, name) → a manager mutes a member: E70. */
	public synchronized void serviceChatRoomsManagerShutup(int id, String ipocid, String name)
	{
		Room r = managed(id);
		if (r != null)
		{
			mute(r, nz(ipocid).trim());
		}
	}

	/** The room of a session id when the caller may manage it (creator, manager or controller), else null. */
	private Room managed(int id)
	{
		Account me = me();
		Room r = rooms.get(nz(sessionCodes.get(id)));
		return me != null && r != null && (r.rank(me.ipocid) <= 2 || r.rank(me.ipocid) == 8 || me.type == 3) ? r : null;
	}

	private void kick(Room r, String target)
	{
		Account t = accounts.get(target), me = me();
		if (t == null)
		{
			return;
		}
		StructUserMark m = new StructUserMark();
		m.ipocid = t.ipocid;
		m.userName = t.name;
		if (me != null && r.online.contains(me.ipocid))
		{
			PocEngine.SendMessage(EVENT_MEDIA_CHAT_KICKUSER, sessionId(r.id), m);
		}
		r.online.remove(target);
		r.queue.remove(target);
		if (r.speaker.equals(target))
		{
			releaseFloor(r, target);
		}
	}

	private void mute(Room r, String target)
	{
		Account t = accounts.get(target), me = me();
		if (t == null)
		{
			return;
		}
		r.muted.add(target);
		if (me != null && r.online.contains(me.ipocid))
		{
			StructUserMark m = new StructUserMark();
			m.ipocid = t == me ? "" : t.ipocid;
			m.userName = t.name;
			PocEngine.SendMessage(EVENT_MEDIA_CHAT_SHUTUP, sessionId(r.id), m);
		}
		if (r.speaker.equals(target))
		{
			releaseFloor(r, target);
		}
	}

	/**
	 * A member asks for the room's floor: refused (E24 "DENY") when muted or when the room lets
	 * only its members speak; granted when free; else queued (E43, full: E43 arg 1) and E27.
	 */
	private void requestFloor(Room r, String ipocid)
	{
		Account me = me();
		boolean mine = me != null && me.ipocid.equals(ipocid);
		int id = sessionId(r.id);
		if (r.muted.contains(ipocid) || r.allowSpeak != 0 && r.rank(ipocid) >= 3)
		{
			if (mine)
			{
				PocEngine.SendMessage(EVENT_MEDIA_STATE_IDLE, id, "DENY");
			}
			return;
		}
		if (r.speaker.isEmpty() || r.speaker.equals(ipocid))
		{
			r.speaker = ipocid;
			floorTo(r);
			return;
		}
		if (r.queue.contains(ipocid))
		{
			return;
		}
		boolean full = r.queue.size() >= r.maxQueue;
		if (!full)
		{
			r.queue.add(ipocid);
		}
		if (mine)
		{
			PocEngine.SendMessage(EVENT_MEDIA_CHAT_INQUEUE_CONFIRM, full ? 1 : OK, String.valueOf(id));
		}
		queueChanged(r);
	}

	/** A member lets the floor go, or leaves the queue; the head of the queue gets the floor. */
	private void releaseFloor(Room r, String ipocid)
	{
		Account me = me();
		boolean mine = me != null && me.ipocid.equals(ipocid);
		int id = sessionId(r.id);
		if (r.queue.remove(ipocid))
		{
			if (mine)
			{
				PocEngine.SendMessage(EVENT_MEDIA_CHAT_OUTQUEUE_CONFIRM, OK, String.valueOf(id));
			}
			queueChanged(r);
			return;
		}
		if (!r.speaker.equals(ipocid))
		{
			return;
		}
		r.speaker = r.queue.isEmpty() ? "" : r.queue.remove(0);
		if (me != null && r.online.contains(me.ipocid))
		{
			PocEngine.SendMessage(EVENT_MEDIA_STATE_IDLE, id, "IDLE");
		}
		if (!r.speaker.isEmpty())
		{
			floorTo(r);
			queueChanged(r);
		}
	}

	/** Tells the attached client, when in the room, who now holds its floor: E25 itself, E26 another. */
	private void floorTo(Room r)
	{
		Account me = me(), s = accounts.get(r.speaker);
		if (me == null || !r.online.contains(me.ipocid))
		{
			return;
		}
		if (s == me)
		{
			PocEngine.SendMessage(EVENT_MEDIA_STATE_TALK, sessionId(r.id), null);
		}
		else
		{
			StructUserMark m = new StructUserMark();
			m.ipocid = s.ipocid;
			m.userName = s.name;
			PocEngine.SendMessage(EVENT_MEDIA_STATE_LISTEN, sessionId(r.id), m);
		}
	}

	/** E27 with the queue, to the attached client when in the room. */
	private void queueChanged(Room r)
	{
		Account me = me();
		if (me == null || !r.online.contains(me.ipocid))
		{
			return;
		}
		StructParamInfo info = new StructParamInfo();
		info.userList = new StructUserMark[r.queue.size()];
		for (int i = 0; i < r.queue.size(); i++)
		{
			Account a = accounts.get(r.queue.get(i));
			info.userList[i] = new StructUserMark();
			info.userList[i].ipocid = a.ipocid;
			info.userList[i].userName = a.name;
		}
		PocEngine.SendMessage(EVENT_MEDIA_STATE_QUEUE, sessionId(r.id), info);
	}

	private StructChatRoomMember member(Room r, Account m)
	{
		StructChatRoomMember s = new StructChatRoomMember();
		s.ipocid = m.ipocid;
		s.userName = m.name;
		s.curseType = r.rank(m.ipocid);
		s.photoid = m.photoId;
		s.sex = m.sex;
		s.level = m.integral;
		s.giftCount = total(m.giftRecv);
		s.ipocid_type = m.ipocidType;
		s.tipIn = m.name + "进入了房间";
		s.tipOut = m.name + "离开了房间";
		return s;
	}

	private StructChatRoomMemberInfo onlineMembers(Room r)
	{
		StructChatRoomMemberInfo info = new StructChatRoomMemberInfo();
		info.roomid = r.id;
		info.roomName = r.name;
		info.roomMembers = new StructChatRoomMember[r.online.size()];
		for (int i = 0; i < r.online.size(); i++)
		{
			info.roomMembers[i] = member(r, accounts.get(r.online.get(i)));
		}
		return info;
	}

	private StructChatRoom chatRoom(Room r)
	{
		StructChatRoom c = new StructChatRoom();
		c.id = r.id;
		c.name = r.name;
		c.description = r.description;
		c.type = String.valueOf(r.type);
		c.photoId = r.photoId;
		c.maxUser = r.maxUser;
		c.memUser = r.members.size();
		c.onlineCount = r.online.size();
		c.allowSpeak = r.allowSpeak;
		c.allowMessage = r.allowMessage;
		c.allowGame = r.allowGame;
		return c;
	}

	private static StructChatRoomList roomList(String name, List<StructChatRoom> list)
	{
		StructChatRoomList l = new StructChatRoomList();
		l.listName = name;
		l.channels = list.toArray(new StructChatRoom[0]);
		return l;
	}

	// ------------------------------------------------------------------------------------------
	// Helpers
	// ------------------------------------------------------------------------------------------

	private Account me()
	{
		Account a = attached == null ? null : accounts.get(attached);
		return a != null && a.online ? a : null;
	}

	private void leaveRooms(Account a)
	{
		for (Room r : rooms.values())
		{
			r.online.remove(a.ipocid);
		}
	}

	private Account byUser(String user)
	{
		for (Account a : accounts.values())
		{
			if (a.user.equals(user))
			{
				return a;
			}
		}
		return null;
	}

	/** The account as the viewer sees it; password and IMSI only for one's own. */
	private StructUser user(Account a, Account viewer)
	{
		boolean own = a == viewer;
		StructUser u = new StructUser();
		u.ipocid = a.ipocid;
		u.user = own ? a.user : "";
		u.password = own ? a.password : "";
		u.imsi = own ? a.imsi : "";
		u.name = a.name;
		u.type = a.type;
		u.tag = a.tag;
		u.iphonenumber = a.phone;
		u.iemail = a.email;
		u.iqq = a.qq;
		u.imsn = a.msn;
		u.birthday = a.birthday;
		u.sex = a.sex;
		u.photoId = a.photoId;
		u.photo = a.photo;
		u.photoCount = photosOf(a.ipocid).size();
		u.referrer = a.referrer;
		u.address = a.address;
		u.hobby = a.hobby;
		u.trade = a.trade;
		u.university = a.university;
		u.corporation = a.corporation;
		u.version = String.valueOf(a.version);
		u.remark = viewer != null && !own ? nz(viewer.remarks.get(a.ipocid)) : "";
		u.date = a.online ? "在线" : "离线";
		u.state = a.online ? StructUser.USER_STATE_ONLINE : StructUser.USER_STATE_OFFLINE;
		u.gifts = giftCounts(a);
		u.set_distrub = a.setDistrub;
		u.setFollow = a.setFollow;
		u.setLBSTrack = a.setLbsTrack;
		u.weibo_sina = a.weiboSina;
		u.weibo_tencent = a.weiboTencent;
		u.weibo_renren = a.weiboRenren;
		u.ipocid_type = a.ipocidType;
		u.pwd2 = a.pwd2;
		return u;
	}

	private StructGift[] giftCounts(Account a)
	{
		StructGift[] r = new StructGift[gifts.size() * 3];
		for (int i = 0; i < gifts.size(); i++)
		{
			Gift g = gifts.get(i);
			r[3 * i] = gift(g, StructGift.CATEGORY_RECV, count(a.giftRecv, g.id));
			r[3 * i + 1] = gift(g, StructGift.CATEGORY_SENT, count(a.giftSent, g.id));
			r[3 * i + 2] = gift(g, StructGift.CATEGORY_STORE, count(a.giftStock, g.id));
		}
		return r;
	}

	private static int total(Map<Integer, Integer> m)
	{
		int n = 0;
		for (int v : m.values())
		{
			n += v;
		}
		return n;
	}

	/** Today's date as the app reads message dates: "yyyy-M-d". */
	private static String today()
	{
		java.util.Calendar c = java.util.Calendar.getInstance();
		return c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.DAY_OF_MONTH);
	}

	private static double parse(String s)
	{
		try
		{
			return Double.parseDouble(nz(s).trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	/** A distance as the app shows it: metres below a kilometre, else kilometres. */
	private static String distance(double m)
	{
		return m < 1000 ? Math.round(m) + "米" : String.format("%.1f公里", m / 1000);
	}

	/** The first len bytes the client hands in with their length. */
	private static byte[] head(byte[] data, int len)
	{
		return java.util.Arrays.copyOf(data, Math.max(0, Math.min(len, data.length)));
	}

	/** Metres between a point and an account's reported location (haversine). */
	private static double distance(double lat, double lon, Account a)
	{
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(parse(a.latitude));
		double dp = p2 - p1, dl = Math.toRadians(parse(a.longitude) - lon);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** A small square PNG of one colour: the image of a seeded photo. */
	private static byte[] png(int rgb)
	{
		try
		{
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++)
			{
				for (int y = 0; y < 64; y++)
				{
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static StructGift gift(Gift g, int category, int count)
	{
		StructGift s = new StructGift();
		s.giftId = g.id;
		s.flag = g.flag;
		s.category = category;
		s.giftCount = count;
		return s;
	}

	private static <K> int count(Map<K, Integer> m, K id)
	{
		Integer n = m.get(id);
		return n == null ? 0 : n;
	}

	private static StructTags tags(String[] list, String keyword, int begin, int count)
	{
		List<StructTag> hits = new ArrayList<StructTag>();
		int seen = 0;
		for (String s : list)
		{
			if (s.contains(keyword) && ++seen >= Math.max(begin, 1) && hits.size() < count)
			{
				StructTag t = new StructTag();
				t.tag = s;
				hits.add(t);
			}
		}
		StructTags r = new StructTags();
		r.tags = hits.toArray(new StructTag[0]);
		return r;
	}

	private static StructNotice drain(List<StructParamMessage> list)
	{
		StructNotice n = new StructNotice();
		n.messages = list.toArray(new StructParamMessage[0]);
		list.clear();
		return n;
	}

	private String issueCode(String phone)
	{
		String p = nz(phone).trim();
		if (p.isEmpty())
		{
			return null;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		tempCodes.put(p, new TempCode(code, SystemClock.uptimeMillis()));
		return code;
	}

	private boolean codeValid(String phone, String code)
	{
		TempCode t = tempCodes.get(phone);
		return t != null && t.code.equals(nz(code).trim())
				&& SystemClock.uptimeMillis() - t.at <= TEMP_CODE_TTL_MS;
	}

	/** Compares the first dotted number of each ("V1.9.9.1 R20121220" → 1.9.9.1). */
	static int compareVersions(String a, String b)
	{
		int[] x = versionNumbers(a), y = versionNumbers(b);
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int d = (i < x.length ? x[i] : 0) - (i < y.length ? y[i] : 0);
			if (d != 0)
			{
				return d;
			}
		}
		return 0;
	}

	private static int[] versionNumbers(String s)
	{
		Matcher m = Pattern.compile("\\d+(\\.\\d+)*").matcher(nz(s));
		if (!m.find())
		{
			return new int[0];
		}
		String[] p = m.group().split("\\.");
		int[] r = new int[p.length];
		for (int i = 0; i < p.length; i++)
		{
			r[i] = Integer.parseInt(p[i]);
		}
		return r;
	}

	private static String md5(String s)
	{
		try
		{
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(nz(s).getBytes(StandardCharsets.UTF_8)))
			{
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static String nz(String s)
	{
		return s == null ? "" : s;
	}

	private static String keep(String value, String old)
	{
		return value != null ? value : old;
	}

	// ------------------------------------------------------------------------------------------
	// Seed
	// ------------------------------------------------------------------------------------------

	private void loadSeed()
	{
		try
		{
			JSONObject root = new JSONObject(seedText());
			nextIpocid = root.getInt("nextIpocid");
			JSONArray list = root.getJSONArray("accounts");
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject o = list.getJSONObject(i);
				Account a = new Account();
				a.ipocid = o.getString("ipocid");
				a.type = o.optInt("type", 2);
				a.user = o.optString("user", "");
				a.password = o.optString("password", "");
				a.name = o.optString("name", "");
				a.phone = o.optString("phone", "");
				a.imsi = o.optString("imsi", "");
				a.sex = o.optInt("sex", 0);
				a.birthday = o.optString("birthday", "");
				a.tag = o.optString("tag", "");
				a.address = o.optString("address", "");
				a.integral = o.optInt("integral", 0);
				a.mcoin = o.optInt("mcoin", 0);
				a.mbill = o.optInt("mbill", 0);
				a.payPassword = o.optString("payPassword", "");
				a.blacklisted = o.optBoolean("blacklisted", false);
				a.latitude = o.optString("latitude", "");
				a.longitude = o.optString("longitude", "");
				JSONArray c = o.optJSONArray("contacts");
				for (int j = 0; c != null && j < c.length(); j++)
				{
					a.contacts.add(c.getString(j));
				}
				accounts.put(a.ipocid, a);
			}
			list = root.getJSONArray("gifts");
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject o = list.getJSONObject(i);
				Gift g = new Gift();
				g.id = o.getInt("giftId");
				g.display = o.getString("display");
				g.flag = o.optInt("flag", 0);
				g.mcoin = o.optInt("mcoin", 0);
				g.content = o.optString("content", "");
				JSONArray b = o.optJSONArray("bundles");
				g.bundles = new int[b == null ? 0 : b.length()];
				for (int j = 0; j < g.bundles.length; j++)
				{
					g.bundles[j] = b.getInt(j);
				}
				gifts.add(g);
			}
			list = root.getJSONArray("photos");
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject o = list.getJSONObject(i);
				Photo p = addPhoto(o.getString("owner"), png(Integer.parseInt(o.getString("color").substring(1), 16)));
				p.score = o.optInt("score", 0);
				p.comments = o.optInt("comments", 0);
			}
			list = root.getJSONArray("rooms");
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject o = list.getJSONObject(i);
				Room r = new Room();
				r.id = o.getString("id");
				r.name = o.getString("name");
				r.type = o.getInt("type");
				r.owner = o.getString("owner");
				r.description = o.optString("description", "");
				r.maxUser = o.optInt("maxUser", r.maxUser);
				r.members.put(r.owner, 1);
				JSONObject m = o.optJSONObject("members");
				for (String k : m == null ? new ArrayList<String>() : iterable(m.keys()))
				{
					r.members.put(k, m.getInt(k));
				}
				JSONArray subs = o.optJSONArray("subscribers");
				for (int j = 0; subs != null && j < subs.length(); j++)
				{
					r.subscribers.add(subs.getString(j));
				}
				rooms.put(r.id, r);
			}
			for (String code : strings(root.getJSONArray("inviteCodes")))
			{
				inviteCodes.add(code);
			}
			hobbies = strings(root.getJSONArray("hobbies"));
			trades = strings(root.getJSONArray("trades"));
			universities = strings(root.getJSONArray("universities"));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("stand-in seed " + SEED + ": " + e, e);
		}
	}

	private static List<String> iterable(java.util.Iterator<String> keys)
	{
		List<String> r = new ArrayList<String>();
		while (keys.hasNext())
		{
			r.add(keys.next());
		}
		return r;
	}

	private static String[] strings(JSONArray a) throws Exception
	{
		String[] r = new String[a.length()];
		for (int i = 0; i < r.length; i++)
		{
			r[i] = a.getString(i);
		}
		return r;
	}

	/** The seed as a class-path resource, else as a file under stubs/ from the project root. */
	private String seedText() throws Exception
	{
		if (seedText == null)
		{
			InputStream in = StandinServer.class.getClassLoader().getResourceAsStream(SEED);
			if (in != null)
			{
				try
				{
					seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				finally
				{
					in.close();
				}
			}
			else
			{
				File f = new File("stubs", SEED);
				if (!f.isFile() && System.getProperty("basedir") != null)
				{
					f = new File(System.getProperty("basedir"), "stubs/" + SEED);
				}
				seedText = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
		}
		return seedText;
	}

	// ------------------------------------------------------------------------------------------
	// Background: the push channel of an app that is not running, device audio events
	// ------------------------------------------------------------------------------------------

	/** How often the push channel looks at what waits for the account in background mode. */
	public static final long BACKGROUND_POLL_MS = 5000L;
	/** The account in background mode ("" none) and the counts last pushed to it. */
	private String background = "";
	private String backgroundPushed = "";

	/** (server ip, port, ipocid) → the account waits in background mode: E106 whenever what waits for it changes. */
	public synchronized void serviceBackgroundMode(String ip, int port, String ipocid)
	{
		boolean polling = !background.isEmpty();
		background = accounts.containsKey(nz(ipocid).trim()) ? nz(ipocid).trim() : "";
		backgroundPushed = "000";
		if (!polling && !background.isEmpty())
		{
			main.postDelayed(this::pollBackground, BACKGROUND_POLL_MS);
		}
	}

	/** E106 "cse": offline messages, system notices, news (none kept for an offline account); 'N' past 9. A login ends background mode. */
	private synchronized void pollBackground()
	{
		Account a = accounts.get(background);
		if (a == null || a == me())
		{
			background = "";
			return;
		}
		String code = count(a.inbox.size()) + count(a.notices.size()) + "0";
		if (!code.equals(backgroundPushed))
		{
			backgroundPushed = code;
			PocEngine.SendMessage(EVENT_BACKGROUND, OK, code);
		}
		main.postDelayed(this::pollBackground, BACKGROUND_POLL_MS);
	}

	/** The page of a list that starts at the 1-based place begin and holds count at the most. */
	private static <T> List<T> page(List<T> all, int begin, int count)
	{
		int first = Math.min(Math.max(begin, 1) - 1, all.size());
		return all.subList(first, Math.min(first + Math.max(count, 0), all.size()));
	}

	private static String count(int n)
	{
		return n > 9 ? "N" : String.valueOf(n);
	}

	/** The engine opens the microphone for the floor the attached client holds (E31, arg 0 talk); false when it holds none. */
	public synchronized boolean talkAudio()
	{
		Account me = me();
		boolean holds = false;
		for (Call c : calls.values())
		{
			holds |= me != null && c.speaker.equals(me.ipocid);
		}
		for (Room r : rooms.values())
		{
			holds |= me != null && r.speaker.equals(me.ipocid);
		}
		if (holds)
		{
			PocEngine.SendMessage(EVENT_AUDIO_RECORDER_START, 0, null);
		}
		return holds;
	}

	/** The engine finds the device audio failing: E28, on which the app resets it. */
	public synchronized void audioException()
	{
		PocEngine.SendMessage(EVENT_AUDIO_EXCEPTION, 0, null);
	}
}
