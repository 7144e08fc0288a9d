/*
 * Bridges the app's controllers and PocNative in both directions. Outbound, the static service*
 * wrappers forward requests to PocNative: many first call serviceEngineDmStart with a DM center
 * address, some turn public session codes into int session ids, and some turn booleans into 0/1
 * flags. Inbound, SendMessage takes an event id, an int argument and an object; it handles the
 * four audio player and recorder events at once on the calling thread and queues every other id as
 * a Message on the static handler. handleMessage then casts msg.obj and routes the event to one
 * controller, usually turning arg1 into a success flag or mapping a session id back to a session
 * code.
 */
package cn.com.zenlevik.android.engine;

import android.os.Handler;
import android.os.Message;

import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.AudioController;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.controller.CoinController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.GameController;
import cn.com.zenlevik.android.controller.GiftController;
import cn.com.zenlevik.android.controller.MessageController;
import cn.com.zenlevik.android.controller.MyNewsController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.controller.ResRecordController;
import cn.com.zenlevik.android.controller.SessionController;
import cn.com.zenlevik.android.controller.WeiboController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.services.IpocServices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PocEngine
{
	public static final int EVENT_BASE = 0;
	public static final int EVENT_UPDATE_SETTING = 2;// 设置参数通知事件编号

	/**
	 * Result codes travel in Message.arg1 and event ids in Message.what, so sharing the value 0
	 * with EVENT_LOGIN causes no clash. handleMessage builds its success flags by comparing arg1
	 * with this constant, so any non-zero arg1, not just EVENT_PARAM_FAILED, reads as failure.
	 */
	public static final int EVENT_PARAM_SUCCEED = 0;
	public static final int EVENT_PARAM_FAILED = -1;

	// ---LOGIN---
	public static final int EVENT_LOGIN = 0;// 登录通知事件编号
	public static final int EVENT_LOGOUT = 1;// 登出通知事件编号

	// ---SESSION CALL TO MUCH CALL---
	public static final int EVENT_SESSION_OUTGOING_RINGING = 3;// SESSION_CALL发起后振铃通知事件编号
	public static final int EVENT_SESSION_OUTGOING_ESTABLISH = 4;// SESSION_CALL发起后接通通知事件编号
	public static final int EVENT_SESSION_INCOMING_ESTABLISH = 5;// SESSION_CALL接听后建立通知事件编号
	public static final int EVENT_SESSION_INCOMING_ALERT = 6;// SESSION_CALL来电通知事件编号
	public static final int EVENT_SESSION_RELEASE = 7;// SESSION_CALL已终止通知事件编号

	public static final int EVENT_SESSION_MESSAGE_IPA = 8;// SESSION_MESSAGE IPA服务器接收短信确认事件编号 
	public static final int EVENT_SESSION_MESSAGE_RECV = 9;// SESSION_MESSAGE被叫短信接收事件编号
	public static final int EVENT_SESSION_MESSAGE_SENT = 10;// SESSION_MESSAGE短信已发送（接收到DM层响应）事件编号

	// ---ACCOUNT---
	public static final int EVENT_INFO_USER_REGISTER = 11;// 注册通知事件编号
	public static final int EVENT_INFO_USER_UNREGISTER = 12;// 注销通知事件编号
	public static final int EVENT_INFO_USER_INFO_GET = 13;// 查询通知事件编号
	public static final int EVENT_INFO_USER_INFO_UPDATE = 14;// 修改通知事件编号
	public static final int EVENT_INFO_USER_INFO_GET_IPOCID = 15;// 根据用户名和密码取回ipocid

	// ---CONTACT---
	public static final int EVENT_INFO_CONTACT_LIST = 16;// 通讯录查询通知事件编号
	public static final int EVENT_INFO_CONTACT_INFO = 17;// 联系人属性查询通知事件编号
	public static final int EVENT_INFO_CONTACT_RELATION_INVITE = 18;// 联系人请求事件编号
	public static final int EVENT_INFO_CONTACT_RELATION_CONFIRM = 19;// 联系人请求确认事件编号  
	public static final int EVENT_INFO_CONTACT_DEL = 20;// 联系人删除通知事件编号
	public static final int EVENT_INFO_CONTACT_SEARCH = 21;// 查找对讲机用户通知事件编号
	public static final int EVENT_INFO_CONTACT_SYNC = 22;// 本地通讯录同步比对通知事件编号
	public static final int EVENT_INFO_CONTACT_NOTIFY_TO_SYNC = 23;// 通讯录同步通知事件编号
	public static final int EVENT_INFO_CONTACT_NOTIFY_SYNCED_CONTACT = 54;// 服务器返回，同步的对讲机号码列表,如果在列表中，
																			// 则是手机通讯录中保存的通讯录
	public static final int EVENT_CONTACT_FOLLOW_CHATROOM = 112;// 联系人加入或离开组通知事件编号
	public static final int EVENT_CONTACT_RECOMMENDATION_LINK = 137; // 分享好友给他人状态返回
	// ---MEDIA---
	public static final int EVENT_MEDIA_STATE_IDLE = 24;// MEDIA_STATE_XXX：
														// 空闲事件编号
	public static final int EVENT_MEDIA_STATE_TALK = 25;// MEDIA_STATE_XXX：
														// 占用发送事件编号
	public static final int EVENT_MEDIA_STATE_LISTEN = 26;// MEDIA_STATE_XXX：
															// 被占用接收事件编号
	public static final int EVENT_MEDIA_STATE_QUEUE = 27;// MEDIA_STATE_XXX：
															// 排队事件编号
	public static final int EVENT_MEDIA_STATE_TALK_RESET = 125;// 中断语音发送，只在等待发送确认状态时有响应

	// ---AUDIO---
	public static final int EVENT_AUDIO_EXCEPTION = 28;// AUDIO通知事件编号：
														// AUDIO异常，比如多伦电话打入
	public static final int EVENT_AUDIO_PLAYER_START = 29;// AUDIO通知事件编号：
															// 播放开始
	public static final int EVENT_AUDIO_PLAYER_STOP = 30;// AUDIO通知事件编号：播放停止
	/**
	 * SendMessage does not queue the four AUDIO_PLAYER and AUDIO_RECORDER start and stop ids. It
	 * handles them on the caller's thread, and its arg picks the voice-call variant (0) or the
	 * recording variant (1).
	 */
	public static final int EVENT_AUDIO_RECORDER_START = 31;// AUDIO通知事件编号：
															// 录音开始
	public static final int EVENT_AUDIO_RECORDER_STOP = 32;// AUDIO通知事件编号：录音停止

	// ---SYSTEM---
	public static final int EVENT_VERSION_CHECK = 33;// 版本信息查询事件编号

	public static final int EVENT_ENGINE_EXCEPTION = 34;// ENGINE通知事件编号：
														// ENGINE异常

	// ---CHATROOM---
	public static final int EVENT_INFO_CHATROOM_TREE = 35;// 群组信息树查询通知事件编号
	public static final int EVENT_INFO_CHAT_ONLINE = 36;// 群会话在线成员查询通知事件编号
	public static final int EVENT_INFO_CHAT_MEMBER = 37;// 群会话联系人通知事件编号
	public static final int EVENT_INFO_CHAT_ADD_USER = 38;// 群会话增加用户通知事件编号
	public static final int EVENT_INFO_CHAT_DEL_USER = 39;// 群会话删除用户通知事件编号
	public static final int EVENT_CONTACT_GET_ONLINE_STATUS = 111;// 用户在线，查看状态

	
	
	// ---MEDIAEVENT---
	public static final int EVENT_MEDIA_CHAT_CONNECT = 40;// 群会话点名连接事件编号
	public static final int EVENT_MEDIA_CHAT_DISCONNECT = 41;// 群会话点名断开事件编号
	public static final int EVENT_MEDIA_CHAT_SHORTAGE = 42;// 群会话用户不在线事件编号
	public static final int EVENT_MEDIA_CHAT_INQUEUE_CONFIRM = 43;// 群会话进入排麦队列事件编号
	public static final int EVENT_MEDIA_CHAT_OUTQUEUE_CONFIRM = 44;// 群会话离开排麦队列事件编号
	public static final int EVENT_SERVER_CFG = 45;// 服务器配置
	public static final int EVENT_MEDIA_CHAT_MSG_RECV = 46;// 群会话消息接收事件编号
	public static final int EVENT_MEDIA_CHAT_KICKUSER = 47;// 群会话抢麦用户事件编号
	public static final int EVENT_MEDIA_CHAT_FORBIDDEN = 48;// 群会话被禁言事件编号
	public static final int EVENT_MEDIA_CHAT_SHUTUP = 70; // 抢话事件编号
	public static final int EVENT_MEDIA_CHAT_GIFT = 83; // 聊天室送礼接收事件编号

	public static final int EVENT_INFO_CHATROOM_MEMBER_lIST = 49; // 群成员手机号查询事件编号

	public static final int EVENT_SYSTEM_NOTICE_CHATROOM_BLACK = 82;// 系统群组禁言事件编号

	/**
	 * 通知事件编号
	 * */
	public static final int EVENT_INFO_NOTICE_LIST = 50;

	public static final int EVENT_INFO_USER_INTEGRAL = 51; // 用户积分查询事件编号

	public static final int EVENT_INFO_IMAGE_DOWNLOAD = 52;// 图片下载事件编号
	public static final int EVENT_INFO_IMAGE_UPLOAD = 53;// 图片上传事件编号

	public static final int EVENT_INFO_MESSAGE = 109;// 服务器短信同步事件编号

	/**
	 * 通过注册手机号码进行注册
	 */
	public static final int EVENT_INFO_USER_REGISTER_BY_PHONENUMBER = 55;

	public static final int EVENT_INFO_USER_SET_REFERER = 139; // 添加推荐人

	/**
	 * 通过手机号码 找回账号
	 */
	public static final int EVENT_INFO_USER_GETBACKACCOUNT_BY_PHONENUMBER = 56;

	/**
	 * 生成一个临时密码
	 */
	public static final int EVENT_INFO_USER_TEMPCODE_GET = 57;

	public static final int EVENT_INFO_USER_ACCOUNT_CHECK = 58; // 一键注册

	public static final int EVENT_INFO_USER_SET_PASSWORD = 59; // 修改密码

	public static final int EVENT_MMI_INFO_USER_ADD_ACCEPT=143; // 添加好友ACCEPT

	public static final int EVENT_MMI_PHOTO_UPLOAD=144;// 图片上传完成

	/**
	 * chatroom相关
	 */
	public static final int EVENT_INFO_CHATROOM_SEARCH = 60; // 聊天室查找
	public static final int EVENT_INFO_CHATROOM_SUBSCRIPT = 61; // 聊天室订阅
	public static final int EVENT_INFO_CHATROOM_APPLY = 62; // 申请加入聊天室
	public static final int EVENT_INFO_CHATROOM_CONFRIM = 63; // 同意或者不同意申请加入聊天室
	public static final int EVENT_INFO_CHATROOM_EXIT = 64; // 主动退出聊天室
	public static final int EVENT_INFO_CHATROOM_MODIFY = 65; // 聊天室成员关系修改
	public static final int EVENT_INFO_CHATROOM_RECOMMEND_GET = 66; // 获取推荐聊天室
	public static final int EVENT_INFO_CHATROOM_RECOMMEND_ALLOW = 67; // 允许加入或者拒绝加入聊天室
	public static final int EVENT_INFO_CHATROOM_THREAD_GET = 68; // 获取公告
	public static final int EVENT_INFO_CHATROOM_THREAD_PUT = 69; // 公告
	public static final int EVENT_INFO_CHATROOM_SETTING_SET = 138; // 群功能开关设置
	/**
	 * 联系人相关
	 */
	public static final int EVENT_INFO_CONTACT_SEARCH_LOCATION = 124; // 搜索联系人
	public static final int EVENT_INFO_USER_INFO_SETTING = 107; // 用户可见状态修改
	public static final int EVENT_CONTACT_PHOTOID_GET = 105; // 获取头像ID
	public static final int EVENT_INFO_CONTACT_PREFER_TREE = 90;// 偏好联系人列表
	public static final int EVENT_INFO_CONTACT_REMARK = 78;// 设置联系人备注
	/**
	 * 聊天室群主相关
	 */
	public static final int EVENT_INFO_CHATROOM_PRIVATE_CREATE = 71;
	public static final int EVENT_INFO_CHATROOM_PRIVATE_UPDATE = 72;
	public static final int EVENT_INFO_CHATROOM_PRIVATE_MEMBER_ADD = 73;
	public static final int EVENT_INFO_CHATROOM_PRIVATE_MEMBER_DEL = 74;
	public static final int EVENT_INFO_CHATROOM_PRIVATE_SETTING = 75;
	/**
	 * 验证码相关
	 */
	public static final int EVENT_INFO_USER_BIND_PHONE_CODE_GET = 76; // 发送绑定的验证码
	public static final int EVENT_INFO_USER_UPDATE_PHONENUM = 77; // 更换手机号

	/**
	 * 用户标签相关
	 */
	public static final int EVENT_INFO_USER_INFO_TAGS_HOBBY = 79; // 兴趣爱好标签
	public static final int EVENT_INFO_USER_INFO_TAGS_TRADE = 80; // 行业标签
	public static final int EVENT_INFO_USER_INFO_TAGS_UNIVERSITY = 81; // 大学搜索
	/**
	 * 游戏相关
	 */
	public static final int EVENT_GAME_G_START      = 133;// 游戏开始
	public static final int EVENT_GAME_G_PRO        = 134;// 上报游戏进度
	public static final int EVENT_GAME_G_STOP       = 135;// 游戏结束
	public static final int EVENT_COIN_CHARGE = 126; // 充值
	public static final int EVENT_COIN_SEND = 127; // 发游戏币
	public static final int EVENT_GAME_LAUNCH = 128; // 发起游戏
	public static final int EVENT_GAME_LAUNCH_NOTIFY = 129; // 发起游戏通知
	public static final int EVENT_GAME_JOIN = 130; // 加入游戏
	public static final int EVENT_GAME_JOIN_NOTIFY = 131; // 加入游戏通知
	public static final int EVENT_GAME_RESULT = 132; // 结束游戏

	/**
	 * 聊天室送礼相关
	 */
	public static final int EVENT_GIFT_SEND = 84; // 送礼物
	public static final int EVENT_GIFT_SEND_TRY = 85; // 尝试送礼物
	public static final int EVENT_GIFT_LIST_TOP_USER = 86; // 礼物排行榜单
	public static final int EVENT_GIFT_LIST_COUNT = 87; // 我的礼物集计数查询
	public static final int EVENT_GIFT_LIST_RECORD_RECV = 88; // 查询礼物集收入记录
	public static final int EVENT_GIFT_LIST_RECORD_SENT = 89; // 查询礼物集付出记录
	public static final int EVENT_GIFT_LIST_GET = 108;
	public static final int EVENT_MY_NEWS = 103; // 我的动向

	public static final int EVENT_CHATROOM_GIFT_RANK_LIST = 113;// 聊天室礼物排行榜

	/**
	 * 资源相关
	 */
	public static final int EVENT_RESOURCE_GET = 91;
	public static final int EVENT_RESOURCE_UPLOADED = 92;
	public static final int EVENT_RESOURCE_REMOVED = 93;
	public static final int EVENT_RESOURCE_PHOTO_CHANGED = 94;
	public static final int EVENT_RESOURCE_LIST_GET = 95;
	public static final int EVENT_RESOURCE_LIST_HIT_TOP = 96;
	public static final int EVENT_RESOURCE_LIST_HIT_MINE = 97;
	public static final int EVENT_RESOURCE_COMMENTS_GET = 98;
	public static final int EVENT_RESOURCE_COMMENT_REMOVE = 99;
	public static final int EVENT_RESOURCE_COMMENT_SCORE = 100;
	public static final int EVENT_RESOURCE_COMMENT_SUBMIT = 101;
	public static final int EVENT_RESOURCE_COMMENT_REPLY = 102;	
	public static final int EVENT_MY_NEWS_NOTIFY = 104; // 我的动向通知

	public static final int EVENT_LOCATION_REPORT = 110; // 上报位置并查询周边信息
	

	public static final int EVENT_HEARTBEAT = 114; // 心跳事件

	public static final int EVENT_REC_RECORD_START = 115;	// 开始录音				
	public static final int EVENT_REC_RECORD_STOP = 116;	// 停止录音				
	public static final int EVENT_REC_RECORD_TRANSFERRED = 117;	// 发送完毕				
	public static final int EVENT_REC_PLAY_LOADING = 118;	// 音频加载完毕				
	public static final int EVENT_REC_PLAY_START = 119;	// 播放开始				
	public static final int EVENT_REC_PLAY_STOP = 120;	// 播放结束				
	public static final int EVENT_WEIBO_BIND_INFO = 121; // 微博绑定信息
	public static final int EVENT_WEIBO_BIND_CONFIRM = 122; // 微博绑定确认
	public static final int EVENT_WEIBO_SENT = 123; // 微博发送
	public static final int EVENT_BACKGROUND = 106;

	public static final int EVENT_OM_REPORT = 136;	                                
	public static final int EVENT_MMI_CHATROOM_TREE=146;
	public static final int EVENT_MMI_CHATROOM_SEARCH=147; 
	
	public static final int EVENT_MMI_CONTACT_GET=148;//get contact from dm center
	public static final int EVENT_MMI_SHOW_USERINFO=149;//显示用户资料补全提示
	
	public static final int EVENT_MMI_UPDATE_PRO=141;		//进度更新
	public static final int EVENT_MMI_AUDIO_EXCEPTION=142;  //多路电话监听
	public static final int EVENT_MMI_MY_NEWS=145; //我的动向

	public static final int EVENT_MAX = 140;

	/**
	 * In handleMessage, each resource case calls ResPhotoController only when the payload's type
	 * equals this value. A payload of any other type, SERVICE_RESOURCE_TYPE_AUDIO included, is
	 * logged on entry and exit and reaches no controller.
	 */
	public static final int SERVICE_RESOURCE_TYPE_PHOTO = 1;
	public static final int SERVICE_RESOURCE_TYPE_AUDIO = 2;

	/**
	 * new Handler() with no argument binds to the Looper of the thread that first initializes
	 * PocEngine, and handleMessage runs on that thread. If that thread has no Looper, the
	 * constructor throws and class initialization fails.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This entry log pairs with the FINISHED log after the switch. If a cast or parse
			// throws inside a case, the FINISHED line is missing, which marks the event that
			// failed.
			Log.i(PocEngine.class, "MMI eventId=[" + msg.what + "]   (recv)arg=[" + msg.arg1 + "]");

			// The switch has no default branch. An id with no case here is logged on entry and
			// exit and otherwise ignored, so a new event id needs its own case to reach a
			// controller.
			switch(msg.what){
				
////////////////////////////////////////////////////////////////////////////////////////////////////////////			
			/** account **/
				case EVENT_LOGIN:
					// Login passes the raw arg1 result code. Logout, register and the user info
					// get and update cases reduce it to arg1 == EVENT_PARAM_SUCCEED, so the
					// controller sees only success or failure.
					AccountController.eventLogin(msg.arg1);
					break;

				case EVENT_LOGOUT:
					AccountController.eventLogout(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false);
					break;

				case EVENT_INFO_USER_REGISTER:
					// A msg.obj of the wrong type throws ClassCastException inside handleMessage.
					// A null msg.obj passes the cast and goes on to the controller as null.
					AccountController.eventRegister(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
												(StructUser) msg.obj);
					break;

				case EVENT_INFO_USER_INFO_GET:
					AccountController.eventUserInfoGet(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
												(StructUser) msg.obj);
					break;

				case EVENT_INFO_USER_INFO_UPDATE:
					AccountController.eventUserInfoUpdate( msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
												 (StructUser) msg.obj);
					break;

				case EVENT_INFO_USER_INFO_GET_IPOCID:
					// The ipocid lookup and the referer result keep the raw arg1 code next to the
					// String in msg.obj, leaving error codes for AccountController to read.
					AccountController.eventUserInfoGetIpocid(msg.arg1, (String) msg.obj);
					break;

				case EVENT_INFO_USER_SET_REFERER:
					AccountController.eventUserInfoSetReferer(msg.arg1, (String) msg.obj);
					break;

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
				 /** contact **/
				case EVENT_INFO_CONTACT_LIST:
					// The contact list result is delivered whether it succeeded or not; the
					// boolean tells the controller which.
					ContactController.eventContactGet( msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
											   (StructParamInfo) msg.obj);
					break;

				case EVENT_INFO_CONTACT_INFO:
					// Only a successful contact info result reaches the controller. A failure
					// stops here after the entry log, unlike the contact list case above, which
					// passes failures on.
					if (msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED) {
						ContactController.eventContactInfo((StructParamInfo) msg.obj);
					}
					break;
				
				case EVENT_INFO_CONTACT_RELATION_INVITE:
					// Invite and invite confirm ignore arg1 entirely; the controller receives only
					// the StructParamMessage.
					ContactController.eventContactInvite((StructParamMessage) msg.obj);
					break;

				case EVENT_INFO_CONTACT_RELATION_CONFIRM:
					ContactController.eventContactInviteConfirm((StructParamMessage) msg.obj);
					break;

				case EVENT_INFO_CONTACT_DEL:
					ContactController.eventContactDel(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
										  (String) msg.obj);
					break;

				case EVENT_INFO_CONTACT_SEARCH:
					ContactController.eventContactSearch( msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
												  (StructParamInfo) msg.obj);
					break;

				case EVENT_INFO_CONTACT_SYNC:
					// Sync comparison results, like contact info, are dispatched only on success.
					if (msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED) {
						ContactController.eventContactSync((StructParamInfo) msg.obj);
					}
					break;
				//接受同步通讯录通知 第一次的时候 isSynced 是false
				case EVENT_INFO_CONTACT_NOTIFY_TO_SYNC:
					// contactIsSynced is private and this class only ever sets it to true. The
					// first notification in the process therefore triggers
					// IpocServices.getContactSync, and later ones are only logged.
					if (!contactIsSynced) {
						Log.i(PocEngine.class, "EVENT_INFO_CONTACT_NOTIFY_TO_SYNC");
						contactIsSynced = true;
						IpocServices.getInstance().getContactSync();
					} else {
						Log.i(PocEngine.class, "EVENT_INFO_CONTACT_NOTIFY_TO_SYNC to be done");
					}
					break;
				case EVENT_INFO_CONTACT_NOTIFY_SYNCED_CONTACT:

					// This case is handled here rather than in a controller. The server's list of
					// synced users is turned into Contact entities and stored through
					// IpocServices.
					StructParamInfo contactInfo = (StructParamInfo) msg.obj;
					if (contactInfo != null) {
						// A null payload or a null users array skips saving entirely. An empty
						// array builds and saves an empty list.
						if (contactInfo.users != null ) {
							try {
								ArrayList<Contact> syncedContacts = new ArrayList<Contact>();
								// Each server user becomes a Contact with only its display name
								// and phone number set. For a users array of two entries,
								// syncedContacts holds two Contacts in the server's order.
								for (int i = 0; i < contactInfo.users.length; i++) {
									Contact con = new Contact();
									con.setDisplayName(contactInfo.users[i].name);
									con.setiPhoneNumber(contactInfo.users[i].iphonenumber);
									syncedContacts.add(con);
								}
								// If IpocServices has no instance, the list is built but not
								// saved.
								if (IpocServices.getInstance() != null) {
								    IpocServices.getInstance().saveSyncedContactsToDB(syncedContacts);
								}
							} catch (Exception e) {

							}
						}
					}
					break;
				case EVENT_INFO_USER_INTEGRAL:
					// Integral results ignore arg1; only the StructUserMark payload is passed.
					ContactController.eventContactIntegral((StructUserMark) msg.obj);
					break;
				
				case EVENT_INFO_CHATROOM_PRIVATE_MEMBER_ADD:
					// Private member add and delete pass the raw arg1 code together with the
					// StructChatRoomMemberInfo.
					ChatRoomController.eventChatroomPrivateMemberAdd(msg.arg1, (StructChatRoomMemberInfo) msg.obj);
					break;
				case EVENT_INFO_CHATROOM_PRIVATE_MEMBER_DEL:
					ChatRoomController.eventChatroomPrivateMemberDel(msg.arg1, (StructChatRoomMemberInfo) msg.obj);
					break;
				case EVENT_INFO_CHAT_MEMBER:
					// Member results reach the controller only on success.
					if (msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED) {
						ChatRoomController.eventChatRoomMemberOnlineGet((StructChatRoomMemberInfo) msg.obj);
					}
					break;
					
				case EVENT_INFO_CONTACT_PREFER_TREE:
					// The preferred contact tree ignores arg1, so the controller gets the
					// StructUserTree payload even on a failed result.
					ContactController.eventContactPreferTreeGet((StructUserTree) msg.obj);
					break;

				case EVENT_INFO_CONTACT_REMARK:
					ContactController.eventContactRemark(
						  msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
						  (StructUserMark) msg.obj
					);
					
					break;
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
				/** 波段图片 **/
				case EVENT_RESOURCE_GET:
					// Each EVENT_RESOURCE_* case first skips a null msg.obj, then switches on the
					// payload's resource type before choosing a ResPhotoController method.
					if (msg.obj != null) {
						StructImage image = (StructImage) msg.obj;
						// The inner switch has a single case. A type other than
						// SERVICE_RESOURCE_TYPE_PHOTO falls out of it, and nothing is called.
						switch (image.type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoGetEvent(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, image);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_UPLOADED:
					if (msg.obj != null) {
						StructImage image = (StructImage) msg.obj;
						switch (image.type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoUploadEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, image);
								break;
						}
					}
					break;
				case EVENT_MMI_PHOTO_UPLOAD:       //拍照上传图片 callback
					// This shares PhotoUploadEvent with EVENT_RESOURCE_UPLOADED but carries a
					// ResPhoto entity instead of a StructImage, and it has no null check or type
					// filter.
					ResPhotoController.PhotoUploadEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false,(ResPhoto)msg.obj);
					break;
				case EVENT_RESOURCE_REMOVED:
					if (msg.obj != null) {
						StructImage image = (StructImage) msg.obj;
						switch (image.type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoRemovedEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, image);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_PHOTO_CHANGED:
					if (msg.obj != null) {
						StructImage image = (StructImage) msg.obj;
						switch (image.type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoChangedEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, image);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_LIST_GET:
					if (msg.obj != null) {
						// List events carry a StructImages, whose type field is switched on in the
						// same way as a single StructImage.
						StructImages images = (StructImages) msg.obj;
						switch (images.type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoListGetEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, images);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_LIST_HIT_TOP:
					if (msg.obj != null) {
						StructImages images = (StructImages) msg.obj;
						switch (images.type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoHitTopEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, images);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_LIST_HIT_MINE:
					if (msg.obj != null) {
						StructImages images = (StructImages) msg.obj;
						switch (images.type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoHitMineEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, images);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_COMMENTS_GET:
					if (msg.obj != null) {
						// Comment payloads use res_type rather than type for the same photo-only
						// filter.
						StructNotes notes = (StructNotes) msg.obj;
						switch (notes.res_type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoNotesGetEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, notes);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_COMMENT_REMOVE:
					if (msg.obj != null) {
						StructNote note = (StructNote) msg.obj;
						switch (note.res_type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoNoteRemoveEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, note);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_COMMENT_SCORE:
					if (msg.obj != null) {
						StructNote note = (StructNote) msg.obj;
						switch (note.res_type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								// Score and comment submit pass the raw arg1 code; the other
								// resource events pass a boolean.
								ResPhotoController.PhotoNoteScoreEvent(msg.arg1, note);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_COMMENT_SUBMIT:
					if (msg.obj != null) {
						StructNote note = (StructNote) msg.obj;
						switch (note.res_type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoNoteCommentEvent(msg.arg1, note);
								break;
						}
					}
					break;
				case EVENT_RESOURCE_COMMENT_REPLY:
					if (msg.obj != null) {
						// Replies carry a StructNoteThread rather than a StructNote, filtered on
						// its res_type.
						StructNoteThread note = (StructNoteThread) msg.obj;
						switch (note.res_type) {
							case PocEngine.SERVICE_RESOURCE_TYPE_PHOTO:
								ResPhotoController.PhotoNoteReplyEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, note);
								break;
						}
					}
					break;

			///////////////////////////////////////////////////////////////////////////////
			/** 我的动向 **/
			case PocEngine.EVENT_MMI_MY_NEWS:
				// msg.obj is cast to List<ResNote> without a check on the element type, so a wrong
				// element type would only fail later, where the controller reads the list.
				MyNewsController.MyMmiNewsGetEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (List<cn.com.zenlevik.android.entity.ResNote>)msg.obj);
				break;

			case EVENT_MY_NEWS:
				// My news results arrive as StructNotes, and notifications carry only a String,
				// with arg1 unused.
				MyNewsController.MyNewsGetEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructNotes)msg.obj);
				break;
			case EVENT_MY_NEWS_NOTIFY:
				MyNewsController.MyNewsNotifyEvent((String)msg.obj);
				break;
				
			///////////////////////////////////////////////////////////////////////////////
			/** 对讲 **/
			case PocEngine.EVENT_MMI_UPDATE_PRO:
				// msg.obj is cast to Integer before being passed to Util.notifyNotificationPro;
				// arg1 is not used.
				Util.notifyNotificationPro((Integer)msg.obj);
				break;
			case PocEngine.EVENT_MMI_INFO_USER_ADD_ACCEPT:
				// Accepting a friend request carries no payload; arg1 and msg.obj are both
				// ignored.
				ContactController.eventContactInviteAccept();
				break;

			case EVENT_MMI_AUDIO_EXCEPTION:
				// This MMI audio exception goes to SessionController. EVENT_AUDIO_EXCEPTION goes
				// to AudioController.AudioReset instead.
				SessionController.eventAudioException();
				break;

			case PocEngine.EVENT_MMI_SHOW_USERINFO:
				// This event only asks AccountController to show the user info completion prompt;
				// it takes no arguments.
				AccountController.userInfoCompletionShow();
				break;

			case PocEngine.EVENT_WEIBO_BIND_INFO:
				 // Each Weibo event passes a success flag and its payload, a StructWeiboBind for
				 // the bind steps and a StructWeiboSent for sending.
				 WeiboController.WeiboBindInfoEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructWeiboBind) msg.obj);
				 break;
			case PocEngine.EVENT_WEIBO_BIND_CONFIRM:
				 WeiboController.WeiboBindConfirmEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructWeiboBind) msg.obj);
				 break;
			case PocEngine.EVENT_WEIBO_SENT:
				 WeiboController.WeiboSendEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructWeiboSent) msg.obj);
				 break;
			case EVENT_BACKGROUND:
				  // Background and heartbeat events ignore arg1 and pass msg.obj as a String.
				  AccountController.eventBackground((String) msg.obj);
				  break;
			case EVENT_HEARTBEAT:
				  AccountController.eventHeartbeat((String) msg.obj);
				  break;

			/** 录音**/
			case PocEngine.EVENT_REC_RECORD_START:
				// Record start carries nothing, and record stop passes the raw arg1 code with its
				// StructImage.
				ResRecordController.RecordStartEvent();
				break;
			case PocEngine.EVENT_REC_RECORD_STOP:
				 ResRecordController.RecordStopEvent(msg.arg1, (StructImage) msg.obj);
				 break;
			case PocEngine.EVENT_REC_RECORD_TRANSFERRED:
				 // Transfer completion reduces arg1 to a boolean. The play loading, start and stop
				 // events below pass only the StructImage.
				 ResRecordController.RecordTransferredEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructImage) msg.obj);
				 break;
			case PocEngine.EVENT_REC_PLAY_LOADING:
				 ResRecordController.RecPlayLoadingEvent((StructImage) msg.obj);
				 break;
			case PocEngine.EVENT_REC_PLAY_START:
				 ResRecordController.RecPlayStartEvent((StructImage) msg.obj);
				 break;
			case PocEngine.EVENT_REC_PLAY_STOP:
				 ResRecordController.RecPlayStopEvent((StructImage) msg.obj);
				 break;
			///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
			/** 通知**/
			case EVENT_INFO_MESSAGE:
				// Server message sync passes a success flag. The notice list below passes only the
				// StructNotice, whatever arg1 holds.
				MessageController.eventReciveMessageListToMessage(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
													   (StructNotice) msg.obj);
				break;

			case EVENT_INFO_NOTICE_LIST:
				MessageController.eventReciveNoticeToMessage((StructNotice) msg.obj);
				break;
			
			case EVENT_INFO_USER_INFO_SETTING:                    //设置用户状态
				// The user state setting result passes the raw arg1 code and a String payload.
				AccountController.eventUserInfoSetting(msg.arg1, (String) msg.obj);
				break;

			case EVENT_LOCATION_REPORT:                                        //位置上报
				 // Location reports go to IpocServices rather than a controller and are skipped
				 // when it has no instance; msg.obj is not used.
				 if (IpocServices.getInstance() != null) {
					 IpocServices.getInstance().locationReportEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false);
				}

				break;
			case EVENT_INFO_CHAT_ONLINE:
				// Online counts reach the controller only on success.
				if (msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED) {
					ChatRoomController.eventChatRoomOnLineCountGet((StructParamInfo) msg.obj);
				}
				break;

			case EVENT_INFO_CONTACT_SEARCH_LOCATION:         //附近的好友
				// Nearby contacts and contact status pass a success flag with their payloads, a
				// StructParamInfo and a String respectively.
				ContactController.eventContactsNearBy(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructParamInfo) msg.obj);
				break;

			case EVENT_CONTACT_GET_ONLINE_STATUS:            //好友在线状态
				ContactController.eventContactStatusGet(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (String) msg.obj);
				break;

			case EVENT_CONTACT_FOLLOW_CHATROOM:           //好友状态更新
				// Follow events pass a success flag and a StructFollow.
				ContactController.eventContactFollow(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false,(StructFollow)msg.obj);
				break;

			case EVENT_INFO_CHAT_ADD_USER:
				// Here arg1 is a session id, not a result code. It is mapped to the session code
				// that ChatRoomController works with.
				ChatRoomController.eventChatAddUser(PocNative.serviceGetSessionCodeBySessionId(msg.arg1),
												  (StructUserMark) msg.obj);
				break;

			case EVENT_INFO_CHAT_DEL_USER:
				// Deletes map the session id in the same way and pass a literal true as the third
				// argument.
				ChatRoomController.eventChatDelUser(PocNative.serviceGetSessionCodeBySessionId(msg.arg1),
												  (StructUserMark) msg.obj,
												  true);
				break;
			
			case EVENT_MEDIA_CHAT_CONNECT:
				// Connect and disconnect carry the session id as a decimal String in msg.obj,
				// which Integer.parseInt converts. A null or non-numeric string throws
				// NumberFormatException out of handleMessage, and the separate arg1 value is
				// passed through unchanged.
				SessionController.eventConnect(
					PocNative.serviceGetSessionCodeBySessionId(Integer.parseInt( (String)msg.obj)),
					msg.arg1);
				break;

			case EVENT_MEDIA_CHAT_DISCONNECT:
				SessionController.eventDisConnect(PocNative.serviceGetSessionCodeBySessionId(Integer.parseInt( (String)msg.obj)),
												msg.arg1);
				break;

			case EVENT_MEDIA_CHAT_SHORTAGE:
				// Shortage carries its session id in arg1, unlike connect and disconnect.
				SessionController.eventShortage(PocNative.serviceGetSessionCodeBySessionId(msg.arg1));
				break;

			case EVENT_MEDIA_CHAT_INQUEUE_CONFIRM:
				// The inqueue confirmation passes arg1 first and the session code parsed from
				// msg.obj second, the reverse of the connect argument order.
				SessionController.eventMediaInqueueConfirm(
					msg.arg1,
					PocNative.serviceGetSessionCodeBySessionId(Integer.parseInt((String)msg.obj))
				);
				break;

			case EVENT_INFO_CHATROOM_MEMBER_lIST:
				// Member list results ignore arg1.
				ChatRoomController.eventChatRoomMemberGet((StructChatRoomMemberInfo) msg.obj);
				break;

			case EVENT_MEDIA_CHAT_OUTQUEUE_CONFIRM:
				// The outqueue confirmation passes only the session code parsed from msg.obj; arg1
				// is dropped.
				SessionController.eventMediaOutqueueConfirm(
					PocNative.serviceGetSessionCodeBySessionId(Integer.parseInt((String) msg.obj))
				);
				break;

			/** 接受信息**/
			case PocEngine.EVENT_MEDIA_CHAT_MSG_RECV:       //接受群聊信息
				 // Group chat messages carry the session id in arg1 and the StructChatRoomMsg in
				 // msg.obj.
				 MessageController.eventChatMessageRecv(PocNative.serviceGetSessionCodeBySessionId(msg.arg1), (StructChatRoomMsg) msg.obj);
				 break;
			case EVENT_SESSION_MESSAGE_IPA:
				// IPA confirmations and received messages both call eventMessageRecv with the same
				// arguments, so the controller cannot tell which event arrived.
				MessageController.eventMessageRecv(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
										(StructParamMessage) msg.obj);
				break;
			case EVENT_SESSION_MESSAGE_RECV:
				MessageController.eventMessageRecv(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
										(StructParamMessage) msg.obj);
				// 聊天
				break;
			case PocEngine.EVENT_INFO_IMAGE_DOWNLOAD:
				 // Image download and upload pass a success flag with a StructImage or a StructUrl
				 // respectively.
				 MessageController.eventImageDownLoad(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructImage) msg.obj);
				 break;
			case EVENT_INFO_IMAGE_UPLOAD:	
				 MessageController.eventImageUpload(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructUrl) msg.obj);
				 break;

			/** 发送消息**/
			case EVENT_SESSION_MESSAGE_SENT:
				// The sent confirmation passes a success flag and the StructParamMessage.
				MessageController.eventMessageSent(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
												 (StructParamMessage) msg.obj);
			break;
			/** 服务器信息**/
			case EVENT_SERVER_CFG:
				// The server configuration result passes a success flag and a StructServerCfg.
				AccountController.eventServerCfg(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructServerCfg) msg.obj);
				break;
			case EVENT_AUDIO_EXCEPTION:
				// The engine's audio exception resets AudioController and takes no payload.
				AudioController.AudioReset();
				break;
			case EVENT_VERSION_CHECK:
				// The version check result passes a success flag and a StructVersion.
				AccountController.eventVersion(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructVersion) msg.obj);
				break;
			case EVENT_ENGINE_EXCEPTION:
				 Log.i(PocEngine.class, "EVENT_ENGINE_EXCEPTION");
				 // The connection is closed and then reopened, in that order, so the reopen starts
				 // from a closed state.
				 AccountController.eventConnectionClose();
				 AccountController.eventConnectionOpen();
				 break;
			/** 聊天室**/
			case EVENT_INFO_CHATROOM_TREE:
				 // The chatroom tree is passed with a literal true flag, whatever arg1 holds.
				 ChatRoomController.eventChatRoomTreeGet((StructChatRoomTree) msg.obj,true);
				 break;
			case EVENT_INFO_CHATROOM_SEARCH:
				 // Search and recommend results share eventChatRoomListGet. msg.what is passed as
				 // well and is the only argument that differs between the two calls.
				 ChatRoomController.eventChatRoomListGet( msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
					(StructParamInfo) msg.obj, msg.what, true );
					break;

			case EVENT_INFO_CHATROOM_SETTING_SET:
				// Group setting results pass a success flag and a StructChatRoomSetting.
				ChatRoomController.eventChatRoomSettingSet(
							 msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructChatRoomSetting) msg.obj
				 );
				break;

			//同意或拒绝加入申请
			case EVENT_INFO_CHATROOM_CONFRIM:
				// Confirm, subscribe, apply and modify pass the raw arg1 code with a String
				// payload.
				ChatRoomController.eventChatConfrim(msg.arg1, (String) msg.obj);
				break;
			//订阅
			case EVENT_INFO_CHATROOM_SUBSCRIPT:
				Log.i(PocEngine.class, "EVENT_INFO_CHATROOM_SUBSCRIPT-----CALLBACK");
				// Subscription results are logged once more before dispatch.
				ChatRoomController.eventChatSubscript(msg.arg1, (String) msg.obj);
				break;

			case EVENT_INFO_CHATROOM_APPLY:
				ChatRoomController.eventChatApply(msg.arg1, (String) msg.obj);
				break;

			case EVENT_INFO_CHATROOM_EXIT:
				// Exit compares arg1 with the literal 0, which equals EVENT_PARAM_SUCCEED, giving
				// the same success flag as the other cases.
				ChatRoomController.eventChatExit(msg.arg1 == 0 ? true : false, (String) msg.obj);
				break;

			case EVENT_INFO_CHATROOM_MODIFY:
				ChatRoomController.eventChatRoomModify(msg.arg1, (String) msg.obj);
				break;

			case EVENT_INFO_CHATROOM_RECOMMEND_GET:
				ChatRoomController.eventChatRoomListGet(
							 msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructParamInfo) msg.obj, msg.what, true
				 );
				break;

			case EVENT_INFO_CHATROOM_THREAD_GET:
				// Thread get and put pass a success flag with a StructChatRoomThreadList or a
				// String respectively.
				ChatRoomController.eventChatRoomThreadGet(
						msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructChatRoomThreadList) msg.obj
				);
				break;

			case EVENT_INFO_CHATROOM_THREAD_PUT:
				ChatRoomController.eventChatRoomThreadPut(
						 msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
						 (String) msg.obj
				);

				break;

			case EVENT_MEDIA_CHAT_KICKUSER:     //强制下线
				// Kick, forbidden and shut-up map arg1 from a session id to a session code.
				// Forbidden passes only that code; the other two also pass the StructUserMark.
				ChatRoomController.eventChatRoomsManagerKick(
							 PocNative.serviceGetSessionCodeBySessionId( msg.arg1), (StructUserMark) msg.obj
				);
				break;

			case EVENT_MEDIA_CHAT_FORBIDDEN:
				 ChatRoomController.eventChatRoomsManagerKickMe(
							 PocNative.serviceGetSessionCodeBySessionId( msg.arg1)
				 );
			break;

			case EVENT_MEDIA_CHAT_SHUTUP:    //抢话失败处理
				ChatRoomController.eventChatRoomsManagerShutUp(
							 PocNative.serviceGetSessionCodeBySessionId( msg.arg1), (StructUserMark) msg.obj
				);
			break;



			case EVENT_SYSTEM_NOTICE_CHATROOM_BLACK:
				// Blacklist notices ignore arg1 and pass only the StructParamMessage.
				ChatRoomController.eventChatRoomsBlack((StructParamMessage) msg.obj);
			break;

			case EVENT_MEDIA_CHAT_GIFT:
				// Chatroom gift events pass a success flag and a StructParamInfo.
				ChatRoomController.eventChatRoomGift(
						  msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
							(StructParamInfo) msg.obj
				);
			break;
			case EVENT_INFO_CHATROOM_PRIVATE_SETTING:
				// The private setting result reduces arg1 to a boolean, while private create and
				// update pass the raw arg1 code.
				ChatRoomController.eventChatroomPrivateSettingGet(
					 msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false,
					(StructChatRoomMemberInfo) msg.obj
				);
				break;
			case EVENT_INFO_CHATROOM_PRIVATE_CREATE:
				ChatRoomController.eventChannelPrivateCreate( msg.arg1, (StructChatRoomMemberInfo) msg.obj );
				break;

			case EVENT_INFO_CHATROOM_PRIVATE_UPDATE:
				ChatRoomController.eventChatroomPrivateUpdate(  msg.arg1, (StructChatRoomMemberInfo) msg.obj );
				break;



			/** 注册**/
			case EVENT_INFO_USER_REGISTER_BY_PHONENUMBER:
				// Registration by phone passes a raw code with a String, and account recovery
				// passes a raw code with a StructParamInfo.
				AccountController.eventUserInfoRegisterByPhoneNumber(msg.arg1, (String) msg.obj);
				break;

			case EVENT_INFO_USER_GETBACKACCOUNT_BY_PHONENUMBER:
				AccountController.eventUserInfoGetbackAccountByPhoneNumber(msg.arg1, (StructParamInfo) msg.obj);
				break;

			// The temporary code and the bind phone code share this case, so the controller gets
			// the same success-only call for both.
			case EVENT_INFO_USER_TEMPCODE_GET:
			case EVENT_INFO_USER_BIND_PHONE_CODE_GET:
				AccountController.eventUserInfoGenerateTempCodeByPhoneNumber(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false);
				break;

			case EVENT_INFO_USER_UPDATE_PHONENUM:
				// The phone number update and the password change pass only a success flag, with
				// no payload.
				AccountController.eventUserInfoUpdatePhoneNum(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false);
				break;

			case EVENT_INFO_USER_ACCOUNT_CHECK:
				// The account check payload is passed uncast, as a plain Object.
				AccountController.eventUserInfoAccountCheck(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, msg.obj);

				break;

			case EVENT_INFO_USER_SET_PASSWORD:
				AccountController.eventUserInfoSetPassword(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false);
				break;

			/** 用户标签**/
			case EVENT_INFO_USER_INFO_TAGS_HOBBY:
				// Each tag query passes a success flag and a StructTags.
				AccountController.eventUserInfoTagsHobbyGet(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructTags) msg.obj);
				break;
			case EVENT_INFO_USER_INFO_TAGS_TRADE:
				 AccountController.eventUserInfoTagsTradeGet(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructTags) msg.obj);
				 break;
			case EVENT_INFO_USER_INFO_TAGS_UNIVERSITY:
				 AccountController.eventUserInfoTagsUniversitySearch(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false
												,(StructTags) msg.obj);
				break;
			case EVENT_GIFT_SEND://赠送礼物
				 // Gift send passes the raw arg1 code. Every other gift case below turns it into a
				 // success flag.
				 GiftController.giftSendEvent(msg.arg1, (StructGifts) msg.obj);
				 break;
			case EVENT_GIFT_SEND_TRY:
				 GiftController.giftSendTryEvent(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructGifts) msg.obj);
				 break;
			case EVENT_GIFT_LIST_TOP_USER:
				 GiftController.giftListTopUserEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructGifts) msg.obj);
				 break;
			case EVENT_GIFT_LIST_COUNT:
				 GiftController.giftListMyCountEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructGifts) msg.obj);
				 break;
			case EVENT_GIFT_LIST_RECORD_RECV:
				 GiftController.giftListMyRecordRecvEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructGifts) msg.obj);
				 break;
			case EVENT_GIFT_LIST_RECORD_SENT:
				 GiftController.giftListMyRecordSentEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructGifts) msg.obj);
				 break;
			case EVENT_GIFT_LIST_GET://礼物列表
				  GiftController.giftBoxEvent(msg.arg1  == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructGifts) msg.obj);
				  break;
			///////////////////////////////////////////////////////////////////
			/** 语音通话**/
			case EVENT_MEDIA_STATE_IDLE:
				// Media state events carry the session id in arg1. Idle adds a String, listen a
				// StructUserMark and queue a StructParamInfo.
				SessionController.eventMediaIdle(
					PocNative.serviceGetSessionCodeBySessionId( msg.arg1),
					(String) msg.obj
				);
				break;
				
			case EVENT_MEDIA_STATE_TALK:
				SessionController.eventMediaTalk(PocNative.serviceGetSessionCodeBySessionId( msg.arg1));
				break;

			case EVENT_MEDIA_STATE_LISTEN:
				SessionController.eventMediaListen(
						PocNative.serviceGetSessionCodeBySessionId( msg.arg1),
						(StructUserMark) msg.obj
				);
				break;
			case PocEngine.EVENT_MEDIA_STATE_TALK_RESET:
				 SessionController.eventMediaTalkReset(PocNative.serviceGetSessionCodeBySessionId( msg.arg1));
				 break;
			case EVENT_MEDIA_STATE_QUEUE:
				SessionController.eventMediaQueue( PocNative.serviceGetSessionCodeBySessionId( msg.arg1), (StructParamInfo) msg.obj);
				break;
			case EVENT_SESSION_OUTGOING_RINGING:
				// Outgoing ringing maps its session id in arg1 to a session code.
				SessionController.eventCallOutgoingRinging(PocNative.serviceGetSessionCodeBySessionId(msg.arg1));
				break;
			// This case has no body and falls through to the incoming case, so both establish
			// events call eventCallEstablish.
			case EVENT_SESSION_OUTGOING_ESTABLISH:

			case EVENT_SESSION_INCOMING_ESTABLISH:
				SessionController.eventCallEstablish(PocNative.serviceGetSessionCodeBySessionId(msg.arg1));
				break;
			case EVENT_SESSION_INCOMING_ALERT:
				// An incoming alert adds the caller's StructUser to the session code.
				SessionController.eventCallIncoming(PocNative.serviceGetSessionCodeBySessionId(msg.arg1),
											  (StructUser) msg.obj);
				break;
			case EVENT_SESSION_RELEASE:
				// The release reason arrives as a numeric String in msg.obj and is parsed to int;
				// a non-numeric value throws NumberFormatException.
				SessionController.eventCallRelease(PocNative.serviceGetSessionCodeBySessionId(msg.arg1),
											 Integer.parseInt((String)msg.obj));
				break;
			///////////////////////////////////////////////////////////////////
			/** 游戏币**/
			case EVENT_COIN_CHARGE: // 充值余额返回
				 // The charge result passes a success flag and the payload as a plain Object.
				 CoinController.eventCoinCharge(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, msg.obj);
				 break;

			case EVENT_COIN_SEND:
				 // Coin send delivers only the raw arg1 code; msg.obj is ignored.
				 CoinController.eventCoinSend(msg.arg1);
				 break;

			case EVENT_GAME_LAUNCH://发起游戏
				// Launch and join pass the raw arg1 code with a StructGame, and their notify
				// variants pass only the StructGame.
				GameController.eventGameLaunch(msg.arg1, (StructGame) msg.obj);
				break;
			case EVENT_GAME_LAUNCH_NOTIFY:
				GameController.eventGameLaunchDown((StructGame) msg.obj);
				break;
			case EVENT_GAME_JOIN:
				GameController.eventGameJoin(msg.arg1, (StructGame) msg.obj);
				break;
			case EVENT_GAME_JOIN_NOTIFY:
				GameController.eventGameJoinDown((StructGame) msg.obj);
				break;
			case EVENT_GAME_RESULT:
				// The game result reduces arg1 to a boolean.
				GameController.eventGameResult(msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructGame) msg.obj);
				break;

			case EVENT_GAME_G_START:
				// G start passes the raw arg1 code, while progress and stop pass only the
				// StructGame.
				GameController.eventGameGStart(msg.arg1, (StructGame) msg.obj);
				break;
			case EVENT_GAME_G_PRO:
				GameController.eventGameGPro((StructGame) msg.obj);
				break;
			case EVENT_GAME_G_STOP:
				GameController.eventGameGStop((StructGame) msg.obj);
				break;

			case EVENT_CHATROOM_GIFT_RANK_LIST://排行返回
				// The gift rank list ignores arg1 and passes only the StructUserTree.
				ChatRoomController.eventChatRoomGiftRankList((StructUserTree) msg.obj);
				break;

			case EVENT_CONTACT_RECOMMENDATION_LINK:
				// The recommendation link result passes a success flag and a
				// StructRecommendationLink.
				ContactController.eventContactRecommendationLink(
						 msg.arg1 == PocEngine.EVENT_PARAM_SUCCEED ? true : false, (StructRecommendationLink) msg.obj
				);
				break;
			case EVENT_MMI_CHATROOM_TREE:
				// The MMI cases carry ready collections. The search map's value type and the
				// contact list's element type are not checked by these casts.
				ChatRoomController.eventChatRoomTreeMMIGet((StructChatRoomTree) msg.obj);
				break;
			case EVENT_MMI_CHATROOM_SEARCH:
				ChatRoomController.eventChatRoomSearchMMIGet((LinkedHashMap<String,cn.com.zenlevik.android.entity.Channel>)msg.obj);
				break;
				
			case EVENT_MMI_CONTACT_GET:
				ContactController.eventContactMMIGet((ArrayList<Contact>)msg.obj);
				break;

			}
			// This log is reached only if the case above returned without throwing.
			Log.i(PocEngine.class, "MMI eventId=[" + msg.what + "]   FINISHED!!");
		}
	};

	
	/* 
	 * 
	 * 业务层代码
	 * 
	 */
	/**
	 * @param tag log标识
	 * @param log log日志
	 * @param prio 日志级别
	 */
	public static void serviceMmiTrace(String tag, String log, int prio)
	{
		// A newline is appended to every trace line before it is handed to PocNative.
		PocNative.serviceMmiTrace(tag, log+"\n",prio);
	}
	
	/**
	 * 设置后台模式
	 * @param ipAddress 聊君网址
	 * @param ipPort	聊君网址端口
	 * @param cookie	若指定字为空字符串，使用缺省策略，（user@）domain:port 
	 */
	public static void serviceBackgroundMode(String ipAddress,int ipPort,String cookie)
	{
		// The address, port and cookie are forwarded unchanged.
		PocNative.serviceBackgroundMode(ipAddress,ipPort,cookie);
	}
	
	/**
	 * 获取本地 ip-port
	 * 
	 * @param ipAddress
	 *            服务器地址
	 * @param ipPort
	 *            服务器端口
	 * @return 返回特定格式String
	 */
	public static String serviceLocalIp(String ipAddress, int ipPort)
	{
		// The formatted string built by PocNative is returned to the caller unchanged.
		return PocNative.serviceLocalIp(ipAddress, ipPort);
	}

	/**
	 * 配置engine通讯地址并启动engine
	 * 
	 * @param ipAddress
	 */
	public static void serviceEngineStart(String ipAddress)
	{
		// serviceEngineDmStart runs before serviceEngineStart. The same fixed value 4001 goes with
		// the address in every wrapper of this class that starts the DM link.
		PocNative.serviceEngineDmStart(ipAddress, 4001);
		PocNative.serviceEngineStart();
	}

	/**
	 * 停止engine
	 */
	public static void serviceEngineStop()
	{
		PocNative.serviceEngineStop();
	}
	
	public static int serviceEngineState()
	{
		// The raw engine state code is returned uninterpreted.
		return PocNative.serviceEngineState();
	}

	/**
	 * return type
	 * 0
	 * DM_CONNECT_STATE_DEFAULT = 默认状态
	 * 1
	 * DM_CONNECT_STATE_CONNECTED = 当前处于在线状态
	 * <p>
	 * 2
	 * DM_CONNECT_STATE_DISSCONNECT = 当前处于非在线状态
	 */
	public static boolean serviceDmState()
	{
		// Only state 1 maps to true. The default state 0 and the offline state 2 both return
		// false.
		return PocNative.serviceDmState()==1; // 是 1 否 2
	}

	/**
	 * 停止DM
	 */
	public static void serviceEngineDmStop()
	{
		PocNative.serviceEngineDmStop();
	}

	/**
	 * 设置POC参数
	 * @param setting
	 */
	public static void servicePocSetting(StructPocSetting setting)
	{
		// The setting struct is passed to PocNative unchanged.
		PocNative.servicePocSetting(setting);
	}

	/**
	 * 版本检查
	 * 
	 * @param dmCenterIP
	 *            服务器地址
	 * @param ipocid
	 *            用户ipocid
	 * @param phone_platform
	 *            系统平台
	 * @param phone_type
	 *            手机型号
	 * @param current_version
	 *            当前版本
	 */
	public static void serviceVersion(String dmCenterIP, String ipocid,	String phone_platform,
									String phone_type,String current_version)
	{
		// The DM link is started before the version check is sent, as in the other DM-center
		// wrappers.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		PocNative.serviceVersionCheck(ipocid,phone_platform,phone_type,current_version);
	}

	/*
	 *         Engine SERVICE函数 
	 * 
	 *	初始化与数据库服务
	 * 
	 */
	public static String serviceSmsCenter()
	{
		return PocNative.serviceSmsCenter();
	}

	public static String servicePasswordMD5(){
		return PocNative.servicePasswordMD5();
	}
	
	public static String serviceDmWebUrl()
	{
		return PocNative.serviceDmWebUrl();
	}

	public static int serviceLogin()
	{
		// Login and logout return the PocNative result code; their outcome also arrives later as
		// EVENT_LOGIN or EVENT_LOGOUT through handleMessage.
		return PocNative.serviceLogin();
	}

	/*
	 *  注销
	 */
	public static int serviceLogout()
	{
		return PocNative.serviceLogout();
	}

	/*
	 *  获得一对一会话的SESSIONCODE
	 */
	public static String serviceGetSessionCode1to1(String contact_ipocid)
	{
		// The contact's ipocid is mapped to the session code for a one-to-one session.
		return PocNative.serviceGetSessionCode1to1(contact_ipocid);
	}

	/*
	 *  发送短信给IPA服务器
	 */
	public static String serviceMessageIpa(String message_code, String session_code,
									 String contact_ipocid, String message)
	{
		// All four values are forwarded to PocNative unchanged, and its String result is returned.
		return PocNative.serviceMessageIpa(
			message_code,
			session_code,
			contact_ipocid,
			message
		);
	}

	/*
	 * contact_ipocid 接听方国际序列号  message 内容
	 */
	public static String serviceMessageSend1to1(int type, String message_code,String session_code,
										  String contact_ipocid, String message, String messageExtra)
	{
		// When Util.isEmpty reports the message as empty it is sent as is. Otherwise every ASCII
		// ampersand becomes U+FF06, the fullwidth ampersand; for example, "a&b" is sent as "a＆b".
		return PocNative.serviceMessageSend1to1(
			type,
			message_code,
			session_code,
			contact_ipocid,
			Util.isEmpty((String) message)? message:((String)message).replace("&", "\uff06"),
			messageExtra
		);
	}

	/*
	 * contact_ipocid 接听方国际序列号
	 */
	public static void serviceSessionCall1to1(String contact_ipocid)
	{
		// A one-element int array is created for this call and then dropped, so unlike
		// serviceSessionEnterChat no session id reaches the caller.
		PocNative.serviceSessionCall1to1(new int[1], contact_ipocid);
	}

	/*
	 *  接听电话
	 */
	public static int serviceSessionAcceptCall(String session_code)
	{
		// Accept, reject and leave each translate the public session code to the int session id
		// that PocNative works with before acting on the call.
		int session_id = PocNative.serviceGetSessionIdBySessionCode(session_code);
		return PocNative.serviceSessionAcceptCall(session_id);
	}

	/*
	 *  拒绝接听电话
	 */
	public static int serviceSessionRejectCall(String session_code)
	{
		int session_id = PocNative.serviceGetSessionIdBySessionCode(session_code);
		return PocNative.serviceSessionRejectCall(session_id);
	}

	/*
	 *  断开电话
	 */
	public static int serviceSessionLeaveCall(String session_code)
	{
		int session_id = PocNative.serviceGetSessionIdBySessionCode(session_code);
		return PocNative.serviceSessionLeaveCall(session_id);

	}

	/*
	 * cmId 群ID
	 */
	public static String serviceSessionEnterChat(String cmId)
	{
		int[] id = new int[1];
		// id[0] is read after the call and mapped back to a session code. An int array starts at
		// 0, so 0 is what gets mapped if PocNative does not write the slot.
		PocNative.serviceSessionEnterChat(id, cmId);
		return serviceGetSessionCodeBySessionId(id[0]);
	}

	/*
	 * sessionCode
	 */
	public static void serviceSessionExitChat(String sessionCode)
	{
		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		// The session code is converted to its session id before the exit request is sent.
		PocNative.serviceSessionExitChat(sessionIndex);
	}

	public static void serviceChatRoomsOnline()
	{
		PocNative.serviceChatRoomsOnline();
	}

	/*
	 *  聊天室查询在线列表
	 */
	public static void serviceChatRoomsMembersOnlineGet(String room_id)
	{
		PocNative.serviceChatRoomsMembersOnlineGet(room_id);
	}

	/*
	 * 聊天中用户列表
	 */
	public static void serviceChatRoomsMemberGet(String roomId, int version)
	{
		// The room id and version are passed to PocNative's serviceChatRoomsMembersGet.
		PocNative.serviceChatRoomsMembersGet(roomId, version);
	}

	/*
	 *  根据sessionId获取SESSIONCODE
	 */
	public static String serviceGetSessionCodeBySessionId(int sessionIndex)
	{

		return PocNative.serviceGetSessionCodeBySessionId(sessionIndex);
	}

	/*
	 *  请求语音播放权限
	 */
	public static void serviceMediaTalkRequest(String session_code)
	{

		// The session code is converted first; the log line carries only a fixed text, not the id.
		int session_id = PocNative.serviceGetSessionIdBySessionCode(session_code);
		Log.i(PocEngine.class,"serviceMediaTalkRequest sessionid \n");
		PocNative.serviceMediaTalkRequest(session_id);
	}

	/*
	 * 释放播放权限
	 */
	public static void serviceMediaTalkRelease(String session_code,Session s)
	{
		Log.i(PocEngine.class, "serviceMediaTalkRelease");
		// type 0 releases the talk right. type 1 is sent instead when the session is queued for
		// the microphone, so queued users leave the queue. A null s throws NullPointerException.
		int type = 0;
		int session_id = PocNative.serviceGetSessionIdBySessionCode(session_code);
		if (s.isInqueue())// 退出排麦
		{
			type = 1;
		}
		PocNative.serviceMediaTalkRelease(session_id, type);
	}

	/*
	 *  开始录音
	 */
	public static void serviceRecordStart(String code)
	{
		PocNative.serviceRecordStart(code);
	}

	public static void serviceRecordStartLocal(String code, byte[] amr, int amrLen)
	{
		// The local variant also hands PocNative an AMR buffer with its length.
		PocNative.serviceRecordStartLocal(code, amr, amrLen);
	}

	/*
	 * 关闭录音
	 */
	public static void serviceRecordStop(boolean isCancel)
	{
		// The boolean becomes 1 for cancel and 0 otherwise.
		PocNative.serviceRecordStop(isCancel?1:0);
	}

	/*
	 *  语音播放开始
	 */
	public static void serviceRecordPlayStart(String code, String resId)
	{
		PocNative.serviceRecordPlayStart(code, resId);
	}

	public static void serviceRecordPlayStartLocal(String code, String resId,
										 byte[] amr, int amrLen)
	{
		// Like the recording variant, local playback also passes an AMR buffer with its length.
		PocNative.serviceRecordPlayStartLocal(code, resId, amr, amrLen);
	}

	/*
	 * 语音播放停止
	 */
	public static void serviceRecordPlayStop()
	{
		PocNative.serviceRecordPlayStop();
	}

	/**
	 * 通知engine层录音事件已处理
	 */
	public static void serviceRecActionComplete(){
		// These calls signal to PocNative that the app has handled a recording or an audio event;
		// they take no arguments.
		PocNative.serviceRecActionComplete();
	}

	/**
	 * 通知engine层音频事件已处理
	 */
	public static void serviceAudioActionComplete(){
		PocNative.serviceAudioActionComplete();
	}

	/**
	 * 获取engine音频数据－－解码
	 * @param data
	 * @param len
	 */
	public static void serviceAudioPlayerData(byte[]data, int[]len)
	{
		// len is an array so that PocNative can report the decoded length through it.
		PocNative.serviceAudioPlayerData(data, len);
	}

	/**
	 * 把本地数据交给engine层收发
	 * @param data
	 * @param len
	 */
	public static void serviceAudioRecorderData(byte[]data, int len)
	{
		// The recorded buffer and its length are passed to PocNative by value.
		PocNative.serviceAudioRecorderData(data, len);
	}

	/*
	 * DM SERVICE函数
	 * 		账号管理
	 */
	/**
	 * 注册
	 * @param dmCenterIP	dmcenter ip
	 * @param user			注册用户信息
	 * @return
	 */
	public static int serviceUserInfoRegister(String dmCenterIP,
										Contact user)
	{
		// The DM link starts first. A StructUser is then filled with only imsi, user name,
		// password, display name and phone number, and sent with AccountController.MarketCode.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);

		StructUser u = new StructUser();
		u.imsi = user.getImsi();
		u.user = user.getUser();
		u.password = user.getPwd();
		u.name = user.getDisplayName();
		u.iphonenumber = user.getiPhoneNumber();
		return PocNative.serviceUserInfoRegister(u, AccountController.MarketCode);
	}

	public static int serviceUserInfoUnregister(String dmCenterIP,
										  String ipocid, String password)
	{
		// Unregister starts the DM link and then forwards the ipocid and password.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoUnregister(ipocid, password);
	}

	public static int serviceUserInfoGet(String dmCenterIP, String version,
								   String imei)
	{
		// Starts the DM link, then queries by imei alone.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoGet("", imei);
	}

	/**
	 *
	 * @param settingType 0:POC_USER_SETTING_STATE
	 * @param setting	0:POC_USER_STATE_ON,1:POC_USER_STATE_BUSY,2:POC_USER_STATE_OFF,3:POC_USER_STATE_INVISIBLE
	 * @return
	 */
	public static int serviceUserInfoSetting(int settingType,int setting)
	{
		// Both int codes go to PocNative unchanged; their meanings are listed in the doc comment.
		return PocNative.serviceUserInfoSetting(settingType,setting);
	}

	public static int serviceUserInfoUpdate(String dmCenterIP, Contact user)
	{
		// Every profile field is copied from the Contact, with its job mapped to the trade field.
		// The DM link is started only after the struct is built, just before the update call.
		StructUser u = new StructUser();
		u.ipocid = user.getIpocId();
		u.user = user.getUser();
		u.password = user.getPwd();
		u.name = user.getDisplayName();
		u.iphonenumber = user.getiPhoneNumber();
		u.iemail = user.getiEmail();
		u.imsn = user.getiMsn();
		u.iqq = user.getiQq();
		u.photo = user.getPhoto();
		u.photoId = user.getPhotoId();
		u.tag = user.getTag();
		u.birthday = user.getBirthday();
		u.sex = user.getSex();
		u.referrer = user.getReferrer();
		u.address = user.getAddress();
		u.hobby = user.getHobby();
		u.trade = user.getJob();
		u.university = user.getUniversity();
		u.corporation = user.getCorporation();

		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoUpdate(u);
	}

	public static int serviceUserInfoGetIpocid(String dmCenterIP,
										 String username, String password)
	{
		// Both wrappers start the DM link, then forward their credentials or ipocid.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoGetIpocid(username, password);
	}

	public static void serviceUserIntegral(String dmCenterIP, String ipocid)
	{
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		PocNative.serviceUserIntegral(ipocid);
	}

	public static int serviceGiftListGet()
	{
		// This and the gift wrappers below forward their arguments to PocNative unchanged and
		// return its result code; the results arrive later as EVENT_GIFT_* events.
		return PocNative.serviceGiftListGet();
	}

	/*
	 * ipocid       用户IPOCID
	 * giftid       礼物ID
	 * count        赠送数量
	 * roomid       聊天室ID
	 * content      附加消息
	 * toall        是否通知全部
	 */
	public static int serviceGiftSend(String ipocid,int giftid,int count,String roomid,String content,int toall)
	{
		return PocNative.serviceGiftSend(ipocid,giftid,count,roomid,content,toall);
	}

	/*
	 *        ipocid       接收人IPOCID
	 *         ipocname     接收人IPOCNAME
	 *         giftid       礼物ID
	 */
	public static int serviceGiftSendTry(String toid, String toname, int giftid)
	{
		return PocNative.serviceGiftSendTry(toid,toname,giftid);
	}

	/*
	 * 	ipocid       接收人IPOCID
	 * 	giftid       礼物ID
	 * 	topNum       读取排行榜前N条记录，不包括列表集合在内
	 */
	public static int serviceGiftListTopUser(String ipocid, int giftid, int topNum)
	{
		return PocNative.serviceGiftListTopUser(ipocid,giftid,topNum);
	}

	/*
	 * 礼物数量类型统计
	 */
	public static int serviceGiftListCount()
	{
		return PocNative.serviceGiftListCount();
	}

	/*
	 * 礼物集收入纪录
	 * giftid 礼物类型题，０为全类型
	 * numBegin 起始记录数
	 * numOffset 偏移纪录数
	 */
	public static int serviceGiftListRecordRecv(int giftid, int numBegin, int numOffset)
	{
		return PocNative.serviceGiftListRecordRecv(giftid,numBegin,numOffset);
	}

	/*
	 * 礼物集支出纪录
	 * giftid 礼物类型题，０为全类型
	 * numBegin 起始记录数
	 * numOffset 偏移纪录数
	 */
	public static int serviceGiftListRecordSent(int giftid, int numBegin, int numOffset)
	{
		return PocNative.serviceGiftListRecordSent(giftid,numBegin,numOffset);
	}
	/*
	 *         Engine SERVICE函数 
	 * 
	 *         清除聊天室的所有rwl
	 */
	public static void serviceChatRoomCleanRwl(String session_code)
	{

		// The room's session code becomes its session id before its entries are cleared.
		int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(session_code);
		PocNative.serviceChatRoomCleanRwl(sessionIndex);

	}

	public static void serviceChatRoomDelRwl(String session_code, String[] ipocid)
	{
		int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(session_code);
		// Each ipocid becomes a StructUser with only ipocid set. An empty array sends an empty
		// array, and a null ipocid array throws NullPointerException.
		StructUser stru[] = new StructUser[ipocid.length];
		for (int i = 0; i < ipocid.length; i++)
		{
			StructUser str = new StructUser();
			str.ipocid = ipocid[i];
			stru[i] = str;
		}
		PocNative.serviceChatRoomDelRwl(sessionIndex, stru);
	}

	public static int serviceUserInfoAccountCheck(String dmCenterIP, String imsi,
											String imei)
	{
		// The account check starts the DM link, then sends imsi and imei.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoAccountCheck(imsi, imei);
	}

	/*
	 * dmCenterIP	dmcenter ip
	 * @param phonenumber 号码
	 * @param displayname 可见名称
	 * @param tempcode	临时密码
	 * @param password 用户密码
	 */
	public static int serviceUserInfoRegisterByPhoneNumber(String dmCenterIP, String phonenumber,String displayname,String tempcode, String password,String marketcode)
	{
		// The phone registration, account recovery and temporary code wrappers each start the DM
		// link before forwarding their fields.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoRegisterByPhoneNumber(phonenumber, displayname, tempcode, password, marketcode);
	}

	/*
	 * dmCenterIP	dmcenter ip
	 * @param phonenumber 手机号码
	 * @param tempcode 临时密码
	 * @param password 用户密码
	 */
	public static int serviceUserInfoGetbackAccountByPhoneNumber(String dmCenterIP, String ipocid,String phonenumber,String tempcode, String password_new)
	{
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoGetbackAccountByPhoneNumber(ipocid, phonenumber, tempcode, password_new);
	}

	public static int serviceUserInfoGenerateTempCodeByPhoneNumber(String dmCenterIP, String phonenumber)
	{
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoGenerateTempCodeByPhoneNumber(phonenumber);
	}

	/**
	 * 绑定短信接口
	 * @param phoneNum 	手机号码
	 * @return 错误从StructSystemError 获取
	 */
	public static int serviceUserInfoBindPhoneNumTempCode(String phoneNum)
	{
		// Takes no DM address and, unlike the wrappers above, does not call serviceEngineDmStart
		// first; the same holds for the referer and phone update calls below.
		return PocNative.serviceUserInfoBindPhoneNumTempCode(phoneNum);
	}

	/**
	 * @param ipocid ipocid
	 * @param password 旧密码
	 * @param password_new 新密码
	 * @return 错误从StructSystemError 获取
	 */
	public static int serviceUserInfoSetPassword(String dmCenterIP, String ipocid,String password, String password_new)
	{
		// The DM link is started before the old and new passwords are sent.
		PocNative.serviceEngineDmStart(dmCenterIP, 4001);
		return PocNative.serviceUserInfoSetPassword(
					ipocid,
					password,
					password_new
		);
	}

	/**
	 * 设置推荐人
	 * @param refererId
	 * @return 错误从StructSystemError 获取
	 */
	public static int serviceUserInfoSetReferer(String refererId)
	{
		return PocNative.serviceUserInfoSetReferer(refererId);
	}

	/***
	 * 更换手机号码
	 * @param phoneNum
	 * @param tempCode
	 * @param password
	 * @return
	 */
	public static int serviceUserInfoUpdatePhoneNum(String phoneNum,
											  String tempCode,String password){
		return PocNative.serviceUserInfoUpdatePhoneNum(phoneNum,tempCode,password);
	}

	//        标签兴趣爱好列表
	public static int serviceUserInfoTagsHobby(int version)
	{
		// The local tag list version goes to PocNative; results arrive as
		// EVENT_INFO_USER_INFO_TAGS_* events.
		return PocNative.serviceUserInfoTagsHobby(version);
	}

	//        标签行业列表
	public static int serviceUserInfoTagsTrade(int version)
	{
		return PocNative.serviceUserInfoTagsTrade(version);
	}

	//        搜索大学列表
	public static int serviceUserInfoTagsUniversitySearch(String keyword,
												int numBegin, int numMax)
	{

		// The keyword and paging bounds are forwarded unchanged.
		return PocNative.serviceUserInfoTagsUniversitySearch(keyword, numBegin,
			numMax);
	}

	public static void serviceOMReport(int reportType, String reportUsrId,
								String reportResId, String reportContent)
	{

		// All four report fields are forwarded unchanged.
		PocNative.serviceOMReport(reportType, reportUsrId, reportResId,
			reportContent);

	}

	
	/*
	 *         Engine SERVICE函数 
	 * 
	 *         contact
	 * 
	 */
	/**
	 * list_version 本地通讯录版本
	 */
	public static int serviceContactGet(String list_version)
	{

		// The stored KEY_CONTACT_LIST_VERSION is loaded into
		// ContactController.contact_list_version, with null or an empty value becoming "0". That
		// stored value is not sent; the request uses list_version.
		ContactController.contact_list_version = new IOoperate(Util.getContext()).getString("KEY_CONTACT_LIST_VERSION");
		if( ContactController.contact_list_version == null
				|| (ContactController.contact_list_version != null && ContactController.contact_list_version.equals("")) ){
			ContactController.contact_list_version = "0";
		}

		// A null or empty list_version is sent as "0"; a value such as "12" is sent unchanged.
		if (list_version == null || list_version.length() == 0)
		{
			list_version = "0";
		}
		return PocNative.serviceContactGet(list_version);
	}

	/**
	 * contact_ipocid 联系人IPOCID
	 * @return
	 */
	public static int serviceContactPhotoidGet(String contact_ipocid){
		return PocNative.serviceContactPhotoidGet(contact_ipocid);
	}

	/**
	 * 偏好联系人列表
	 */
	public static int serviceContactPreferTreeGet(){
		return PocNative.serviceContactPreferTreeGet();
	}

	/**
	 * contact_ipocid 联系人IPOCID
	 * version 本地通讯录版本
	 */
	public static int serviceContactInfo(String contact_ipocid, String version)
	{
		// As in serviceContactGet, a null or empty version is sent as "0".
		if (version == null || ((String) version).length() == 0)
		{
			version = "0";
		}
		return PocNative.serviceContactInfo(contact_ipocid,version);
	}

	/**
	 * “通讯录 里面用户的IPocid” List
	 */
	public static int serviceContactInfoM(StructUser[] contacts)
	{
		
		// The array of contacts is passed whole; serviceContactInfoMTerminate ends that request
		// through PocNative.
		return PocNative.serviceContactInfoM(contacts);
	}

	public static void serviceContactInfoMTerminate()
	{
		PocNative.serviceContactInfoMTerminate();
	}

	/**
	 * contact_ipocid 联系人IPOCID
	 * contact_name 联系人姓名
	 * myPhotoId 我的头像ID
	 * message 用户信息
	 */
	public static int serviceContactAdd(String contact_ipocid, String name,String myPhotoId, String message)
	{

		// Adding a contact and confirming an add forward their fields unchanged; the outcomes come
		// back as the relation invite and confirm events.
		return PocNative.serviceContactAdd(contact_ipocid, name, myPhotoId,message);
	}

	/**
	 * contact_ipocid 联系人IPOCID
	 * accept     是否同意联系人请求
	 * message  发送邀请 为null  发送确认 不为null返回信息
	 */
	public static int serviceContactAddConfirm(String contact_ipocid,String contact_name, int accept, String message)
	{

		return PocNative.serviceContactAddConfirm(contact_ipocid, contact_name,accept, message);
	}
	
	/**
	 * contact_ipocid 联系人IPOCID
	 * 
	 * 联系人删除
	 */
	public static int serviceContactDelete(String contact_ipocid)
	{
		// Deletes by ipocid; the result comes back as EVENT_INFO_CONTACT_DEL with the ipocid as
		// payload.
		return PocNative.serviceContactDelete(contact_ipocid);
	}

	/**
	 * keyword 关键字
	 * iBeginNum 起始记录数
	 * iExpetedNum 偏移纪录数
	 */

	public static int serviceContactSearch(String keyword, int iBeginNum,
									 int iExpetedNum, int isFirst)
	{
		// The keyword, paging values and isFirst flag go to PocNative unchanged.
		return PocNative.serviceContactSearch(keyword, iBeginNum, iExpetedNum, isFirst);
	}

	/**
	 * sex 性别
	 * locationX 经度
	 * locationY 纬度
	 * beginNum 开始读取条数
	 * expectedNum 读取条数
	 */
	public static void serviceContactSearchLocation(int sex, String locationX, String locationY,
											int beginNum, int expectedNum,int isFirst)
	{
		// Coordinates are passed as Strings, with sex, paging and isFirst as ints.
		PocNative.serviceContactSearchLocation(sex, locationX,locationY,beginNum,expectedNum,isFirst);
	}

	/**
	 *  ipocid 电话薄里面的所有好友IPOCID (包含了非POC用户)
	 *
	 *  电话薄同步----get代码，同步所有好友的 IPocId, 电话薄里面还没有POC用户的，代码照常传 IPhoneNumber。
	 *  add 联系人，不用再发送任何电话信息了，诸如，IPhoneNumber，都是为了能够保证了同步联系人在线状态的
	 */
	public static int serviceContactSync(StructUser[] newPb,StructUser[]oldPb)
	{
		// The new and old phone book snapshots are both sent, so the comparison is done by
		// PocNative.
		return PocNative.serviceContactSync(newPb,oldPb);
	}

	/**
	 * contactIpocId 好友ipocid
	 * remark 备注
	 *
	 * @return 错误从StructSystemError 获取
	 */
	public static int serviceContactRemark(String contactIpocId,String remark){
		// The remark result comes back as EVENT_INFO_CONTACT_REMARK.
		return PocNative.serviceContactRemark(contactIpocId, remark);
	}

	/**
	 * 分享好友给他人
	 * ipocid 分享的好友
	 */
	public static void serviceContactRecommendationLink(String ipocid) {
	    // Returns nothing; the outcome arrives as EVENT_CONTACT_RECOMMENDATION_LINK.
	    PocNative.serviceContactRecommendationLink(ipocid);
	}
	/*
	 * 
	 *         Engine SERVICE函数 
	 * 
	 *         聊天室
	 * 
	 */
	/**
	 * 推荐聊天室
	 */
	public static int serviceChatRoomsRecommendGet()
	{

		return PocNative.serviceChatRoomsRecommendGet();
	}

	/**
	 * flag 0 or 1
	 */
	public static int serviceChatRoomsRecommendAllow(boolean allow)
	{

		// The boolean becomes 1 to allow and 0 to refuse.
		return PocNative.serviceChatRoomsRecommendAllow(allow?1:0);
	}

	/**
	 *  聊天室订阅树
	 */
	public static int serviceChatRoomsTree()
	{
		// The tree result arrives as EVENT_INFO_CHATROOM_TREE.
		return PocNative.serviceChatRoomsTree();
	}

	/**
	 * sessionCode SESSIONCODE
	 * message 短信内容
	 * msgType  0为文字，3为图片ID
	 */
	public static void serviceChatRoomMessageSend(String sessionCode, String message,int msgType)
	{
		// The session code becomes a session id, and PocNative receives msgType before the
		// message, the reverse of this method's parameter order.
		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		PocNative.serviceChatRoomMessageSend(sessionIndex, msgType,message);
	}

	/**
	 * sessionCode
	 * 插麦
	 */
	public static void serviceChatRoomsManagerInsert(String sessionCode)
	{

		// Insert, grab, shut-up, kick and point each convert the session code to a session id
		// before calling PocNative.
		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		PocNative.serviceChatRoomsManagerInsert(sessionIndex);
	}

	/**
	 * sessionCode
	 * 抢麦--即点名
	 */
	public static void serviceChatRoomsManagerGrab(String sessionCode)
	{
		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		PocNative.serviceChatRoomsManagerGrab(sessionIndex);
	}
	
	/**
	 * sessionCode
	 * ipocid
	 * name
	 */
	public static void serviceChatRoomsManagerShutup(String sessionCode,
											   String ipocid, String name)
	{

		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		PocNative.serviceChatRoomsManagerShutup(sessionIndex,ipocid,name);
	}

	/**
	 * 查询联系人在线状态
	 */
	public static int serviceContactStatusGet(String contacts)
	{

		// The contacts String is forwarded as is; the status result comes back as
		// EVENT_CONTACT_GET_ONLINE_STATUS.
		return PocNative.serviceContactStatusGet(contacts);
	}

	/**
	  * 查询联系人所在群
	 * @param ipocid
	 */
	public static int serviceContactFollowRoom(String ipocid){
		// The rooms a contact follows arrive later as EVENT_CONTACT_FOLLOW_CHATROOM.
		return PocNative.serviceContactFollowRoom(ipocid);
	}

	/**
	 * 位置上报并查询周围情况
	 */
	public static int serviceLocationReport(String ipocid, String latitude, String longitude)
	{

		// The location result is handled through IpocServices.locationReportEvent in
		// handleMessage.
		return PocNative.serviceLocationReport(ipocid,latitude,longitude);
	}

	/**
	 * sessionCode
	 * ipocid
	 * name
	 */
	public static void serviceChatRoomsManagerKick( String sessionCode, String ipocid, String name)
	{
		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		 PocNative.serviceChatRoomsManagerKick(sessionIndex,ipocid,name);
	}

	/**
	 * sessionCode
	 * setHungVoice
	 * setHungMessage 
	 */
	public static void serviceChatRoomsHung(String sessionCode, boolean setHungVoice, boolean setHungMessage)
	{
		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		// Each boolean becomes 1 when set and 0 otherwise, in voice then message order.
		PocNative.serviceChatRoomsHung(sessionIndex,setHungVoice?1:0,setHungMessage?1:0);
	}
	
	/**
	 * sessionCode
	 * ipocid
	 * name
	 */
	public static void serviceChatRoomsManagerPoint(String sessionCode, String ipocid, String name)
	{

		final int sessionIndex = PocNative.serviceGetSessionIdBySessionCode(sessionCode);
		PocNative.serviceChatRoomsManagerPoint(sessionIndex,ipocid,name);
	}

	/**
	 * keyword 关键字
	 * sort  排序 仅供测试
	 * begrecordnum  起始纪录数
	 * offrecordnum 偏移纪录数
	 */

	public static int serviceChatRoomSearch(String keyword,int sort,int begrecordnum,int offrecordnum)
	{
		// Sort and paging values are forwarded unchanged.
		return PocNative.serviceChatRoomSearch(keyword, sort, begrecordnum, offrecordnum);
	}

	/**
	 * croomid 聊天室号码
	 * flag 0,1
	 */

	public static int serviceChatRoomSubscript(String croomid, boolean toSubscript)
	{

		// true sends 1 to subscribe and false sends 0.
		return PocNative.serviceChatRoomSubscript(croomid,toSubscript?1:0);
	}

	/**
	 * result 结果 0:同意;其他:不同意
	 * confrimIpocId 聊天室确认ipocid
	 * CroomId 聊天室ID
	 * content 附加信息
	 */

	public static int serviceChatRoomConfrim(int result, String confrimIpocId,
									   String CroomId, String content)
	{
		// The result code goes to PocNative as given; 0 means agree, as the doc comment states.
		return PocNative.serviceChatRoomConfrim(result, confrimIpocId, CroomId, content);
	}

	/**
	 *flag 标志 0:退出; 1:同意; 2:拒绝
	 *ipocids 多个没有分隔符
	 *CroomId 聊天室ID
	 */
	public static int serviceChatRoomModify(int flag, String confrimIpocId, String CroomId)
	{
		// The flag values are listed in the doc comment and pass through unchanged.
		return PocNative.serviceChatRoomModify(flag, confrimIpocId, CroomId);
	}

	/**
	 *CroomId 聊天ID
	 *content 申请附言
	 */
	public static int serviceChatRoomApply( String CroomId , String content)
	{

		// Apply and exit forward the room id, and apply also sends its message; their results
		// return as raw codes through handleMessage.
		return PocNative.serviceChatRoomApply( CroomId, content);
	}

	/**
	 * CroomId 聊天室ID
	 */

	public static int serviceChatRoomExit(String CroomId)
	{
		return PocNative.serviceChatRoomExit(CroomId);
	}

	public static void serviceChatRoomGiftRankList(String croomid)
	{
		// The rank list arrives as EVENT_CHATROOM_GIFT_RANK_LIST.
		PocNative.serviceChatRoomGiftRankList(croomid);
	}

	/**
	 *CroomId 聊天室ID
	 *version 公告版本
	 */
	public static int serviceChatRoomThreadGet( String CroomId , int version)
	{
		// The thread version and content go to PocNative unchanged.
		return PocNative.serviceChatRoomThreadGet( CroomId, version);
	}

	/**
	 *CroomId 聊天室ID
	 *Content 公告内容
	 */

	public static int serviceChatRoomThreadPut(String CroomId , String Content)
	{
		return PocNative.serviceChatRoomThreadPut( CroomId, Content);
	}

	public static void serviceMessageGet()
	{
		// Message and notice fetches take no arguments; their results arrive as EVENT_INFO_MESSAGE
		// and EVENT_INFO_NOTICE_LIST.
		PocNative.serviceMessageGet();
	}
	/*
	 * 
	 *         Engine SERVICE函数 
	 * 
	 *         获取最新通告
	 * 
	 */

	public static void serviceNoticeGet()
	{
		PocNative.serviceNoticeGet();
	}

	/*
	 * 
	 *         Engine SERVICE函数 
	 * 
	 *         图片上传下载
	 * 
	 */

	/**
	 * 图片上传
	 * @param id
	 * @param url 路径
	 * @param type
	 * @param buf :图片
	 * @param len
	 * @return
	 */
	public static int serviceImageUpload(int[] id, String url, String type, byte[] buf, int len)
	{
		// id is an array that PocNative receives as is, with the buffer and its length.
		return PocNative.serviceImageUpload(id, url, type, buf, len);
	}

	/**
	 * 图片下载
	 * @param type
	 * @param url
	 * @return
	 */
	public static int serviceImageDownload(int[] type, String url)
	{
		// type is likewise an array handed to PocNative with the URL.
		return PocNative.serviceImageDownload(type, url);
	}

	public static void serviceImageTerminate()
	{
		PocNative.serviceImageTerminate();
	}

	/*
	 	 *  聊天室群主功能
	 
		 *  icroom_id 聊天室id
		 *  iflag 标志
		 *  iclosed 省略了，既没有set也没有remove的"closed"这个标签，就是代表了没有第二个参数了。
		 *  iname 诸如：“广东广州论坛”
		 *  ifounder 群主（可选）
		 *  icontent 附加信息
	 */

	public static int serviceChatRoomPrivateCreate(StructChatRoomMemberInfo info,String code)
	{
		// The private chatroom wrappers pass their StructChatRoomMemberInfo as is; create also
		// sends a code.
		return PocNative.serviceChatRoomPrivateCreate(info,code);
	}

	public static int serviceChatRoomPrivateUpdate(StructChatRoomMemberInfo info)
	{
		return PocNative.serviceChatRoomPrivateUpdate(info);
	}

	public static int serviceChatRoomPrivateMemberAdd(
		StructChatRoomMemberInfo info)
	{
		return PocNative.serviceChatRoomPrivateMemberAdd(info);
	}

	public static int serviceChatRoomPrivateMemberDel(
		StructChatRoomMemberInfo info)
	{
		return PocNative.serviceChatRoomPrivateMemberDel(info);
	}

	public static int serviceChatRoomPrivateSettingGet(String Croomid)
	{
		return PocNative.serviceChatRoomPrivateSettingGet(Croomid);
	}

	/*
	 * 
	 * 群功能开关接口
		    ipocid        : 用户IPOCIP ID（登录用户）（可选）
		    croomid       :  群ID或群成员ID
		    imicrophone   :  发声开关
		    imessaging    :   消息开关
		    iapplications :    游戏开关
	 * 
	 */
	public static void serviceChatRoomSettingSet( String croomid ,boolean allowSpeak,boolean allowMessage
			,boolean allowGame)
	{
		// The flags are inverted, with allow sent as 0 and deny as 1. For example, allowSpeak
		// true, allowMessage false and allowGame true send 0, 1, 0.
		PocNative.serviceChatRoomSettingSet(croomid,allowSpeak?0:1,allowMessage?0:1,allowGame?0:1);
	}

	public static void serviceResourcePhotoGet(String code, String photoId, int size)
	{
		// The session code, photo id and size go straight to PocNative.
		PocNative.serviceResourcePhotoGet(code,photoId,size);
	}

	public static void serviceResourcePhotoGetTerminate()
	{
		PocNative.serviceResourcePhotoGetTerminate();
	}

	/**
	 * @param photoId 如果为空，则是删除头像操作
	 */
	public static void serviceResourcePhotoChange(String photoId)
	{
		// The photo id is forwarded unchanged; the doc comment gives an empty id the meaning of
		// removing the photo.
		PocNative.serviceResourcePhotoChange(photoId);
	}

	public static void serviceResourceUpload(int resType, byte[] image, int imageLen, String content)
	{
		// The upload sends the resource type, image bytes, length and content text.
		PocNative.serviceResourceUpload( resType, image, imageLen, content );
	}

	public static void serviceResourceRemove(int resType, String resId)
	{
		// Removal needs only the resource type and id.
		PocNative.serviceResourceRemove( resType, resId );
	}

	/**
	 * 访问当前登录用户的波段列表
	 * @param resType :SERVICE_RESOURCE_TYPE_XXX
	 */
	public static void serviceResourceListGet(int resType)
	{
		// The resource type selects which list PocNative returns through EVENT_RESOURCE_LIST_GET.
		PocNative.serviceResourceListGet( resType );
	}

	/**
	 * (可以访问属于当前登录用户的波段页)
	 * @param resType :SERVICE_RESOURCE_TYPE_XXX
	 * @param hitType RESOURCE_RESID_TYPE_XXXX
	 * @param sex  性别  0:female,1:male (资源类型0,没有性别服务)
	 */
	public static void serviceResourceHitTop(int resType, int hitType,int sex)
	{
		// The hit type and sex are forwarded unchanged.
		PocNative.serviceResourceHitTop( resType, hitType, sex);
	}

	/**
	 * 访问 当前用户对波段 reply 过的波段列表
	 * @param resType :SERVICE_RESOURCE_TYPE_XXX
	 * @param resid
	 * @param sex  性别  0:female,1:male (资源类型0,没有性别服务)
	 */
	public static void serviceResourceHitMine(int resType, String resid,int sex)
	{
		// The resource type, id and sex are forwarded as given.
		PocNative.serviceResourceHitMine(resType,resid,sex);
	}

	/**
	 * 波段页中获取reply list
	 * @param resType :SERVICE_RESOURCE_TYPE_XXX
	 */
	public static void serviceResourceNotesGet(int resType, String resId, int numBegin, int numCount)
	{
		// The resource type, id and paging values are forwarded for the notes query.
		PocNative.serviceResourceNotesGet(resType, resId, numBegin, numCount );
	}

	/*
	 * 				 request  服务器端删除波段带删除的回复接口

		  resType(RESOURCE_XXXX):
		  	  			资源类型，说明：0-8渠道保留，4-个人波段
		  	  			详见 返回码与标志
		  resId(RESOURCE_RESID_TYPE_XXXX):
		                                 资源ID，说明：【type】=0(写boardcode，全板块删除)
		                                               【type】=2(photo的resid，删除photo波段，是photo,也是bc，全删)
		                                               【type】=3(photo的resid，删除photo波段，是bc，但不是photo，只删除bc)
					【type】=4(resId_xxx，删除个人版块，强制全删)
									resid 资源ID
		 noteId:
		                        板块resid	type=0, （资源类型0,noteid无效），如果type！=0,noteid有效
		 						主题贴noteid  type={2,3}	主题贴noteid 联合rstype=数字决定全删,还是只删除bc
		 						回复贴ntrid	 type=4, （资源类型4,）个人版块的话有nid（noteid）,noteid同ntrid的话，强制全删）
	 *
	 */
	public static void  serviceResourceNoteRemove(int resType, String resId,String noteId,String noteReplyId)
	{
		// All four identifiers pass through; the doc comment above describes how type and ids
		// combine.
		PocNative.serviceResourceNoteRemove(resType, resId, noteId, noteReplyId);
	}

	/**评分接口
	 * resType : SERVICE_RESOURCE_TYPE_XXX
	 */
	public static void serviceResourceNoteScore(int resType, String resId, String score, String content)
	{
		// Score, comment and reply forward their fields; their results come back as
		// EVENT_RESOURCE_COMMENT_* events.
		PocNative.serviceResourceNoteScore(resType, resId, score, content);
	}

	/**评论接口
	 * resType : SERVICE_RESOURCE_TYPE_XXX
	 */
	public static void serviceResourceNoteComment(int resType, String img_id, String content)
	{
		PocNative.serviceResourceNoteComment(resType, img_id, content);
	}

	/**回复接口
	 * resType : SERVICE_RESOURCE_TYPE_XXX
	 */
	public static void serviceResourceNoteReply(int resType, String resId, String img_id, String content)
	{
		PocNative.serviceResourceNoteReply(resType, resId, img_id, content);

	}

		// 我的动向  整合了 service 帖主 、波段、评分、评论、回复， 因此这里 较为复杂
	public static void serviceMyNews(int numBegin, int numCount){
		// Paging values are forwarded, and results arrive as EVENT_MY_NEWS.
		PocNative.serviceMyNews(numBegin,numCount);
	}

	public static void serviceChatRoomGiftRoseGet(){
		PocNative.serviceChatRoomGiftRoseGet();
	}

	/*==============================
	微博相关开始
	*=================================*/

	public static void serviceWeiboBindInfo(int category){
	    // The category selects which Weibo binding is queried or confirmed.
	    PocNative.serviceWeiboBindInfo(category);
	}

	public static void serviceWeiboBindConfirm(int category, String codeToken, String codeSecret){
	     PocNative.serviceWeiboBindConfirm(category, codeToken, codeSecret);
	}

	public static void serviceWeiboSend(int[] categorys, String content, int resType, String resId,byte[]data) {
	    // A null categorys array sends nothing. Otherwise its length is passed alongside it, and a
	    // null data buffer is sent with length 0.
	    if (categorys!=null) {
            PocNative.serviceWeiboSend(categorys, categorys.length, content, resType, resId,data,data==null?0:data.length);
        }

	}

	/*=========== 运营相关开始=================*/

	public static int serviceCoinCharge(String cardno, String cardpwd, String cardtype, int money)
	{
		// Card details and the amount are forwarded; the result arrives as EVENT_COIN_CHARGE.
		return PocNative.serviceCoinCharge( cardno, cardpwd, cardtype, money );
	}

	/**
	 * @param zpassword 支付密码
	 * @param to 转账ipocid
	 * @param content 转账附言
	 * @param amount 转账周波数
	 */
	public static int serviceCoinSend(String zpassword, String to, String content, int amount)
	{
		// The pay password, recipient, note and amount are forwarded; the result arrives as
		// EVENT_COIN_SEND.
		return PocNative.serviceCoinSend( zpassword, to, content, amount );
	}

	/*=========== 游戏  开始=================*/
	public static void serviceGameLaunch(int which, String roomid, int level)
	{
		// The game wrappers pass their room ids and values to PocNative, and the outcomes return
		// as EVENT_GAME_* events.
		PocNative.serviceGameLaunch(which, roomid, level);
	}

	public static void serviceGameJoin(String roomid)
	{
		PocNative.serviceGameJoin(roomid);
	}

	public static void serviceGameReportPro(String roomid, int pro)
	{
		PocNative.serviceGameReportPro(roomid, pro);
	}

	public static void serviceGameResult()
	{
		PocNative.serviceGameResult();
	}
	
