/*
 * Controls the account lifecycle of the iPoC client, all through static state: it decides at
 * startup whether to log in, register or show the welcome screen, drives login, logout and
 * registration through PocEngine, and handles the engine's result events. accountCheck reads the
 * stored credentials, the SIM identity and the app version, then calls login, option1 or a server
 * account check. eventUserInfoAccountCheck may then call register, and eventRegister calls login.
 * iState gates each event handler, so a result only takes effect in the state its request set, and
 * numbered TimeOut messages are armed per request and cancelled by the matching event. Successful
 * results are written to the shared preferences through IOoperate, so the next accountCheck can
 * use them.
 */
package cn.com.zenlevik.android.controller;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LaunchActivity;
import cn.com.zenlevik.android.activitys.ViewControlActivity;
import cn.com.zenlevik.android.common.ApnManager;
import cn.com.zenlevik.android.common.Download;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.TimeOut;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.dao.ChannelDao;
import cn.com.zenlevik.android.dao.ContactDao;
import cn.com.zenlevik.android.dao.DBHelp;
import cn.com.zenlevik.android.dao.IMessageDao;
import cn.com.zenlevik.android.dao.SessionListDao;
import cn.com.zenlevik.android.dao.UserDao;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructIpocids;
import cn.com.zenlevik.android.engine.StructParamInfo;
import cn.com.zenlevik.android.engine.StructPocSetting;
import cn.com.zenlevik.android.engine.StructServerCfg;
import cn.com.zenlevik.android.engine.StructTags;
import cn.com.zenlevik.android.engine.StructUser;
import cn.com.zenlevik.android.engine.StructVersion;
import cn.com.zenlevik.android.entity.BgInfo;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.BackgroundListener;
import cn.com.zenlevik.android.interfaces.MessagePushListener;
import cn.com.zenlevik.android.interfaces.PocUserInfoListener;
import cn.com.zenlevik.android.interfaces.PocUserInfoRefererListener;
import cn.com.zenlevik.android.interfaces.PocUserInfoTagsListener;
import cn.com.zenlevik.android.interfaces.PocUserSettingListener;
import cn.com.zenlevik.android.interfaces.VersionCheck;
import cn.com.zenlevik.android.services.BootCompletedReceiver;
import cn.com.zenlevik.android.services.ConnectionChangeReceiver;

import java.util.ArrayList;
import java.util.List;

public class AccountController {
	//iPoC版本类型
	public final static String VERSION_TYPE = "ANDROID 2.0~" ;
	/**
	 * The debug type and code are sent instead of the release ones whenever DEVLOP_MODE is true,
	 * in both versionCheck and toCheckVersion.
	 */
	public final static String DEBUG_VERSION_TYPE = "ANDROID 2.0-D" ;
	//iPoC版本号
	public final static String VERSION_CODE_DEFAULT = "V1.9.9.1 R20121220" ;
	public final static String DEBUG_VERSION_CODE_DEFAULT = "V1.9.9.1 D20121220" ;
	public final static String VERSION_PLATFORM = "ANDROID" ;
	
	/**
	 * MarketCode starts with this value and is sent with every registration by phone number.
	 */
	public final static String MARKET_CODE_HAOLIAN = "AS0001" ;
	public static String DEVLOP_MODE_KEY = "DEVLOP_MODE_KEY" ;
	/**
	 * Picks which version type and code string the version check reports; BackgroundMode
	 * separately reads a stored DEVLOP_MODE_KEY flag instead of this field.
	 */
	public static boolean DEVLOP_MODE = true ;
	
	/**
	 * Set by accountCheck when the installed versionCode is greater than the one stored at the
	 * previous start; it also seeds the new-feature tip and the user-info prompt.
	 */
	public static boolean VERSION_NEW = false ;
	public static String versionInfo = "" ;
	public static String MarketCode =  MARKET_CODE_HAOLIAN ;
	/**
	 * Values of StructVersion.flag that eventVersion switches on; any other flag value is ignored
	 * there.
	 */
	public static final int VERSION_FLAG_IGNORE = 0 ;
	public static final int VERSION_FLAG_OPTION = 1 ;
	public static final int VERSION_FLAG_FORCE = 2 ;

	/**
	 * Result codes passed to eventLogin and on to UserLoginEvent; only LOGIN_SUCCESS brings the
	 * state to online, and eventLogin ignores the other codes it has no case for unless a login is
	 * pending.
	 */
	public static final int LOGIN_SUCCESS = 0 ;
	public static final int LOGIN_FAILED_GENERAL = 1 ;
	public static final int LOGIN_FAILED_NOUSER = 2 ;
	public static final int LOGIN_FAILED_USER_OR_PASSWORD = 3 ;
	public static final int LOGIN_FAILED_IN_BLACKLIST = 4 ;
	public static final int LOGIN_FAILED_SERVER = 5 ;
	public static final int LOGIN_FALIED_ACCOUNT_LIMITED = 6 ;
	public static final int LOGIN_FAILED_TEMP_CODE_EXPIRE = 7 ;
	public static final int LOGIN_FAILED_PWD_DUP = 8 ;
	public static final int LOGIN_FAILED_NO_NETWORK = 9 ;
	
	/**
	 * Values of iState; login only starts from STATE_OFFLINE, and each event handler acts only
	 * when iState holds the state its request set.
	 */
	public static final int STATE_OFFLINE = 0 ;
	public static final int STATE_REGISTERING = 1 ;
	public static final int STATE_LOGINING = 3 ;
	public static final int STATE_ONLINE = 4 ;
	public static final int STATE_LOGOUTING = 5 ;
	//--for user setting type
	public static final int USER_SETTING_DISTRUB = 0 ;
	/**
	 * Setting types for userInfoSetting and eventUserInfoSetting; they select which field of the
	 * user Contact the server's value updates.
	 */
	public static final int USER_SETTING_FOLLOW = 1 ;
	public static final int USER_SETTING_LOCATION = 2 ;
		
	//--key for sharedpreferences
	private static final String iPocId  = "IPOCID" ;
	/**
	 * iPocId and KEY_ID share the same preference key, so either name reads and writes the same
	 * stored id.
	 */
	private static final String KEY_ID = "IPOCID" ;
	public static final String KEY_PWD = "IPOCPWD" ;
	private static final String KEY_IMSI = "IPOCIMSI" ;
	private static final String KEY_NAME = "IPOCNAME" ;
	private static final String KEY_VERSION = "IPOCVERSION" ;
	private static final String KEY_USER_VER = "IPOCUSERVERSION" ;
	private static final String DM_IP = "DMIP";
	private static final String DM_PORT = "DMPORT";
	public static final String IPOC_VOICE_SETTING = "IPOC_VOICE" ;
	public static final String IPOC_ALERT_SETTING = "ALERT_VOICE" ;
	public static final String KEY_AUTOLOGIN = "AUTOLOGIN" ;
	public static final String KEY_READ_LOCALDATA = "READ_LOCALDATA" ;
	/**
	 * The resource text for the tag hint, or the given fallback if the resource can't be read,
	 * wrapped in angle brackets.
	 */
	public static final String TAG_DEFAULT_TXT = "<" + Util.TagDefaultTxt(R.string.edit_tag, "快快编辑自己的个性签名吧！") + ">" ;
	 
