/*
 * Declares the Java entry points of the native library named poc, grouped by comments into service
 * areas such as engine, user info, session, contact, message, chat room, gift, media and resource.
 * None of the methods has a Java body, so every int or String result comes straight from native
 * code with nothing here checking or translating it. The static initializer loads the library and
 * sets the trace mode, so the first access to any member triggers both. Structured data crosses
 * the boundary as Struct objects and arrays, and int-array parameters give native code a slot it
 * can write values back into.
 */
package cn.com.zenlevik.android.engine;

import cn.com.zenlevik.android.controller.AccountController;

/**
 *@ClassName: PocNative.java
 *@Description: jni方法
 */
public class PocNative {

	/**
	 * These are the values passed to serviceTraceMode; the static initializer uses only ON_SCREEN
	 * and OFF.
	 */
	protected static final int TRACE_MODE_ON_SCREEN = 0;
	protected static final int TRACE_MODE_ON_FILE = 1;
	protected static final int TRACE_MODE_OFF = 2;

	static {
		// Loads the library once, when the class is first initialized and before any native method
		// can run. If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the
		// class cannot be used.
		System.loadLibrary("poc");
		// DEVLOP_MODE is read only here, at class load: development mode gets on-screen tracing,
		// and otherwise tracing is turned off.
		if (AccountController.DEVLOP_MODE) {
			PocNative.serviceTraceMode(TRACE_MODE_ON_SCREEN);
		} else {
			PocNative.serviceTraceMode(TRACE_MODE_OFF);
		}
	}

	// service_trace_mode
	protected static native void serviceTraceMode(int traceMode);

	// service_engine_start
	protected static native void serviceEngineStart();

	// service_engine_stop
	protected static native void serviceEngineStop();

	// service_engine_state
	protected static native int serviceEngineState();

	// service_background_mode
	protected static native void serviceBackgroundMode(String tokenNew, int timeoutMs, String platform);

	// service_engine_dm_start
	protected static native void serviceEngineDmStart(String host, int port);

	// service_engine_dm_stop
	protected static native void serviceEngineDmStop();

	// service_dm_weburl
	protected static native String serviceDmWebUrl();

	// service_dm_state
	protected static native int serviceDmState();

	protected static native String serviceLocalIp(String remoteHost, int remotePort);

	protected static native void serviceMmiTrace(String force, String url, int isSaveImei);

	// service_user_info
	protected static native int serviceUserInfoSetReferer(String develop);

	/**
	 * Like the other user-info calls, this returns a raw native int that callers must interpret
	 * themselves; no code in this class maps it to success or failure.
	 */
	protected static native int serviceUserInfoGetIpocid(String domain, String account);

	protected static native int serviceUserInfoGet(String accessToken, String domain);

	protected static native void servicePocSetting(StructPocSetting setting);

	protected static native int serviceUserInfoAccountCheck(String domain, String account);

	protected static native int serviceUserInfoRegister(StructUser user, String accessToken);

	protected static native int serviceUserInfoSetPassword(String domain, String password, String code);

	protected static native int serviceUserInfoUpdate(StructUser parameter);

	protected static native int serviceUserInfoUpdatePhoneNum(String account, String phoneNumer, String phoneNumberTempCode);

	protected static native int serviceUserInfoGetbackAccountByPhoneNumber(String ipocid, String code, String password, String loginName);

	protected static native int serviceUserInfoBindPhoneNumTempCode(String phoneNumber);

	protected static native int serviceUserInfoGenerateTempCodeByPhoneNumber(String phoneNumber);

	protected static native int serviceUserInfoUnregister(String password, String developer);

	protected static native int serviceUserInfoRegisterByPhoneNumber(String domain, String registerName, String phoneNumber, String phonNumberCode, String accessToken);

	protected static native int serviceUserInfoTagsHobby(int k);

	protected static native int serviceUserInfoTagsTrade(int j);

	protected static native int serviceUserInfoTagsUniversitySearch(String university, int start, int count);

	protected static native int serviceUserInfoSetting(int sex, int switchValue);

	protected static native String servicePasswordMD5();

	protected static native int serviceLogin();

	protected static native int serviceLogout();

	// service_session
	protected static native int serviceSessionCall1to1(int[] session, String ipocId);

	/**
	 * Like serviceSessionCall1to1, this takes the session as an int array that native code can
	 * write into. The accept, reject, exit and leave calls take the session as a plain int
	 * instead.
	 */
	protected static native void serviceSessionEnterChat(int[] session, String sessionCode);

	protected static native int serviceSessionAcceptCall(int session);

	protected static native int serviceSessionRejectCall(int session);

	protected static native void serviceSessionExitChat(int session);

	protected static native int serviceSessionLeaveCall(int session);

	protected static native void serviceMyNews(int cmd, int time);

	// service_contact
	protected static native int serviceContactSync(StructUser[] userAddList, StructUser[] userDeleteList);