/*
///////////////////////////////////////////////////////////////////////////////////////////
*
*                        CONTROL函数
*
* 	 
* 				SendMessage              MMI事件传递
* 					
*/
	public static void SendMessage(int eventId, int arg, Object obj)
	{
		// The audio cases run synchronously on the caller's thread, while every other id goes
		// through the handler and runs later on its Looper thread.
		switch (eventId)
		{

/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			// arg 0: 语音通话, 1: 录音
			case PocEngine.EVENT_AUDIO_PLAYER_START:

				// An arg other than 0 or 1 matches neither branch, so nothing is started. obj is
				// ignored for all four audio cases.
				if (arg == 0)
				{
					AudioController.PlayerStart();
				} else if (arg == 1)
				{

					AudioController.PlayerStartRec();
				}

				break;

			case PocEngine.EVENT_AUDIO_PLAYER_STOP:

				if (arg == 0)
				{
					AudioController.PlayerStop();
				} else if (arg == 1)
				{
					AudioController.PlayerStopRec();
				}

				break;

			case PocEngine.EVENT_AUDIO_RECORDER_START:
				if (arg == 0)
				{
					AudioController.RecorderStart();
				} else if (arg == 1)
				{
					AudioController.RecorderStartRec();
				}

				break;

			case PocEngine.EVENT_AUDIO_RECORDER_STOP:
				if (arg == 0)
				{
					AudioController.RecorderStop();
				} else if (arg == 1)
				{
					AudioController.RecorderStopRec();
				}

				break;

			default:
				Log.i(PocEngine.class, "eventId" + eventId + "arg1=" + arg);
				// The id, int argument and payload are copied into Message.what, arg1 and obj, the
				// fields that handleMessage reads.
				Message message = new Message();
				message.what = eventId;
				message.arg1 = arg;
				message.obj = obj;
				// sendMessage only queues the event, so SendMessage returns before any controller
				// has run.
				handler.sendMessage(message);
				break;
		}
	}


	/**
	 * Starts false and is set true on the first EVENT_INFO_CONTACT_NOTIFY_TO_SYNC. Nothing in this
	 * class resets it, so the contact sync is requested at most once per process.
	 */
	private static boolean contactIsSynced = false;
}