	private static String ipoc_id = "";
	private static String ipoc_pwd = "";
	private static String ipoc_name = "";
	private static String ipoc_version = "";
	private static String current_imsi = "" ;
	private static String current_imei = "" ;
	private static int preVersion = 0 ;
	public static boolean isRunning = false ;
	private static boolean isReadLocalData = false ;
	public static boolean isAcceptProtocol = false ;
	//--private parameters
	private static int iState = 0 ;
	/**
	 * Remembers the toExit argument of the last logout, so the no-argument exit() that eventLogout
	 * calls once the server confirms knows whether to shut the app down.
	 */
	private static boolean toExit = false ;
	/**
	 * Set on the first successful eventUserInfoGet and never cleared, so the completion prompt and
	 * the gateway SMS run at most once per process.
	 */
	private static boolean isDataLoad = false ;
	/**
	 * Makes versionCheck send its request only once per process; toCheckVersion ignores this flag.
	 */
	private static boolean isVersionChecked = false ;
	//--outter call back
	private static PocUserSettingListener settingListener = null ;
	/**
	 * Listeners registered by the UI through the setters below; each event handler tests its
	 * listener for null, so events that arrive before registration are dropped.
	 */
	private static MessagePushListener messagePushListener = null ;
	private static PocUserInfoListener userinfoListener = null ;
	private static PocUserInfoRefererListener userinfoRefererListener = null ;
	private static VersionCheck versionCheckListener = null ;
	private static PocUserInfoTagsListener userinfoTagsListener = null ;
	private static BackgroundListener backgroundListener = null ;
	//address book
	private static DataSet dataSet = DataSet.getInstance() ;
	/**
	 * Gateway address and port placed in the SMS built by sendSMStoGate; eventServerCfg overwrites
	 * both when the server sends its configuration.
	 */
	private static String dm_ip = "203.0.113.10";
	private static int dm_port = 4001;
	/**
	 * Holds the unread counts for contacts, system and news messages that eventBackground compares
	 * and updates; eventLogin and BackgroundMode reset them to zero.
	 */
	public static BgInfo info = new BgInfo() ;
	public static boolean autoLogin = true ;
	public static boolean toShowUserInfo = false ;
	/**
	 * Replaces any earlier listener; pass null to stop the callbacks.
	 */
	public static void SetUserSettingListener(PocUserSettingListener listener) {
		settingListener = listener ;
	}
	public static void SetMessagePushListener(MessagePushListener listener) {
		messagePushListener = listener ;
	}
	public static void SetUserInfoListener (PocUserInfoListener listener) {
		userinfoListener = listener ;
	}
	public static void SetUserInfoRefererListener (PocUserInfoRefererListener listener) {
		userinfoRefererListener = listener ;
	}
	public static void SetUserInfoTagsListener (PocUserInfoTagsListener listener) {
		userinfoTagsListener = listener ;
	}
	public static void SetBackgroundListener(BackgroundListener bgListener) {
		backgroundListener = bgListener ;
	}
	public static void setIpocId(String ipocid) {
		ipoc_id = ipocid ;
	}
	public static String getIpocId() {
		return ipoc_id ;
	}
	public static void setIpocPwd(String ipocPwd){
		ipoc_pwd = ipocPwd;
	}
	public static String getIpocPwd(){
		return ipoc_pwd;
	}
	public static int getState(){
		return iState;
	}
	public static String getIpocimsi()
	{
		return current_imsi  ;
	}
	/*---------
	 * main
	 ----------*/
	private static void initLocalData() {
		// Runs only when the stored KEY_READ_LOCALDATA flag is true, which eventLogin sets after a
		// successful login, so an account that has never logged in starts from an empty DataSet.
		// It loads the user, nearby contacts, contacts, channel tree and sessions from the local
		// database, attaches the latest messages to each session, and restores the sound and
		// silent settings.
		if (!isReadLocalData)
			return ;
		try {
			//get user from local data base
			UserDao uDao = UserDao.getInstance(Util.getContext()) ;
			ContactDao cDao = ContactDao.getInstance(Util.getContext()) ;
			dataSet.setUserInfo(uDao.getUserinfo()) ;
			//get nearby contact
			dataSet.appendNearByContactList(cDao.selectNearByContact());
			//get contact
			cDao.getContentResolver() ;
			ArrayList<Contact> contacts = (ArrayList<Contact>) cDao.getAllContactList();
			// An empty local contact list, or any exception below, resets the contact list version
			// that eventLogin later passes to serviceContactGet.
			if (contacts.size() <= 0) {
				ContactController.reset_contact_list_version() ;
			}
			dataSet.setContact(contacts) ;
			//get channel from local data base 
			ChannelDao chDao = ChannelDao.getInstance(Util.getContext()) ;
			chDao.channlTreeRead() ;
			Log.i(AccountController.class, "readDatabase-->contacts_count=" + contacts.size()) ;
			//get message from local data base
			IMessageDao mgDao = IMessageDao.getInstance(Util.getContext()) ;
			SessionListDao sDao = SessionListDao.getInstance(Util.getContext()) ;
			dataSet.setSessionList(sDao.getAllSessionList()) ;
			// Uses the list just stored in dataSet, so each Session object held there receives its
			// own last messages by session code.
			for(Session s : dataSet.getSessionList()) {
				List<IMessage> iMessages = mgDao.getLastMessageBySessionCode(s.getSessionCode()) ;
				s.setMessages(iMessages) ;
			}		
			//get some settings from sharepreference
			IOoperate iOpr = new IOoperate(Util.getContext()) ;
			Util.setSoundAlert(iOpr.getBoolean(IPOC_ALERT_SETTING, true)) ;
			AudioController.setSilent(iOpr.getBoolean(IPOC_VOICE_SETTING, AudioController.isSlient())) ;
		} catch (Exception e) {
			Log.e(AccountController.class, "readDatabase--->exception" + e.toString()) ;
			ContactController.reset_contact_list_version() ;
		}
	}
	/**
	 * Saves the current DataSet user, so callers must set the user in dataSet before calling this.
	 */
	private static void writeDatabase() {
		UserDao userDao = UserDao.getInstance(Util.getContext()) ;
		userDao.setUser(dataSet.getUserInfo()) ;
	}
	/**
	 * Wipes messages, channels with their threads, tree and versions, contacts, sessions, nearby
	 * contacts and the stored user, then clears the account keys in the preferences. It runs when
	 * the SIM identity changes and after registering by phone number, before the new account logs
	 * in.
	 */
	public static void delDataRecord() {
		ContactDao contactDao = ContactDao.getInstance(Util.getContext());
		ChannelDao chDao = ChannelDao.getInstance(Util.getContext()) ;
		IMessageDao mgDao = IMessageDao.getInstance(Util.getContext()) ;
		UserDao userDao = UserDao.getInstance(Util.getContext()) ;
		SessionListDao sessionDao = SessionListDao.getInstance(Util.getContext()) ;
		mgDao.deleteAllMessage() ;
		chDao.delAllChannels() ;
		chDao.delAllChannelThread() ;
		chDao.delAllChannelTree() ;
		chDao.DelAllChannelThreadVersion() ;
		contactDao.deleteAllContact();
		sessionDao.deleteAllSessions() ;
		contactDao.deleteNearByContact();
		userDao.deleteUser();
		IOoperate iOoperate = new IOoperate(Util.getContext());
		cleanConfigFile(iOoperate);
	}
	/**
	 * Nulls the stored id, IMSI, password, name and user version, turns auto login back on and
	 * turns off local-data reading, so the next initLocalData does nothing until a login succeeds
	 * again. A null IOoperate is ignored.
	 */
	public static void cleanConfigFile(IOoperate iOoperate){
		if(iOoperate != null){
			iOoperate.putString(iPocId, null);
			iOoperate.putString(KEY_IMSI, null);
			iOoperate.putString(KEY_PWD, null);
			iOoperate.putString(KEY_NAME, null);
			iOoperate.putString(KEY_USER_VER, null);
			iOoperate.putBoolean(KEY_AUTOLOGIN, true);
			iOoperate.putBoolean(KEY_READ_LOCALDATA, false);
		}
	}
	/**
	 * The listener is always replaced, but the request goes out only on the first call, so later
	 * callers get a result only if the first request's answer is still pending.
	 */
	public static void versionCheck(VersionCheck listener) {
		versionCheckListener = listener ;
		if (!isVersionChecked)
			PocEngine.serviceVersion(dataSet.getSetting().xdm_center_server_ip, ipoc_id, VERSION_PLATFORM, DEVLOP_MODE? DEBUG_VERSION_TYPE:VERSION_TYPE, DEVLOP_MODE? DEBUG_VERSION_CODE_DEFAULT:VERSION_CODE_DEFAULT) ;
		isVersionChecked = true ;
	}
	/**
	 * Same request as versionCheck but sent on every call, regardless of isVersionChecked.
	 */
	public static void toCheckVersion(VersionCheck listener) {
		versionCheckListener = listener ;
			PocEngine.serviceVersion(dataSet.getSetting().xdm_center_server_ip, ipoc_id, VERSION_PLATFORM, DEVLOP_MODE? DEBUG_VERSION_TYPE:VERSION_TYPE, DEVLOP_MODE? DEBUG_VERSION_CODE_DEFAULT:VERSION_CODE_DEFAULT) ;
	}
	/**
	 * Startup path: opens the database writer, loads the stored id, IMSI, password, name,
	 * auto-login flag and version markers, then picks the next step from the SIM's IMSI. The
	 * writer started here is only stopped by exit(true).
	 */
	public static void accountCheck() {
		DBHelp db=DataSet.getLocalDbWriter(Util.getContext());
		db.DBActionStart();
		Log.i(AccountController.class, "accountCheck>>>---------------->>>>>begin") ;
		IOoperate iOpr = new IOoperate(Util.getContext()) ;
		//1-create root folder
		iOpr.createRootFolder() ;
		//2-get cfg file for ipocid,imsi,name
		ipoc_id = iOpr.getString(iPocId) ;
		// The stored IMSI is compared with the SIM's current one below to tell the same subscriber
		// from a changed one.
		String local_imsi = iOpr.getString(KEY_IMSI) ;
		ipoc_pwd = iOpr.getString(KEY_PWD) ;
		ipoc_name = Util.filterDisplayName(iOpr.getString(KEY_NAME)).trim() ;
		//3-get imsi,imei
		current_imsi = Util.getImsi(Util.getContext()) ;
		current_imei = Util.getImei(Util.getContext()) ;
		//3.1-get auto login flag
		autoLogin = iOpr.getBoolean(KEY_AUTOLOGIN, true);
		//4-set ipocversion or not
		ipoc_version = iOpr.getString(KEY_USER_VER) ;
		// preVersion is the versionCode saved at the previous start; the current one is stored
		// right away, so VERSION_NEW is true only on the first start after an upgrade.
		preVersion = iOpr.getInt(KEY_VERSION) ;
		isReadLocalData = iOpr.getBoolean(KEY_READ_LOCALDATA, false) ;
		String packageName = Util.getContext().getPackageName() ;
		int currentVersion = 0 ;
		// If the package lookup fails, currentVersion stays 0 and nothing is stored.
		try {
			currentVersion = Util.getContext().getPackageManager().getPackageInfo(packageName,0).versionCode ;
			iOpr.putInt(KEY_VERSION, currentVersion) ;
		} catch (PackageManager.NameNotFoundException e) {
			;
		}
		Log.i(AccountController.class, "accountCheck>>>---------------->>>>>1") ;
		VERSION_NEW = (currentVersion > preVersion) ;
		// Only an upgrade over an existing account drops and recreates the local tables; a first
		// install with no stored id keeps them.
		if (VERSION_NEW && !Util.isEmpty(ipoc_id))
		{
			//rebuild local tables after an upgrade
			db.dropTable(null) ;
			db.createTable();
		}
		// Both flags follow VERSION_NEW, so after an upgrade the new-function tip and the
		// user-info prompt are shown.
		ChatRoomController.toShowNewFuncTip = VERSION_NEW ;
		toShowUserInfo = VERSION_NEW ;
		Log.i(AccountController.class, "accountCheck>>>---------------->>>>>2") ;
		// No readable IMSI: log in with stored credentials if auto login is on and both id and
		// password exist, otherwise show the welcome screen. Same IMSI as stored: the same rule,
		// except that a missing id or password asks the server by IMSI and IMEI. Different IMSI:
		// wipe all local data first, then ask the server.
		if(current_imsi.equals("")){
			if (autoLogin){
				if(ipoc_id != null && !ipoc_id.equals("") && ipoc_pwd != null && !ipoc_pwd.equals(""))
				{
					login();
				} else {
					option1(ipoc_id);
				}
			} else { //not auto login
				option1(ipoc_id);
			}
		}
		else if (current_imsi.equals(local_imsi))
		{
			//5-normal
			if(ipoc_id != null && !ipoc_id.equals("") && ipoc_pwd != null && !ipoc_pwd.equals("")){
				//login, or open option1
				if (autoLogin)
					login();
				else
					option1(ipoc_id);
			} else {
				//check account on server by imsi
				PocEngine.serviceUserInfoAccountCheck(dataSet.getSetting().xdm_center_server_ip, current_imsi, current_imei) ;
			}
		} else { //different imsi from guest to normal or another one to normal
			//remove old record and check account on server
			delDataRecord() ;
			// The answer arrives in eventUserInfoAccountCheck, which logs in, shows the welcome
			// screen or registers.
			PocEngine.serviceUserInfoAccountCheck(dataSet.getSetting().xdm_center_server_ip, current_imsi, current_imei) ;
		}
		Log.i(AccountController.class, "accountCheck>>>---------------->>>>>end") ;
	}
	
