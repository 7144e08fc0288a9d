/*
 * Stand-in for the native engine libpoc (PocNative's 145 natives): a Robolectric shadow that skips
 * System.loadLibrary("poc") and hands each native the app calls to the in-memory StandinServer,
 * which answers through PocEngine.SendMessage. Natives not listed here are never called on the
 * paths stood in for so far and keep Robolectric's default (no-op, 0 or null).
 * Registered in src/test/resources/robolectric.properties.
 */
package cn.com.zenlevik.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.com.zenlevik.android.engine.PocNative;
import cn.com.zenlevik.android.engine.StructPocSetting;
import cn.com.zenlevik.android.engine.StructUser;

/**
 * Routes the shadowed static natives of PocNative into StandinServer: every forwarding method
 * looks the server up afresh through StandinServer.get(), so calls go to whichever instance that
 * returns at the moment of the call. Calls whose server method yields a value (engine and DM
 * state, session codes and ids, URLs, the local IP, the password digest, the message codes of
 * sends) hand that value straight back. The other int-returning calls forward their arguments and
 * then return a fixed 0. Trace, photo-fetch cancelling and the device audio calls do nothing. The
 * two audio calls that pull data write 0 into the caller's length slot.
 */
@Implements(PocNative.class)
public class ShadowPocNative
{
	private static StandinServer server()
	{
		return StandinServer.get();
	}

	/** No libpoc to load; the trace mode it would set is meaningless here. */
	@Implementation
	protected static void __staticInitializer__()
	{
	}

	// ---- engine, infrastructure, login ----

	@Implementation
	protected static void serviceTraceMode(int traceMode)
	{
	}

	@Implementation
	protected static void serviceMmiTrace(String tag, String log, int prio)
	{
	}

	@Implementation
	protected static void serviceEngineStart()
	{
		server().serviceEngineStart();
	}

	@Implementation
	protected static void serviceEngineStop()
	{
		server().serviceEngineStop();
	}

	@Implementation
	protected static int serviceEngineState()
	{
		return server().serviceEngineState();
	}

	@Implementation
	protected static void serviceEngineDmStart(String host, int port)
	{
		server().serviceEngineDmStart(host, port);
	}

	@Implementation
	protected static void serviceEngineDmStop()
	{
		server().serviceEngineDmStop();
	}

	@Implementation
	protected static String serviceDmWebUrl()
	{
		return server().serviceDmWebUrl();
	}

	@Implementation
	protected static int serviceDmState()
	{
		return server().serviceDmState();
	}

	@Implementation
	protected static String serviceLocalIp(String remoteHost, int remotePort)
	{
		return server().serviceLocalIp(remoteHost, remotePort);
	}

	@Implementation
	protected static void servicePocSetting(StructPocSetting setting)
	{
		server().servicePocSetting(setting);
	}

	@Implementation
	protected static String servicePasswordMD5()
	{
		return server().servicePasswordMD5();
	}

	@Implementation
	protected static int serviceLogin()
	{
		server().serviceLogin();
		return 0;
	}

	@Implementation
	protected static int serviceLogout()
	{
		server().serviceLogout();
		return 0;
	}

	@Implementation
	protected static void serviceVersionCheck(String ipocid, String platform, String phoneType, String version)
	{
		server().serviceVersionCheck(ipocid, platform, phoneType, version);
	}

	@Implementation
	protected static String serviceSmsCenter()
	{
		return server().serviceSmsCenter();
	}

	@Implementation
	protected static int serviceLocationReport(String ipocid, String latitude, String longitude)
	{
		server().serviceLocationReport(ipocid, latitude, longitude);
		return 0;
	}

	// ---- account and user info ----