	protected static native int serviceContactAdd(String ipocids, String tag, String remark, String msg);

	protected static native int serviceContactAddConfirm(String channelSession, String ipocid, int flag, String tag);

	protected static native int serviceContactDelete(String ipocid);

	protected static native int serviceContactStatusGet(String ipocid);

	protected static native int serviceContactRemark(String ipocid, String remark);

	protected static native int serviceContactGet(String ipocids);

	protected static native int serviceContactSearch(String str, int sex, int age, int group);

	protected static native int serviceContactFollowRoom(String ipocid);

	protected static native void serviceContactRecommendationLink(String str);

	protected static native int serviceContactPhotoidGet(String ipocids);

	protected static native int serviceContactPreferTreeGet();

	protected static native int serviceContactInfo(String sessionCode, String ipocid);

	protected static native void serviceContactSearchLocation(int i, String s1, String s2, int j, int k, int l);

	protected static native int serviceContactInfoM(StructUser[] userSearchList);

	protected static native void serviceContactInfoMTerminate();

	// service_message
	protected static native void serviceMessageGet();

	protected static native String serviceMessageSend1to1(int type, String sys_receiver, String to, String adventure, String msg, String fileLocation);

	protected static native String serviceMessageIpa(String sys_receiver, String to, String adventure, String content);

	// service_chatroom
	protected static native int serviceChatRoomApply(String ipocid, String str);

	protected static native void serviceChatRoomMessageSend(int pos, int type, String speaker);

	protected static native int serviceChatRoomSubscript(String sessionCode, int pos);

	protected static native int serviceChatRoomExit(String sessionCode);

	protected static native int serviceChatRoomConfrim(int cmd, String ipocid, String sessionCode, String channel);

	protected static native int serviceChatRoomsOnline();

	protected static native int serviceChatRoomsTree();

	protected static native int serviceChatRoomSearch(String str, int step, int begin, int num);

	protected static native int serviceChatRoomsMembersOnlineGet(String roomId);

	protected static native int serviceChatRoomsRecommendGet();

	protected static native int serviceChatRoomsRecommendAllow(int flag);

	protected static native void serviceChatRoomsMembersGet(String str, int refresh);

	protected static native void serviceChatRoomCleanRwl(int waitPos);

	/**
	 * StructUser waitList[] is the C-style array form, which Java treats exactly like StructUser[]
	 * waitList.
	 */
	protected static native void serviceChatRoomDelRwl(int reason, StructUser waitList[]);

	protected static native int serviceChatRoomModify(int pos, String info, String photoId);

	protected static native void serviceChatRoomsManagerKick(int pos, String str, String ipocid);

	protected static native void serviceChatRoomsManagerShutup(int pos, String str, String ipocid);

	protected static native void serviceChatRoomsHung(int pos, int operate, int time);

	protected static native void serviceChatRoomsManagerPoint(int pos, String str, String managerId);

	protected static native void serviceChatRoomsManagerGrab(int pos);

	protected static native void serviceChatRoomsManagerInsert(int pos);

	/**
	 * StructChatRoomMemberInfo has only public fields and a default constructor, so native code
	 * can reach its data only through fields by name. Renaming or retyping one of its fields
	 * breaks these four private-room calls at run time, not at compile time.
	 */
	protected static native int serviceChatRoomPrivateUpdate(StructChatRoomMemberInfo para);

	protected static native int serviceChatRoomPrivateCreate(StructChatRoomMemberInfo para, String str);

	protected static native int serviceChatRoomPrivateMemberAdd(StructChatRoomMemberInfo para);

	protected static native int serviceChatRoomPrivateMemberDel(StructChatRoomMemberInfo para);

	protected static native int serviceChatRoomPrivateSettingGet(String ipocId);

	protected static native void serviceChatRoomGiftRankList(String roomId);

	protected static native void serviceChatRoomGiftRoseGet();

	protected static native int serviceChatRoomThreadGet(String roomId, int version);

	protected static native int serviceChatRoomThreadPut(String roomId, String content);

	protected static native void serviceChatRoomSettingSet(String roomId, int allowMessage, int allowSpeak, int allowGame);

	// service_game
	protected static native void serviceGameLaunch(int gameId, String roomId, int which);

	protected static native void serviceGameReportPro(String ipocid, int coinPlus);

	protected static native void serviceGameJoin(String roomId);

	protected static native void serviceGameResult();

	// service_gift
	protected static native int serviceGiftSendTry(String ipocId, String displayName, int mcoin);

	protected static native int serviceGiftSend(String to_ipocid, int giftId, int giftCount, String toName, String photoId, int type);

	protected static native int serviceGiftListGet();

	protected static native int serviceGiftListCount();

	protected static native int serviceGiftListRecordSent(int type, int begin, int count);