	/**
	 * Does nothing when no LaunchActivity instance exists, so the welcome screen is only opened
	 * while the launch screen is alive.
	 */
	public static void option1(String ipocid) {
		if (LaunchActivity.getInstance() != null) {
			LaunchActivity.getInstance().goToWelcome(ipocid);
		}
	}

	/**
	 * Registers a guest account keyed by the IMSI, which also serves as user name and password.
	 * The display name is the contact tab label plus four IMSI characters: for a 15-character
	 * IMSI, subSequence(10, 14) takes the characters at indexes 10 to 13, leaving out the last
	 * one.
	 */
	public static void register() {
		//register time out
		TimeOut.RegisteTimeOutMessage(2, 30000, null) ;
		// Setting REGISTERING before the request is what lets eventRegister accept the answer;
		// TimeOut message 2, armed above for 30000 ms, is the one eventRegister cancels.
		iState = STATE_REGISTERING ;
		Contact user = new Contact() ;
		user.setImsi(current_imsi) ;
		user.setUser(current_imsi) ;
		user.setPwd(current_imsi) ;
		user.setDisplayName(new StringBuilder(String.valueOf(Util.getString(R.string.main_tab_contact))).append(current_imsi.subSequence(current_imsi.length()-5, current_imsi.length()-1)).toString());
		PocEngine.serviceUserInfoRegister(dataSet.getSetting().xdm_center_server_ip, user) ; 
	}
	
	/**
	 * Acts only when offline, so calls while logging in, online or logging out are ignored;
	 * callers that switch accounts first call exit(false) to return to STATE_OFFLINE. It starts
	 * the background service, loads local data on the first run of the process, fills the engine
	 * settings with the current credentials and starts the engine login.
	 */
	public static void login() {
		Log.i(AccountController.class, "login>>>---------------->>>>>begin") ;
		if (iState == STATE_OFFLINE) {
			toExit = false ;
			Log.i(AccountController.class, "login>>>---------------->>>>>001") ;
			//start service of ipoc now
			startIpocService() ;
			Log.i(AccountController.class, "login>>>---------------->>>>>002") ;
			//init read local data
			if (!isRunning)
				initLocalData() ;
			Log.i(AccountController.class, "login>>>---------------->>>>>003") ;
			// LOGINING is set before any result can arrive, including the immediate failure below,
			// so eventLogin always accepts the outcome of this attempt.
			iState = STATE_LOGINING ;
			StructPocSetting setting = dataSet.getSetting() ;
			//start using GPRS network to access service
			ApnManager.startUsingNetworkFeature(Util.getContext());
			// An empty local address means the server could not be reached, which takes the else
			// branch and reports LOGIN_FAILED_NO_NETWORK through eventLogin, which then exits and
			// notifies the listener.
			setting.local_ip = PocEngine.serviceLocalIp(dataSet.getSetting().xdm_center_server_ip, 4001);
			Log.i(AccountController.class, "login>>>---------------->>>>>004") ;
			// Copies the static credentials into the settings object held by dataSet;
			// servicePocSetting below hands that same object to the engine.
			setting.password = ipoc_pwd  ;
			setting.user_id = ipoc_id ;
			setting.user_name = ipoc_name ;
			
			if(!setting.local_ip.trim().equals("")){
				//login time out
				TimeOut.RegisteTimeOutMessage(0, 30000, null) ;
				Log.i(AccountController.class, "login>>>---------------->>>>>005 ipoc_id="+ipoc_id + " ipoc_name "+ipoc_name) ;
				// The order matters: settings first, then engine start, then login. TimeOut
				// message 0, armed just above, is cancelled by eventLogin.
				PocEngine.servicePocSetting(setting) ;
				PocEngine.serviceEngineStart(dataSet.getSetting().xdm_center_server_ip);
				Log.i(AccountController.class,"IP: "+setting.local_ip);
				PocEngine.serviceLogin() ;
			} else {
				Log.i(AccountController.class, "login>>>---------------->>>>>006") ;
				//no server available now
				eventLogin(AccountController.LOGIN_FAILED_NO_NETWORK) ;
			}
			Log.i(AccountController.class, "login>>>---------------->>>>>end") ;
		} 
	}