	@Implementation
	protected static int serviceUserInfoAccountCheck(String imsi, String imei)
	{
		server().serviceUserInfoAccountCheck(imsi, imei);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoRegister(StructUser user, String marketCode)
	{
		server().serviceUserInfoRegister(user, marketCode);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoGetIpocid(String id, String password)
	{
		server().serviceUserInfoGetIpocid(id, password);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoGet(String token, String imei)
	{
		server().serviceUserInfoGet(token, imei);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoUpdate(StructUser user)
	{
		server().serviceUserInfoUpdate(user);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoSetting(int type, int value)
	{
		server().serviceUserInfoSetting(type, value);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoSetReferer(String refererId)
	{
		server().serviceUserInfoSetReferer(refererId);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoSetPassword(String ipocid, String oldPwd, String newPwd)
	{
		server().serviceUserInfoSetPassword(ipocid, oldPwd, newPwd);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoGenerateTempCodeByPhoneNumber(String phone)
	{
		server().serviceUserInfoGenerateTempCodeByPhoneNumber(phone);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoBindPhoneNumTempCode(String phone)
	{
		server().serviceUserInfoBindPhoneNumTempCode(phone);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoRegisterByPhoneNumber(String phone, String name, String code, String password, String market)
	{
		server().serviceUserInfoRegisterByPhoneNumber(phone, name, code, password, market);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoGetbackAccountByPhoneNumber(String ipocid, String phone, String code, String newPwd)
	{
		server().serviceUserInfoGetbackAccountByPhoneNumber(ipocid, phone, code, newPwd);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoUpdatePhoneNum(String phone, String code, String password)
	{
		server().serviceUserInfoUpdatePhoneNum(phone, code, password);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoTagsHobby(int version)
	{
		server().serviceUserInfoTagsHobby(version);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoTagsTrade(int version)
	{
		server().serviceUserInfoTagsTrade(version);
		return 0;
	}

	@Implementation
	protected static int serviceUserInfoTagsUniversitySearch(String keyword, int begin, int count)
	{
		server().serviceUserInfoTagsUniversitySearch(keyword, begin, count);
		return 0;
	}

	@Implementation
	protected static void serviceUserIntegral(String ipocid)
	{
		server().serviceUserIntegral(ipocid);
	}

	// ---- weibo ----

	@Implementation
	protected static void serviceWeiboBindInfo(int category)
	{
		server().serviceWeiboBindInfo(category);
	}

	@Implementation
	protected static void serviceWeiboBindConfirm(int category, String token, String secret)
	{
		server().serviceWeiboBindConfirm(category, token, secret);
	}

	@Implementation
	protected static void serviceWeiboSend(int[] categories, int count, String text, int resType, String resId, byte[] data, int len)
	{
		server().serviceWeiboSend(categories, count, text, resType, resId, data, len);
	}

	// ---- session ids and codes ----

	@Implementation
	protected static String serviceGetSessionCode1to1(String ipocid)
	{
		return server().serviceGetSessionCode1to1(ipocid);
	}

	@Implementation
	protected static int serviceGetSessionIdBySessionCode(String sessionCode)
	{
		return server().serviceGetSessionIdBySessionCode(sessionCode);
	}

	@Implementation
	protected static String serviceGetSessionCodeBySessionId(int sessionId)
	{
		return server().serviceGetSessionCodeBySessionId(sessionId);
	}

	// ---- called right after the first login ----

	@Implementation
	protected static int serviceContactGet(String listVersion)
	{
		server().serviceContactGet(listVersion);
		return 0;
	}

	@Implementation
	protected static void serviceNoticeGet()
	{
		server().serviceNoticeGet();
	}

	@Implementation
	protected static void serviceMessageGet()
	{
		server().serviceMessageGet();
	}

	@Implementation
	protected static int serviceGiftListGet()
	{
		server().serviceGiftListGet();
		return 0;
	}

	@Implementation
	protected static int serviceGiftSend(String to, int giftId, int giftCount, String roomId, String content, int toAll)
	{
		server().serviceGiftSend(to, giftId, giftCount, roomId, content, toAll);
		return 0;
	}

	@Implementation
	protected static int serviceGiftSendTry(String to, String name, int giftId)
	{
		server().serviceGiftSendTry(to, name, giftId);
		return 0;
	}

	@Implementation
	protected static void serviceChatRoomGiftRoseGet()
	{
		server().serviceChatRoomGiftRoseGet();
	}

	@Implementation
	protected static int serviceGiftListTopUser(String ipocid, int giftId, int top)
	{
		server().serviceGiftListTopUser(ipocid, giftId, top);
		return 0;
	}

	@Implementation
	protected static int serviceGiftListRecordRecv(int giftId, int begin, int count)
	{
		server().serviceGiftListRecordRecv(giftId, begin, count);
		return 0;
	}

	@Implementation
	protected static int serviceGiftListRecordSent(int giftId, int begin, int count)
	{
		server().serviceGiftListRecordSent(giftId, begin, count);
		return 0;
	}

	@Implementation
	protected static int serviceCoinCharge(String cardNo, String cardPwd, String cardType, int amount)
	{
		server().serviceCoinCharge(cardNo, cardPwd, cardType, amount);
		return 0;
	}

	@Implementation
	protected static int serviceCoinSend(String payPassword, String to, String words, int amount)
	{
		server().serviceCoinSend(payPassword, to, words, amount);
		return 0;
	}

	@Implementation
	protected static void serviceGameLaunch(int which, String roomId, int stake)
	{
		server().serviceGameLaunch(which, roomId, stake);
	}

	@Implementation
	protected static void serviceGameJoin(String roomId)
	{
		server().serviceGameJoin(roomId);
	}

	@Implementation
	protected static void serviceGameReportPro(String roomId, int shakes)
	{
		server().serviceGameReportPro(roomId, shakes);
	}

	@Implementation
	protected static void serviceGameResult()
	{
		server().serviceGameResult();
	}

	@Implementation
	protected static int serviceGiftListCount()
	{
		server().serviceGiftListCount();
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomsRecommendGet()
	{
		server().serviceChatRoomsRecommendGet();
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomsTree()
	{
		server().serviceChatRoomsTree();
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomsOnline()
	{
		server().serviceChatRoomsOnline();
		return 0;
	}

	// ---- 1-to-1 messages, pictures, records, calls and the floor ----

	@Implementation
	protected static String serviceMessageSend1to1(int type, String messageCode, String sessionCode, String to, String body, String extra)
	{
		return server().serviceMessageSend1to1(type, messageCode, sessionCode, to, body, extra);
	}

	@Implementation
	protected static String serviceMessageIpa(String messageCode, String sessionCode, String to, String text)
	{
		return server().serviceMessageIpa(messageCode, sessionCode, to, text);
	}

	@Implementation
	protected static int serviceImageUpload(int[] context, String address, String ext, byte[] data, int len)
	{
		server().serviceImageUpload(context, address, ext, data, len);
		return 0;
	}

	@Implementation
	protected static int serviceImageDownload(int[] id, String key)
	{
		server().serviceImageDownload(id, key);
		return 0;
	}

	@Implementation
	protected static void serviceRecordStart(String messageCode)
	{
		server().serviceRecordStart(messageCode);
	}

	@Implementation
	protected static void serviceRecordStop(int cancel)
	{
		server().serviceRecordStop(cancel);
	}

	@Implementation
	protected static void serviceRecordStartLocal(String messageCode, byte[] data, int len)
	{
		server().serviceRecordStartLocal(messageCode, data, len);
	}

	@Implementation
	protected static void serviceRecordPlayStart(String messageCode, String key)
	{
		server().serviceRecordPlayStart(messageCode, key);
	}

	@Implementation
	protected static void serviceRecordPlayStartLocal(String messageCode, String key, byte[] data, int len)
	{
		server().serviceRecordPlayStartLocal(messageCode, key, data, len);
	}

	@Implementation
	protected static void serviceRecordPlayStop()
	{
		server().serviceRecordPlayStop();
	}

	@Implementation
	protected static int serviceSessionCall1to1(int[] session, String to)
	{
		server().serviceSessionCall1to1(session, to);
		return 0;
	}

	@Implementation
	protected static int serviceSessionAcceptCall(int session)
	{
		server().serviceSessionAcceptCall(session);
		return 0;
	}

	@Implementation
	protected static int serviceSessionRejectCall(int session)
	{
		server().serviceSessionRejectCall(session);
		return 0;
	}

	@Implementation
	protected static int serviceSessionLeaveCall(int session)
	{
		server().serviceSessionLeaveCall(session);
		return 0;
	}

	@Implementation
	protected static void serviceMediaTalkRequest(int session)
	{
		server().serviceMediaTalkRequest(session);
	}

	@Implementation
	protected static void serviceMediaTalkRelease(int session, int force)
	{
		server().serviceMediaTalkRelease(session, force);
	}

	// ---- contacts ----

	@Implementation
	protected static int serviceContactInfo(String ipocid, String version)
	{
		server().serviceContactInfo(ipocid, version);
		return 0;
	}

	@Implementation
	protected static int serviceContactSearch(String keyword, int begin, int count, int isFirst)
	{
		server().serviceContactSearch(keyword, begin, count, isFirst);
		return 0;
	}

	@Implementation
	protected static int serviceContactAdd(String target, String targetName, String photoId, String message)
	{
		server().serviceContactAdd(target, targetName, photoId, message);
		return 0;
	}

	@Implementation
	protected static int serviceContactAddConfirm(String requester, String name, int accept, String message)
	{
		server().serviceContactAddConfirm(requester, name, accept, message);
		return 0;
	}

	@Implementation
	protected static int serviceContactDelete(String ipocid)
	{
		server().serviceContactDelete(ipocid);
		return 0;
	}

	@Implementation
	protected static int serviceContactRemark(String ipocid, String remark)
	{
		server().serviceContactRemark(ipocid, remark);
		return 0;
	}

	@Implementation
	protected static int serviceContactStatusGet(String ipocid)
	{
		server().serviceContactStatusGet(ipocid);
		return 0;
	}

	@Implementation
	protected static int serviceContactFollowRoom(String ipocid)
	{
		server().serviceContactFollowRoom(ipocid);
		return 0;
	}

	@Implementation
	protected static void serviceContactRecommendationLink(String ipocid)
	{
		server().serviceContactRecommendationLink(ipocid);
	}

	@Implementation
	protected static int serviceContactSync(StructUser[] now, StructUser[] before)
	{
		server().serviceContactSync(now, before);
		return 0;
	}

	@Implementation
	protected static void serviceOMReport(int type, String target, String resource, String text)
	{
		server().serviceOMReport(type, target, resource, text);
	}

	// ---- contacts by location, ranking ----

	@Implementation
	protected static void serviceContactSearchLocation(int sex, String latitude, String longitude, int begin, int count, int isFirst)
	{
		server().serviceContactSearchLocation(sex, latitude, longitude, begin, count, isFirst);
	}

	@Implementation
	protected static int serviceContactPreferTreeGet()
	{
		server().serviceContactPreferTreeGet();
		return 0;
	}

	// ---- chat rooms and the room connection ----

	@Implementation
	protected static void serviceSessionEnterChat(int[] session, String roomId)
	{
		server().serviceSessionEnterChat(session, roomId);
	}

	@Implementation
	protected static void serviceSessionExitChat(int session)
	{
		server().serviceSessionExitChat(session);
	}

	@Implementation
	protected static int serviceChatRoomSubscript(String roomId, int subscribe)
	{
		server().serviceChatRoomSubscript(roomId, subscribe);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomSearch(String keyword, int sort, int begin, int count)
	{
		server().serviceChatRoomSearch(keyword, sort, begin, count);
		return 0;
	}

	@Implementation
	protected static void serviceChatRoomsMembersGet(String roomId, int refresh)
	{
		server().serviceChatRoomsMembersGet(roomId, refresh);
	}

	@Implementation
	protected static void serviceChatRoomsHung(int session, int voice, int message)
	{
		server().serviceChatRoomsHung(session, voice, message);
	}

	@Implementation
	protected static void serviceChatRoomsManagerInsert(int session)
	{
		server().serviceChatRoomsManagerInsert(session);
	}

	@Implementation
	protected static void serviceChatRoomsManagerGrab(int session)
	{
		server().serviceChatRoomsManagerGrab(session);
	}

	@Implementation
	protected static void serviceChatRoomsManagerPoint(int session, String ipocid, String name)
	{
		server().serviceChatRoomsManagerPoint(session, ipocid, name);
	}

	@Implementation
	protected static void serviceChatRoomCleanRwl(int session)
	{
		server().serviceChatRoomCleanRwl(session);
	}

	@Implementation
	protected static void serviceChatRoomDelRwl(int session, StructUser[] users)
	{
		server().serviceChatRoomDelRwl(session, users);
	}

	@Implementation
	protected static void serviceChatRoomsManagerKick(int session, String ipocid, String name)
	{
		server().serviceChatRoomsManagerKick(session, ipocid, name);
	}

	@Implementation
	protected static void serviceChatRoomsManagerShutup(int session, String ipocid, String name)
	{
		server().serviceChatRoomsManagerShutup(session, ipocid, name);
	}

	@Implementation
	protected static void serviceChatRoomMessageSend(int session, int type, String body)
	{
		server().serviceChatRoomMessageSend(session, type, body);
	}

	@Implementation
	protected static int serviceChatRoomsMembersOnlineGet(String roomId)
	{
		server().serviceChatRoomsMembersOnlineGet(roomId);
		return 0;
	}

	// ---- private rooms, membership, notices, settings, roles, gift ranking ----

	@Implementation
	protected static int serviceChatRoomPrivateCreate(cn.com.zenlevik.android.engine.StructChatRoomMemberInfo info, String code)
	{
		server().serviceChatRoomPrivateCreate(info, code);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomPrivateUpdate(cn.com.zenlevik.android.engine.StructChatRoomMemberInfo info)
	{
		server().serviceChatRoomPrivateUpdate(info);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomPrivateSettingGet(String roomId)
	{
		server().serviceChatRoomPrivateSettingGet(roomId);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomPrivateMemberAdd(cn.com.zenlevik.android.engine.StructChatRoomMemberInfo info)
	{
		server().serviceChatRoomPrivateMemberAdd(info);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomPrivateMemberDel(cn.com.zenlevik.android.engine.StructChatRoomMemberInfo info)
	{
		server().serviceChatRoomPrivateMemberDel(info);
		return 0;
	}

	@Implementation
	protected static void serviceChatRoomSettingSet(String roomId, int allowSpeak, int allowMessage, int allowGame)
	{
		server().serviceChatRoomSettingSet(roomId, allowSpeak, allowMessage, allowGame);
	}

	@Implementation
	protected static int serviceChatRoomModify(int flag, String target, String roomId)
	{
		server().serviceChatRoomModify(flag, target, roomId);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomApply(String roomId, String text)
	{
		server().serviceChatRoomApply(roomId, text);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomConfrim(int cmd, String applicant, String roomId, String text)
	{
		server().serviceChatRoomConfrim(cmd, applicant, roomId, text);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomExit(String roomId)
	{
		server().serviceChatRoomExit(roomId);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomThreadGet(String roomId, int version)
	{
		server().serviceChatRoomThreadGet(roomId, version);
		return 0;
	}

	@Implementation
	protected static int serviceChatRoomThreadPut(String roomId, String text)
	{
		server().serviceChatRoomThreadPut(roomId, text);
		return 0;
	}

	@Implementation
	protected static void serviceChatRoomGiftRankList(String roomId)
	{
		server().serviceChatRoomGiftRankList(roomId);
	}

	// ---- photos ----

	@Implementation
	protected static void serviceResourcePhotoGet(String code, String photoId, int size)
	{
		server().serviceResourcePhotoGet(code, photoId, size);
	}

	@Implementation
	protected static void serviceResourceUpload(int resType, byte[] data, int len, String tags)
	{
		server().serviceResourceUpload(resType, data, len, tags);
	}

	@Implementation
	protected static void serviceResourceRemove(int resType, String resId)
	{
		server().serviceResourceRemove(resType, resId);
	}

	@Implementation
	protected static void serviceResourcePhotoChange(String resId)
	{
		server().serviceResourcePhotoChange(resId);
	}

	@Implementation
	protected static void serviceResourceListGet(int resType)
	{
		server().serviceResourceListGet(resType);
	}

	@Implementation
	protected static void serviceResourceHitTop(int resType, int hitType, int sex)
	{
		server().serviceResourceHitTop(resType, hitType, sex);
	}

	@Implementation
	protected static void serviceResourceNotesGet(int resType, String resId, int numBegin, int numCount)
	{
		server().serviceResourceNotesGet(resType, resId, numBegin, numCount);
	}

	@Implementation
	protected static void serviceResourceNoteComment(int resType, String resId, String content)
	{
		server().serviceResourceNoteComment(resType, resId, content);
	}

	@Implementation
	protected static void serviceResourceNoteScore(int resType, String resId, String score, String content)
	{
		server().serviceResourceNoteScore(resType, resId, score, content);
	}

	@Implementation
	protected static void serviceResourceNoteReply(int resType, String resId, String noteId, String content)
	{
		server().serviceResourceNoteReply(resType, resId, noteId, content);
	}

	@Implementation
	protected static void serviceResourceNoteRemove(int resType, String resId, String noteId, String replyId)
	{
		server().serviceResourceNoteRemove(resType, resId, noteId, replyId);
	}

	@Implementation
	protected static void serviceMyNews(int numBegin, int numCount)
	{
		server().serviceMyNews(numBegin, numCount);
	}

	/** Every screen switch cancels pending photo fetches; they are answered at once here. */
	@Implementation
	protected static void serviceResourcePhotoGetTerminate()
	{
	}

	// ---- device audio: no sound device here ----

	@Implementation
	public static void serviceAudioRecorderData(byte[] packet, int packetLen)
	{
	}

	@Implementation
	public static void serviceAudioPlayerData(byte[] packet, int[] packetLen)
	{
		packetLen[0] = 0;
	}

	@Implementation
	public static void serviceAudioActionComplete()
	{
	}

	@Implementation
	public static void serviceRecRecordData(byte[] packet, int packetLen)
	{
	}

	@Implementation
	public static void serviceRecPlayData(byte[] packet, int[] packetLen)
	{
		packetLen[0] = 0;
	}

	@Implementation
	public static void serviceRecActionComplete()
	{
	}

	// ---- background ----

	@Implementation
	protected static void serviceBackgroundMode(String ip, int port, String ipocid)
	{
		server().serviceBackgroundMode(ip, port, ipocid);
	}
}