	protected static native int serviceGiftListTopUser(String by, int begin, int count);

	protected static native int serviceGiftListRecordRecv(int type, int begin, int count);

	// service_coin
	protected static native int serviceCoinCharge(String rechargeType, String rechargeId, String rechargeKey, int mcoin);

	protected static native int serviceCoinSend(String ipocid, String displayName, String message, int mCoin);

	// service_media
	protected static native void serviceMediaTalkRequest(int session);

	/**
	 * force is an int rather than a boolean, as is cancel in serviceRecordStop; both reach native
	 * code as plain 32-bit integers.
	 */
	protected static native void serviceMediaTalkRelease(int session, int force);

	/**
	 * The payload arrives as a byte array plus a separate length, and nothing on the Java side
	 * ties the two together, so callers must keep fileLength consistent with fileData. The same
	 * pairing appears in the playback, resource upload, image upload and weibo calls.
	 */
	protected static native void serviceRecordStartLocal(String fileSource, byte fileData[], int fileLength);

	protected static native void serviceRecordPlayStartLocal(String sessionCode, String displayName, byte fileData[],
			int fileLength);

	protected static native void serviceRecordPlayStop();

	// service_resource
	protected static native void serviceResourceRemove(int res_type, String res_id);

	protected static native void serviceResourceListGet(int res_type);

	protected static native void serviceResourceNoteReply(int res_type, String res_id, String parent_id, String content);

	protected static native void serviceResourceNoteScore(int res_type, String res_id, String score, String unscore);

	protected static native void serviceResourceNotesGet(int res_type, String res_id, int count_max, int begin);

	protected static native void serviceResourceNoteComment(int res_type, String res_id, String parent_id);

	protected static native void serviceResourceNoteRemove(int res_type, String res_id, String note_id, String remind);

	protected static native void serviceResourcePhotoGetTerminate();

	protected static native void serviceResourcePhotoGet(String sessionCode, String display_name, int file_id);

	protected static native void serviceResourcePhotoChange(String photo_id);

	protected static native void serviceResourceHitMine(int resource_type, String resource_id, int hit_max);

	protected static native void serviceResourceHitTop(int whoIsTop, int timeFrom, int hitRankCount);

	protected static native void serviceResourceUpload(int res_type, byte[] _res_img, int _res_img_len,
			String tags);

	/**
	 * The six audio and record data methods are public, so code outside this package can call them
	 * directly. Every other method needs a subclass or a caller in this package.
	 */
	public static native void serviceAudioRecorderData(byte[] packet, int packet_len);

	/**
	 * packet_len is an int array, which gives native code a slot it can write a length into. The
	 * recorder-side methods take their length by value instead.
	 */
	public static native void serviceAudioPlayerData(byte[] packet, int[] packet_len);

	public static native void serviceAudioActionComplete();

	public static native void serviceRecRecordData(byte[] packet, int packet_len);

	/**
	 * Follows the same pattern as serviceAudioPlayerData: a byte buffer goes in, and the length
	 * goes through an int array.
	 */
	public static native void serviceRecPlayData(byte[] packet, int[] packet_len);

	public static native void serviceRecActionComplete();

	/**
	 * id is an int array that native code can write into, just as context is in
	 * serviceImageUpload.
	 */
	protected static native int serviceImageDownload(int[] id, String imgPath);

	protected static native int serviceImageUpload(int[] context, String owner, String img_id, byte[] img_path,
			int img_path_len);

	protected static native void serviceImageTerminate();

	protected static native void serviceRecordStart(String fileName);

	protected static native void serviceRecordStop(int cancel);

	protected static native void serviceRecordPlayStart(String sessionCode, String fileName);

	// service_weibo
	protected static native void serviceWeiboBindInfo(int type);

	protected static native void serviceWeiboBindConfirm(int type, String weibouid, String token);

	/**
	 * Carries two separate lengths: imgpath_len goes with the String imgpath, and img_path_len
	 * goes with the byte array img_path. Each must describe its own argument.
	 */
	protected static native void serviceWeiboSend(int[] id, int type, String weibouid, int imgpath_len,
			String imgpath, byte[] img_path, int img_path_len);

	// service_user
	protected static native void serviceUserIntegral(String ipocid);

	// service_session
	protected static native int serviceGetSessionIdBySessionCode(String sessionCode);

	protected static native String serviceGetSessionCode1to1(String ipocid);

	protected static native String serviceGetSessionCodeBySessionId(int session_id);

	// service_version
	protected static native void serviceVersionCheck(String classify_id, String d_version, String d_name,
			String channel);

	protected static native int serviceUpdate_setting();

	// service_notice
	protected static native void serviceNoticeGet();

	// location_report
	protected static native int serviceLocationReport(String x, String y, String targetIpocid);

	protected static native String serviceSmsCenter();

	protected static native void serviceOMReport(int nOperation, String from, String to, String text);

}