	/**
	 * When not online there is nothing to log out of, so the engine is stopped at once. Otherwise
	 * calls are released, a logout is requested and TimeOut message 1 is armed for 1000 ms;
	 * eventLogout cancels it and finishes with exit(), which uses the toExit stored here.
	 */
	public static void logout(boolean toExit) {
		AccountController.toExit = toExit ;
		if (iState != STATE_ONLINE)
			exit() ;
		else {
			iState = STATE_LOGOUTING ;
			SessionController.releaseAllCall(true) ;
			PocEngine.serviceLogout() ;
			//logout time out
			TimeOut.RegisteTimeOutMessage(1, 1000, null) ;
		}
	}
	/**
	 * Uses the toExit field last set by logout; login resets it to false.
	 */
	public static void exit() {
		exit(toExit) ;
	}
	/**
	 * Always goes offline, stops the DM engine and then the main engine, and releases the mobile
	 * data feature. Only when toExit is true does it also clear sounds, stop the service, stop the
	 * database writer, start the background service and end the app.
	 */
	public static void exit(boolean toExit){
		//stop service of ipoc now
		iState = STATE_OFFLINE ;
		Log.i(AccountController.class, "exit >>>>----------->>>>to stop the engine!!") ;
		PocEngine.serviceEngineDmStop() ;
		Log.i(AccountController.class, "exit >>>>----------->>>>to stop the engine111111!!") ;
		PocEngine.serviceEngineStop() ;
		Log.i(AccountController.class, "exit >>>>----------->>>>to stop the engine finished!!") ;
		//stop using GPRS to access service
		ApnManager.stopUsingNetworkFeature(Util.getContext());
		Log.i(AccountController.class, "exit >>>>----------->>>>stopUsingNetworkFeature finished") ;
		if (toExit) {
			Log.i(AccountController.class, "exit >>>>----------->>>>toExit") ;
			Util.clearSound() ;
			stopIpocService() ;
			DataSet.getLocalDbWriter(Util.getContext()).DBActionStop();
			BootCompletedReceiver.startBackgroundService(Util.getContext()) ;
			Util.exit(AccountController.class);
		}
	}
	
	/**
	 * The intent is limited to this app's package, so only the app's own IpocServices service is
	 * started or stopped.
	 */
	private static void startIpocService() {
		Log.i(AccountController.class, "startIpocService!!") ;
		Intent intent = new Intent("cn.com.zenlevik.android.services.IpocServices").setPackage(Util.getContext().getPackageName()) ;
		Util.getContext().startService(intent) ;
	}
	public static void stopIpocService() {
		Log.i(AccountController.class, "stopIpocService!!") ;
		Intent intent = new Intent("cn.com.zenlevik.android.services.IpocServices").setPackage(Util.getContext().getPackageName()) ;
		Util.getContext().stopService(intent) ;
	}
	/**
	 * Needs a non-empty id and an SMS center from the engine, otherwise it only logs. The text
	 * joins the key names with their values, e.g. id 1234 and port 4001 give "IPOCID1234DMIP" +
	 * dm_ip + "DMPORT4001". Send errors are logged and not rethrown.
	 */
	public static void sendSMStoGate() {
		if(ipoc_id != null && !ipoc_id.equals("")){
			String smscneter = PocEngine.serviceSmsCenter() ;
			if(smscneter != null) 
			{
				try {
					String messageText = iPocId + ipoc_id + DM_IP + dm_ip + DM_PORT + dm_port ;
					PendingIntent pi = PendingIntent.getBroadcast(Util.getContext(), 0, new Intent(), 0) ;
					SmsManager sms = SmsManager.getDefault() ;
					sms.sendTextMessage(smscneter, null, messageText, pi, null) ;
					Log.i(AccountController.class, "sendSMStoGate smsCenter=" + smscneter + " smsContent=" + messageText) ;
				} catch (Exception e) {
					Log.i(AccountController.class, e.toString()) ;
				}
			}
		}
		Log.i(AccountController.class, "Send Msg end") ;
	}
	/**
	 * A null or blank number shows the failure toast and returns. The success toast only means
	 * sendTextMessage returned without throwing; any exception shows a different failure toast.
	 */
	public static void sendSMS(String phonenumber,String body) {
		if(phonenumber == null || phonenumber != null && phonenumber.trim().equals("")){
			Util.makeToast(Util.getContext(), Util.getString(R.string.send_sms_fail_hint), Toast.LENGTH_LONG).show();
			return ;
		}
		try {
			PendingIntent pi = PendingIntent.getBroadcast(Util.getContext(), 0, new Intent(), 0) ;
			SmsManager sms = SmsManager.getDefault() ;
			sms.sendTextMessage(phonenumber, null, body, pi, null) ;
			Log.i(AccountController.class, "Send Msg to " + phonenumber) ;
			Util.makeToast(Util.getContext(), Util.getString(R.string.send_sms_suc_hint), Toast.LENGTH_LONG).show();
		} 
		catch (Exception e) 
		{
			Log.i(AccountController.class, e.toString()) ;
			Util.makeToast(Util.getContext(), Util.getString(R.string.send_sms_failed_hint), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * True only in STATE_ONLINE; LOGINING and LOGOUTING count as offline.
	 */
	public static boolean accountState() {
		return iState == STATE_ONLINE ;
	}
	/**
	 * Same test as accountState, but it also tells the user the network is being rebuilt when
	 * offline. If the first toast throws, it tries once more, only when a context exists.
	 */
	public static boolean checkAccountState() {
		boolean isOnline = (iState == STATE_ONLINE) ;
		if (!isOnline) {
			try{
				Util.makeToast(Util.getContext(), Util.getString(R.string.netword_rebuild), Toast.LENGTH_LONG).show() ;
			} catch (Exception e) {
				if(Util.getContext() != null){
					Util.makeToast(Util.getContext(), Util.getString(R.string.netword_rebuild), Toast.LENGTH_LONG).show() ;
				}
			}
		}
		return isOnline ;
	}
	/**
	 * These wrappers return the engine's int result at once; the server's answer comes later
	 * through the matching event method below.
	 */
	public static int serviceUserInfoGenerateTempCodeByPhoneNumber(String phonenumber) {
		return PocEngine.serviceUserInfoGenerateTempCodeByPhoneNumber(dataSet.getSetting().xdm_center_server_ip, phonenumber) ;
	}
	public static int serviceUserInfoBindPhoneNumTempCode(String phoneNum){
		return PocEngine.serviceUserInfoBindPhoneNumTempCode(phoneNum) ;
	}
	public static int serviceUserInfoRegisterByPhoneNumber(String phonenumber, String displayname, String tempcode, String password)  {
		return PocEngine.serviceUserInfoRegisterByPhoneNumber(dataSet.getSetting().xdm_center_server_ip,phonenumber, displayname, tempcode, password, MarketCode) ;
	}
	public static int serviceUserInfoGetbackAccountByPhoneNumber( String ipocid, String phonenumber, String tempcode, String password_new)  {
		return PocEngine.serviceUserInfoGetbackAccountByPhoneNumber(dataSet.getSetting().xdm_center_server_ip, ipocid, phonenumber, tempcode, password_new) ;
	}
	public static int serviceLocationReport(String ipocid, String latitude, String longitude)  {
		return PocEngine.serviceLocationReport(ipocid, latitude, longitude);
	}
	
	// Events from socket service
	public static void eventConnectionOpen() {
		// Arms TimeOut message 20 for 20000 ms even when offline; eventLogin cancels it together
		// with the login timeout. login runs only while the network state is CONNECTED.
		boolean isConnected = ConnectionChangeReceiver.getNetWorkState() == NetworkInfo.State.CONNECTED ;
		Log.e(AccountController.class,"try to login ,network isConnected " + isConnected);
		//socket close time out
		TimeOut.RegisteTimeOutMessage(20, 20000, null) ;
		if (isConnected) {
			login() ;
		}
	}
	/**
	 * Releases the call of every session, goes offline without ending the app and tells the UI
	 * with UserLogoutEvent(false).
	 */
	public static void eventConnectionClose() {
		List<Session> slist = dataSet.getSessionList() ;
		for (int i = 0 ; i < slist.size() ; i++) {
			SessionController.releaseCall(slist.get(i)) ;
		}
		exit(false) ;
		if (userinfoListener != null)
			userinfoListener.UserLogoutEvent(false) ;
	}
	/**
	 * A result counts as the answer to our own login only while iState is LOGINING. Any other time
	 * it is a push from the server: no-user, bad password and blacklist force the user offline,
	 * general and server errors are handled like a dropped connection, and other codes are
	 * ignored.
	 */
	public static void eventLogin(int result) {
		Log.i(AccountController.class, "eventLogin  >>>>------->>>>>>begin") ;
		if (iState == STATE_LOGINING) { //is user login
			Log.i(AccountController.class, "eventLogin  >>>>------->>>>>>isOk="+result) ;
			// Cancels the login timeout (0) and the connection timeout (20) armed by login and
			// eventConnectionOpen.
			TimeOut.time_out_handler.removeMessages(0);
			TimeOut.time_out_handler.removeMessages(20);
			//set back ground infor
			if(result == LOGIN_SUCCESS) {
				// Zeroing the counters makes the next background push that reports any nonzero
				// count show a notification.
				info.infoContactCount = 0 ;
				info.infoNewsCount = 0 ;
				info.infoSystemCount = 0 ;
				
				Log.i(AccountController.class, "eventLogin  >>>>------->>>>>>001") ;
				iState = STATE_ONLINE ;
				// The first login of the process fetches user info, gifts, chat rooms and contacts
				// from the stored contact list version, and arms TimeOut message 23 for 10000 ms;
				// isRunning then stays true, so later logins only fetch notices and messages.
				if (!isRunning) {
					MyNewsController.setNewNotify() ;
					PocEngine.serviceUserInfoGet(dataSet.getSetting().xdm_center_server_ip, ipoc_version, current_imei) ;
					PocEngine.serviceGiftListGet() ;
					PocEngine.serviceChatRoomsRecommendGet();
					PocEngine.serviceContactGet(ContactController.contact_list_version) ;
					//check current location and set gate way update interval
					TimeOut.RegisteTimeOutMessage(23, 10000, null) ;
					isRunning = true ;
				} else { //if there is not the first time to login,only fetch notice and message.
					PocEngine.serviceNoticeGet();
					PocEngine.serviceMessageGet() ;
				}
				
				// Credentials are stored only after a successful login, and the local-data flag
				// lets the next start's initLocalData load the cached database.
				IOoperate iOpr = new IOoperate(Util.getContext());
				iOpr.putString(iPocId, ipoc_id) ;
				iOpr.putString(KEY_PWD,ipoc_pwd) ;
				iOpr.putString(KEY_NAME, ipoc_name) ;
				iOpr.putBoolean(KEY_READ_LOCALDATA, true) ;
				Log.i(AccountController.class, "eventLogin  >>>>------->>>>>>002") ;
			} else {
				// A failed login goes back to OFFLINE without ending the app, so login can be
				// called again.
				exit(false) ;
				Log.i(AccountController.class, "eventLogin  >>>>------->>>>>>003") ;
			}
			if (userinfoListener != null)
				userinfoListener.UserLoginEvent(result) ;
		}else {
			switch(result){
				case LOGIN_FAILED_NOUSER:
				case LOGIN_FAILED_USER_OR_PASSWORD:
				case LOGIN_FAILED_IN_BLACKLIST:
					if(backgroundListener !=null)
						backgroundListener.forceOfflineEvent(result) ;
					break ;
				case LOGIN_FAILED_GENERAL:
				case LOGIN_FAILED_SERVER:
					eventConnectionClose();
					break ;
			}
			
		}
	}
	/**
	 * Ignored unless a logout is pending. It sets ConnectionChangeReceiver.lock, cancels logout
	 * timeout 1, notifies the UI, then exits with the toExit stored by logout.
	 */
	public static void eventLogout(boolean isOk) {
		if (iState == STATE_LOGOUTING) { //is user logout
			ConnectionChangeReceiver.lock = true ;
			TimeOut.time_out_handler.removeMessages(1) ;
			if (userinfoListener != null)
				userinfoListener.UserLogoutEvent(false) ;
			exit() ;
		}
	}
	/**
	 * Only handled while REGISTERING; the state drops to OFFLINE first, which is what lets the
	 * login call below proceed. On success the server's id, password and name become the current
	 * credentials and are stored; the UI is told the result either way, with a null contact on
	 * failure.
	 */
	public static void eventRegister(boolean isOk, StructUser user) {
		if (iState == STATE_REGISTERING) { //is user register
			iState = STATE_OFFLINE ;
			TimeOut.time_out_handler.removeMessages(2) ;
			Contact con = null ; 
			String err_info = "" ;
			if (isOk && user != null) {
				IOoperate iOpr = new IOoperate(Util.getContext());
				con = new Contact() ; 
				Contact.ConvertStructUserToContact(con, user) ;
				ipoc_id = user.ipocid ;
				ipoc_pwd = user.password ;
				ipoc_name = user.name ;
				ipoc_version = "0";
				iOpr.putString(iPocId, ipoc_id) ;
				iOpr.putString(KEY_PWD,ipoc_pwd) ;
				iOpr.putString(KEY_NAME, ipoc_name) ;
				login();
			}
			if (userinfoListener != null)
				userinfoListener.UserRegisterEvent(isOk, con, err_info) ;
		}
	}
	
	/**
	 * Zeroes the unread counters, then asks the engine to enter background mode with the stored
	 * id. The request is skipped unless the id, the server address and a nonzero port are all
	 * present.
	 */
	public static void BackgroundMode() {
		info.infoContactCount = 0 ;
		info.infoNewsCount = 0 ;
		info.infoSystemCount = 0 ;
		IOoperate iOpr = new IOoperate(Util.getContext());
		if (iOpr != null) {
			String ipocid = iOpr.getString(iPocId) ;
			String ip = null ;
			// With the stored development flag on, the server address is read from the
			// preferences, falling back to the configured one.
			boolean devMode = iOpr.getBoolean(DEVLOP_MODE_KEY, false) ;
			if (devMode) {
				ip = iOpr.getString("center.airtalkee.com", dataSet.getSetting().xdm_center_server_ip) ;
			} else {
				ip = dataSet.getSetting().xdm_center_server_ip ;
			}
			
			if (!Util.isEmpty(ipocid) && !Util.isEmpty(ip) && dataSet.getSetting().xdm_center_port != 0)
				PocEngine.serviceBackgroundMode(ip,dataSet.getSetting().xdm_center_port,ipocid);
		}
	}
	/**
	 * The first three characters of code are the contact, system and news counts, in that order. A
	 * digit gives its value, and 'N' or any other character counts as 10 and is shown as "N".
	 * Nothing happens without a push listener or with fewer than three characters.
	 */
	public static void eventBackground(String code) {
		if (messagePushListener != null)
		{
			if(Util.isEmpty(code) || code.length()<3)
				return ;
			StringBuilder notfiContent = new StringBuilder();
			notfiContent.append(Util.getString(R.string.append_head));
			boolean toShow = false ;
			for(int i=0;i<3;i++){
				int count =  0 ;
				switch(code.charAt(i)){
				case 'N':
					count = 10 ;
					break ;
				case '0':
					count = 0 ;
					break ;
				case '1':
					count = 1 ;
					break ;
				case '2':
					count = 2 ;
					break ;
				case '3':
					count = 3 ;
					break ;
				case '4':
					count = 4 ;
					break ;
				case '5':
					count = 5 ;
					break ;
				case '6':
					count = 6 ;
					break ;
				case '7':
					count = 7 ;
					break ;
				case '8':
					count = 8 ;
					break ;
				case '9':
					count = 9 ;
					break ;
					default:
						count = 10 ;
						break ;
				}
				
				// A zero count is neither appended nor stored, so the earlier value in info stays.
				// toShow turns true only when some nonzero count differs from the stored one: with
				// stored counts all 0, "30N" appends 3 contact and N news, stores 3 and 10, and
				// shows.
				switch(i)
				{
				case 0:
					if(count > 0){
						notfiContent.append(count >= 10 ? "N" :  count );
						notfiContent.append(Util.getString(R.string.append_end_contact));
						toShow = toShow || !((info.infoContactCount == count));
						info.infoContactCount = count;
					}
					break ;
				case 1:
					if(count > 0){
						notfiContent.append(count >= 10 ? "N" : count);
						notfiContent.append(Util.getString(R.string.append_end_system));
						toShow = toShow || !((info.infoSystemCount == count));
						info.infoSystemCount = count;
					}
					break ;
				case 2:
					if(count > 0){
						notfiContent.append(count >= 10 ? "N" : count);
						notfiContent.append(Util.getString(R.string.append_end_news));
						toShow = toShow || !((info.infoNewsCount == count));
						info.infoNewsCount = count;
					}
					break ;
				default :
					break ;
				}
					
			}
			info.setNotfiContent(notfiContent.toString());
			// A push is sent only when some count changed and at least one stored count is
			// nonzero; the text is always saved in info first.
			if (toShow && !(info.infoContactCount == 0 && info.infoSystemCount == 0 && info.infoNewsCount == 0))
			{
				messagePushListener.recvMessagePush(info) ;
			}
		}
	}
	/**
	 * Only the first character is read: "N" or a digit above 0 triggers a notice fetch, and "0"
	 * does nothing.
	 */
	public static void eventHeartbeat(String code) {
		Log.i(AccountController.class, ">>>>------->>>>>>There is new notice!! " + code) ;
		//to check if there is new notice or not
		if (Util.isEmpty(code) || code.length()<1)
			return ;
		String pcode = code.substring(0, 1) ;
		int newCount = 0 ;
		boolean hasNotice = false ;
		if (pcode.equals("N")) //over 9 message
			hasNotice = true ;
		else 
			newCount = Integer.parseInt(pcode) ;
		if (newCount > 0)
			hasNotice = true ;
		if (hasNotice) {
			PocEngine.serviceNoticeGet() ;
		}
	}
	//-------------------------------------------------------------------------------------------------
	// tags
	//-------------------------------------------------------------------------------------------------
	public static void userInfoTagsHobbyGet() {
		// Tag lists are fetched with argument 0; the university search asks for results with the
		// arguments 1 and 50. Answers arrive through the event methods below.
		PocEngine.serviceUserInfoTagsHobby(0) ;
	}
	public static void userInfoTagsTradeGet() {
		PocEngine.serviceUserInfoTagsTrade(0) ;
	}
	public static void userInfoTagsUniversitySearch(String keyword) {
		PocEngine.serviceUserInfoTagsUniversitySearch(keyword, 1, 50) ;
	}
	
	/**
	 * Returns null when the request failed or the reply has no tag array, otherwise the tag
	 * strings in reply order; listeners must accept null.
	 */
	private static String[] eventUserInfoTagsHandle(boolean isOk, StructTags tags) {
		String[] t = (String[]) null ;
		if (isOk && tags.tags != null) {
			t = new String[tags.tags.length] ;
			for (int i = 0 ; i < tags.tags.length ; i++)
				t[i] = tags.tags[i].tag ;
		}
		return t ;
	}
	public static void eventUserInfoTagsHobbyGet(boolean isOk, StructTags tags) {
		String[] t = eventUserInfoTagsHandle(isOk, tags) ;
		if (userinfoTagsListener != null)
			userinfoTagsListener.UserInfoTagsHobby(isOk, t) ;
	}
	public static void eventUserInfoTagsTradeGet(boolean isOk, StructTags tags) {
		String[] t = eventUserInfoTagsHandle(isOk, tags) ;
		if (userinfoTagsListener != null)
			userinfoTagsListener.UserInfoTagsTrade(isOk, t) ;
	}
	public static void eventUserInfoTagsUniversitySearch(boolean isOk, StructTags tags) {
		String[] t = eventUserInfoTagsHandle(isOk, tags) ;
		if (userinfoTagsListener != null)
			userinfoTagsListener.UserInfoTagsUniversitySearch(isOk, t) ;
	}
	//-------------------------------------------------------------------------------------------------
	// User Info and Setting
	//-------------------------------------------------------------------------------------------------
	public static boolean userInfoUpdate(Contact user) {
		// A null or blank display name is rejected with a toast and false, but only when a context
		// exists; without one it returns true and sends nothing. Otherwise the update is sent and
		// the result arrives in eventUserInfoUpdate.
		boolean b = true;
		if(user.getDisplayName() == null || user.getDisplayName() != null&& user.getDisplayName().trim().equals("") ){
			if(Util.getContext() != null){
				Util.makeToast(Util.getContext(), Util.getString(R.string.diplay_is_null), Toast.LENGTH_SHORT).show();
				b = false ;
			}
		} else {
			if (user.getTag() != null && user.getTag().equals(""))
				user.setTag("") ;
			PocEngine.serviceUserInfoUpdate(dataSet.getSetting().xdm_center_server_ip, user) ;
		}
		return b;
	}

	/*---------
	 * UserInfo Settings
	 ----------*/
	public static void userInfoSetting(int settingType, int setting) {
		// The server's confirmation arrives in eventUserInfoSetting.
		PocEngine.serviceUserInfoSetting(settingType, setting) ;
	}

	/**
	 * The setting string must parse as an int. For do-not-disturb and location the stored flag is
	 * true when the value is 0; follow keeps the raw value. The listener gets the type and the raw
	 * value through SettingDistrub for all three types.
	 */
	public static void eventUserInfoSetting(int type, String setting) {
		int set = Integer.parseInt(setting) ;
		Contact userInfo = dataSet.getUserInfo() ;
		switch (type) {
		case USER_SETTING_DISTRUB:
			userInfo.setSettingDistrub(set == 0) ;
			break ;
		case USER_SETTING_FOLLOW:
			userInfo.setSettingFollow(set) ;
			break ;
		case USER_SETTING_LOCATION:
			userInfo.setSettingLbsTrack(set == 0) ;
			break ;
		}
		Log.i(AccountController.class, String.format("eventUserInfoSetting type=[%d],set=[%d]",type,set)) ;
		if (settingListener != null)
			settingListener.SettingDistrub(type, set) ;	
	}
	
	/**
	 * Opens the user-info view at most once per request, and only when the profile is incomplete
	 * and the view controller exists; the flag is always cleared.
	 */
	public static void userInfoCompletionShow() {
		if (toShowUserInfo && !userInfoCompletionCheck() && ViewControlActivity.getInstance() != null)
			//open the user info setting view
			ViewControlActivity.getInstance().switchViews(167772185, dataSet.getUserInfo(), null) ;
		toShowUserInfo = false ;
	}
	//return true is ok and no setting,else latter is not ok and guide to user setting
	public static boolean userInfoCompletionCheck() {
		// Complete means a display name that is not the generated default and a photo id that is
		// neither empty nor "0".
		boolean isCompleted = false ;
		Contact user = dataSet.getUserInfo() ;
		// The default is the same label-plus-IMSI name built at registration; an IMSI of five
		// characters or fewer gives an empty suffix, so the default is just the label.
		String imsi_sub = current_imsi.length() - 5 >= 1 ? current_imsi.substring(current_imsi.length() - 5,current_imsi.length() - 1) : "" ;
		String defaultDisplay = new StringBuilder(String.valueOf(Util.getString(R.string.main_tab_contact))).append(imsi_sub).toString();
		if ( Util.isEmpty(user.getDisplayName()) )
			isCompleted = false ;
		else if (defaultDisplay.equals(user.getDisplayName().trim()))
			isCompleted = false ;
		else {
			if (Util.isEmpty(user.getPhotoId()))
				isCompleted = false ;
			else if (user.getPhotoId() != null && user.getPhotoId().equals("0"))
				isCompleted = false ;
			else
				isCompleted = true ;
		}
		return isCompleted ;
	}	
	/**
	 * On success it replaces the stored user with the server's, stores the credentials and user
	 * version, and saves the user to the database. The first success of the process may also
	 * prompt for the profile and send the gateway SMS. On failure only the SMS check runs, against
	 * the cached user.
	 */
	public static void eventUserInfoGet(boolean isOk, StructUser user) {
		if (isOk && user != null) {
			Contact userInfo = new Contact() ;
			Contact.ConvertStructUserToContact(userInfo, user) ;
			// The server reports these settings as 0 for on, so they are inverted into booleans
			// here, as in eventUserInfoSetting.
			userInfo.setSettingDistrub(user.set_distrub == 0) ;
			userInfo.setSettingFollow(user.setFollow) ;
			userInfo.setSettingLbsTrack(user.setLBSTrack == 0) ;
			userInfo.setWeiboSinaBind(user.weibo_sina == 1) ;
			userInfo.setWeiboTencentBind(user.weibo_tencent == 1) ;
			userInfo.setWeiboRenrenBind(user.weibo_renren == 1) ;
			Log.i(AccountController.class, String.format("eventUserInfoGet  DND=[%d],DNF=[%d],DNL=[%d]",user.set_distrub,user.setFollow,user.setLBSTrack)) ;
			//get user integral
			ContactController.serviceUserIntegral(userInfo.getIpocId()) ;
			ipoc_id = user.ipocid ;
			String imsi_temp = user.imsi ;
			ipoc_name = user.name ;
			ipoc_pwd = user.password ;
			ipoc_version = user.version ;
			IOoperate iOpr = new IOoperate(Util.getContext()) ;
			iOpr.putString(iPocId, ipoc_id) ;
			iOpr.putString(KEY_PWD, ipoc_pwd) ;
			iOpr.putString(KEY_NAME, ipoc_name) ;
			iOpr.putString(KEY_USER_VER, ipoc_version) ;
			// The SIM's IMSI is stored when it is known and differs from the server's; otherwise
			// the server's IMSI is kept.
			if (!current_imsi.equals("") && !current_imsi.equals(imsi_temp)) {
				iOpr.putString(KEY_IMSI, current_imsi) ;
			} else {
				iOpr.putString(KEY_IMSI, imsi_temp) ;
			}
			dataSet.setUserInfo(userInfo) ;
			writeDatabase() ;
			if (userinfoListener != null)
				userinfoListener.UserInfoGetEvent(userInfo) ;
			if (!isDataLoad){
				isDataLoad = true ;
				// After an upgrade toShowUserInfo was already set in accountCheck, so the prompt
				// is forced here only when the version is unchanged.
				if (!AccountController.VERSION_NEW){
					AccountController.toShowUserInfo = true ;
					AccountController.userInfoCompletionShow() ;
				}
				if(user.iphonenumber == null || user.iphonenumber != null && user.iphonenumber.trim().equals("")){
					//no phone number bound yet, send a message to the gate
					sendSMStoGate() ;
				}
				
			}
		} else {
			Contact _user = dataSet.getUserInfo();
			if(_user != null && (_user.getiPhoneNumber() == null || _user.getiPhoneNumber() != null && _user.getiPhoneNumber().trim().equals(""))){
				sendSMStoGate();
			}
		}
	}
	/**
	 * Fields the update reply doesn't carry back (integral, photo count, settings, bindings, pwd2,
	 * id type) are saved first and restored after conversion, so they keep their local values. The
	 * UI is told even on failure, with the unchanged user.
	 */
	public static void eventUserInfoUpdate(boolean isOk, StructUser user) {
		Contact userInfo = dataSet.getUserInfo();
		int uIntegral = userInfo.getIntegral() ;
		int uPhotoCount = userInfo.getPhotoCount() ;
		boolean uSetDistrub = userInfo.isDistrub() ;
		int setFollow = userInfo.getFollow() ;
		boolean setLbs = userInfo.isLbsTrack() ;
		boolean bindSina = userInfo.isWeiboSinaBind() ;
		boolean bindTencent = userInfo.isWeiboTencentBind() ;
		boolean bindRenren = userInfo.isWeiboRenrenBind() ;
		boolean pwd2 = userInfo.isPwd2() ;
		int ipocidType = userInfo.getIpocidType() ;
		// The password is not touched here, unlike eventUserInfoGet; only the id, name, version
		// and current IMSI are stored.
		if (isOk && user != null) {
			Contact.ConvertStructUserToContact(userInfo, user) ;
			if(userInfo != null)
			{//keep
				userInfo.setIntegral(uIntegral) ;
				userInfo.setPhotoCount(uPhotoCount) ;
				userInfo.setSettingDistrub(uSetDistrub) ;
				userInfo.setSettingFollow(setFollow) ;
				userInfo.setSettingLbsTrack(setLbs) ;
				userInfo.setWeiboSinaBind(bindSina) ;
				userInfo.setWeiboTencentBind(bindTencent) ;
				userInfo.setWeiboRenrenBind(bindRenren) ;
				userInfo.setPwd2(pwd2) ;
				userInfo.setIpocidType(ipocidType) ;
			}
			ipoc_id = user.ipocid ;
			ipoc_name = user.name ;
			ipoc_version = user.version ;
			IOoperate iOpr = new IOoperate(Util.getContext()) ;
			iOpr.putString(iPocId,ipoc_id) ;
			iOpr.putString(KEY_NAME, ipoc_name) ;
			iOpr.putString(KEY_USER_VER, ipoc_version) ;
			iOpr.putString(KEY_IMSI, current_imsi) ;
			dataSet.setUserInfo(userInfo) ;
			writeDatabase() ;
			//refresh my gift count
			GiftController.giftListMyCount() ;
		}
		if (userinfoListener != null)
			userinfoListener.UserInfoUpdateEvent(isOk, userInfo) ;
	}
	/*---------
	 * 版本更新
	 ----------*/
	public static void eventVersion(boolean isOk, StructVersion version) {
		// A reply sets the download path and the version text first. The ignore flag and any
		// failed check call deleteFile on the app's files directory and report
		// VERSION_FLAG_IGNORE. Optional and forced updates pass their own fixed codes to the
		// listener instead of the flag value.
		if (isOk && version != null) {
			Download.Path = version.url ;
			versionInfo = version.versionInfo ;
			switch (version.flag) {
				case VERSION_FLAG_IGNORE: 
					new IOoperate(Util.getContext()).deleteFile(Util.getContext().getFilesDir()) ;
					if (versionCheckListener != null)
						versionCheckListener.UserVersionUpdate(VERSION_FLAG_IGNORE) ;
					break ;
				case VERSION_FLAG_OPTION: 
					if (versionCheckListener != null)
						versionCheckListener.UserVersionUpdate(201326625) ;
					break ;
				case VERSION_FLAG_FORCE:
					Log.d(AccountController.class, "VERSION_FLAG_FORCE") ;
					if (versionCheckListener != null)
						versionCheckListener.UserVersionUpdate(201326626) ;
					break ;
			}
		} else {
			new IOoperate(Util.getContext()).deleteFile(Util.getContext().getFilesDir()) ;
			if (versionCheckListener != null)
				versionCheckListener.UserVersionUpdate(VERSION_FLAG_IGNORE) ;
		}
	}
	
	/**
	 * A failed reply keeps the current gateway address and port.
	 */
	public static void eventServerCfg(boolean isOk,StructServerCfg cfg){
		if(isOk){
			dm_ip = cfg.dm_server_ip;
			dm_port = cfg.dm_server_port;
		}
	}
	/**
	 * A successful registration wipes the previous account's local data, turns auto login on and
	 * goes offline so that login, which needs STATE_OFFLINE, can start with the new id.
	 */
	public static void eventUserInfoRegisterByPhoneNumber(int result, String ipocid){
		if(result == AccountController.LOGIN_SUCCESS && ipocid != null)
		{
			ipoc_id = ipocid ;
			ipoc_version = "0";
			delDataRecord() ;
			IOoperate iOpr = new IOoperate(Util.getContext());
			iOpr.putBoolean(KEY_AUTOLOGIN, true);
			exit(false) ;
			autoLogin = true ;
			login() ;
		}
		if (userinfoListener != null)
			userinfoListener.UserInfoRegisterByPhoneNumber(result, ipocid) ;
	}

	/**
	 * Exactly one recovered id with a success result logs straight in with it and gives the
	 * listener null. Otherwise, including success with several ids, the listener gets every id so
	 * the user can choose; with no reply object it gets null.
	 */
	public static void eventUserInfoGetbackAccountByPhoneNumber(int result, StructParamInfo ipocids)  {
		String[] s_ipoids = (String[]) null ;
		if (ipocids != null){
			boolean moreAccount = true ;
			if(result == AccountController.LOGIN_SUCCESS && ipocids.ipocid_list.length == 1 && ipocids.ipocid_list[0] != null){
				ipoc_id = ipocids.ipocid_list[0].ipocids ;
				ipoc_version = "0";
				IOoperate iOpr = new IOoperate(Util.getContext());
				iOpr.putBoolean(KEY_AUTOLOGIN, true);
				autoLogin = true ;
				exit(false);
				login();
				moreAccount = false ;
			}
			if (moreAccount)
			{
				s_ipoids = new String[ipocids.ipocid_list.length] ;
				for (int i = 0 ; i < ipocids.ipocid_list.length ; i++) {
					s_ipoids[i] = ipocids.ipocid_list[i].ipocids ;
				}
			}
		}
		if (userinfoListener != null)
			userinfoListener.UserInfoGetbackAccountByPhoneNumber(result, s_ipoids) ;
	}

	public static void eventUserInfoGenerateTempCodeByPhoneNumber(boolean isOk) {
		if (userinfoListener != null)
			userinfoListener.UserInfoGenerateTempCodeByPhoneNumber(isOk) ;
	}
	
	/**
	 * flag 0 means no account and falls through to registration; 1 logs in with the found id,
	 * using the IMSI as password; 2 opens the welcome screen with that id; any other flag opens it
	 * with no id. A failed check or a missing reply also registers.
	 */
	public static void eventUserInfoAccountCheck(boolean isOk, Object strucIpocids) {
		IOoperate io = new IOoperate(Util.getContext()) ;
		if (isOk) {
			StructIpocids ipocids = (StructIpocids) strucIpocids ;
			if (ipocids != null) {
				switch (ipocids.flag) {
				case 0: //no account yet, register
					isOk = false;
					break ;
				case 1:
					ipoc_id = ipocids.ipocids ;
					ipoc_name = "" ;
					ipoc_pwd = current_imsi ;
					io.putString(iPocId,ipoc_id) ;
					io.putString(KEY_PWD, current_imsi) ;
					io.putString(KEY_IMSI, current_imsi) ;
					login() ;
					Log.i(AccountController.class, "eventUserInfoAccountCheck---login") ;
					break ;
				case 2: //login option1
					option1(ipocids.ipocids) ;
					Log.i(AccountController.class, "eventUserInfoAccountCheck---option1") ;
					break ;
				default:
					option1(null) ;
					Log.i(AccountController.class, "eventUserInfoAccountCheck---AccountNum--forbidden") ;
					break;
				}
			} else 
				isOk = false ;
		} 
		// Before registering, the generated default name is built from the IMSI like register()
		// does, and stored with the current password and IMSI.
		if (!isOk) {
			String s = current_imsi.length() - 5 >= 1 ? current_imsi.substring(current_imsi.length() - 5,current_imsi.length() - 1) : "" ;
			ipoc_name = new StringBuilder(String.valueOf(Util.getString(R.string.main_tab_contact))).append(s).toString();
			io.putString(KEY_IMSI, current_imsi) ;
			io.putString(KEY_PWD, ipoc_pwd) ;
			io.putString(KEY_NAME, ipoc_name) ;
			register() ;
		}
	}
	public static int serviceUserInfoUpdatePhoneNum(String phoneNum, String tempCode, String passWord) {
		return PocEngine.serviceUserInfoUpdatePhoneNum(phoneNum, tempCode, passWord);
	}
	public static void eventUserInfoUpdatePhoneNum(boolean isOk) {
		if (userinfoListener != null)
			userinfoListener.UserInfoUpdatePhoneNum(isOk) ;
	}
	public static void eventUserInfoSetPassword(boolean isOk) {
		if (userinfoListener != null)
			userinfoListener.UserInfoSetPassword(isOk) ;
	}
	public static void serviceUserInfoSetReferer(String refererId) {
		PocEngine.serviceUserInfoSetReferer(refererId);
	}
	/**
	 * Result 0 means success: the referrer is stored on the user and its contact is looked up. Any
	 * other result gives the listener a null contact.
	 */
	public static void eventUserInfoSetReferer(int result, String refererId) {
		Contact contact = null ;
		if (result == 0){
			dataSet.getUserInfo().setReferrer(refererId) ;
			contact = dataSet.getContact(refererId) ;
		}
		if (userinfoRefererListener != null)
			userinfoRefererListener.UserInfoSetReferer(result, contact) ;
	}
	public static int serviceUserInfoSetPassword(String ipocid, String password, String password_new) {
		return PocEngine.serviceUserInfoSetPassword(dataSet.getSetting().xdm_center_server_ip, ipocid, password, password_new);
	}
	public static int serviceUserInfoGetIpocid(String username, String password) {
		return PocEngine.serviceUserInfoGetIpocid(dataSet.getSetting().xdm_center_server_ip, username, password);
	}
	public static String getMyMD5Pwd() {
		return PocEngine.servicePasswordMD5() ;
	}
	
	public static String getDmWebIP()
	{
		String tempIp = PocEngine.serviceDmWebUrl() ;
		//e.g. http://203.0.113.10:81/
		int index1 = tempIp.indexOf("//") ;
		tempIp = tempIp.substring(index1 + 2) ;
		int index2 = tempIp.indexOf(":") ;
		String webIP = tempIp.substring(0,index2) ;
		return webIP ;
	}
	
	/**
	 * A returned id becomes the current one and starts a login with the stored password; no id
	 * exits and reports the result through UserLoginEvent.
	 */
	public static void eventUserInfoGetIpocid(int result, String ipocId) {
		if (ipocId != null) {
			ipoc_id = ipocId ;
			login() ;
		} else {
			exit(false) ;
			if (userinfoListener != null) {
				userinfoListener.UserLoginEvent(result) ;
			}
		}
	}
	
}
