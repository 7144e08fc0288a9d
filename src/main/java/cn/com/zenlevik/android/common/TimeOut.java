/*
 * Runs delayed callbacks keyed by integer event codes. RegisteTimeOutMessage posts a message
 * carrying the code and an object after a delay in milliseconds, UnregisteTimeOutMessage drops all
 * pending messages with that code, and the shared static handler sends each one that fires to a
 * controller or activity. Codes with no case in handleMessage are ignored when delivered, and any
 * exception thrown by a callback is swallowed.
 */
package cn.com.zenlevik.android.common;

import android.os.Handler;
import android.os.Message;

import cn.com.zenlevik.android.activitys.ChatActivity;
import cn.com.zenlevik.android.activitys.LaunchActivity;
import cn.com.zenlevik.android.activitys.MainNearbyActivity;
import cn.com.zenlevik.android.activitys.ViewControlActivity;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ChatRoomController;

public class TimeOut {

	/**
	 * Created at class load with no explicit Looper, so it runs on the looper of the thread that
	 * first loads this class.
	 */
	public static Handler time_out_handler = new Handler() {
		public void handleMessage(Message mess)// 所有参数相同的timeout解析消息
		{
			super.handleMessage(mess);
			try {
				switch (mess.what) {
				case EVENT_CONNECTION_TIMEOUT:
					// Clears any other queued messages with this code, so several pending timeouts
					// trigger only one reconnect.
					time_out_handler.removeMessages(EVENT_CONNECTION_TIMEOUT);
					AccountController
							.eventConnectionOpen();
					break;
				case EVENT_LOGIN_TIMEOUT:
					AccountController.eventLogin(1);
					break;
				case EVENT_LOGOUT_TIMEOUT:
					AccountController.eventLogout(false);
					break;
				case EVENT_REGISTER_TIMEOUT:
					AccountController.eventRegister(false,null);
					break;
				case EVENT_RELOGIN_TIMER:
					// The relogin, location and nearby cases use mess.what, which equals the case
					// constant, to clear duplicates in the same way.
					time_out_handler.removeMessages(mess.what);
					AccountController.login();
					break;
				case EVENT_APP_LAUNCH_TIMER:
					time_out_handler.removeMessages(EVENT_APP_LAUNCH_TIMER);
					// Activity callbacks are skipped when no instance exists.
					if(LaunchActivity.getInstance() != null) 
						LaunchActivity.getInstance().appLaunch();
					break;
				case EVENT_GET_CHATROOM_ONLINE_COUNT:
					time_out_handler.removeMessages(EVENT_GET_CHATROOM_ONLINE_COUNT);
					ChatRoomController.serviceChatRoomsOnlineCount(true);
					break;
				case EVENT_LOACTION_READ:
					time_out_handler.removeMessages(mess.what);
					AccountController.versionCheck(ViewControlActivity.getInstance());
					break;
				// Unlike most timers here, this one does not clear pending copies, so each queued
				// message calls the recording callback.
				case EVENT_RECORD_TIME_PROGRESS:
					if(ChatActivity.getInstance() != null) ChatActivity.getInstance().eventRecordProcess();
					break;
				case EVENT_NEARY_BY:
					time_out_handler.removeMessages(mess.what);
					if(MainNearbyActivity.getInstance() != null) MainNearbyActivity.getInstance().stopResportLocation();
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Values used as Message.what; those with no case above do nothing when delivered here.
	 */
	public static final int EVENT_LOGIN_TIMEOUT = 0;
	public static final int EVENT_LOGOUT_TIMEOUT = 1;
	public static final int EVENT_REGISTER_TIMEOUT = 2;
	public static final int EVENT_RELOGIN_TIMER = 3;
	public static final int EVENT_APP_LAUNCH_TIMER = 4;
	public static final int EVENT_CALLING_TIMEOUT = 11;
	public static final int EVENT_UPDATETIMER = 12;//更新进程
	public static final int EVENT_INCOMINGIPA = 13;
	public static final int EVENT_INCOMING = 14;
	public static final int EVENT_INCOMINGIPA1 = 15;
	public static final int EVENT_GET_P_TIMEOUT = 16;
	public static final int EVENT_GET_CHATROOM_ONLINE_COUNT = 17;//获取聊天室在线人数
	public static final int EVENT_CONNECTION_TIMEOUT = 20;//连接接服务器超时
	public static final int EVENT_SEEKBAR_TIMEOUT = 21;//进度条
	public static final int EVENT_ACTION_DIMIS_TIMOUT = 22;//Action 超时取消
	public static final int EVENT_LOACTION_READ = 23;
	public static final int EVENT_RECORD_TIME_PROGRESS = 24;
	public static final int EVENT_NEARY_BY = 25;
	
	
	/**
	 * Delays in milliseconds, as passed to sendMessageDelayed: 30000 is 30 seconds, and
	 * GET_CHATROOM_ONLINE_COUNT is 20000, or 20 seconds.
	 */
	public static final int TIMEROUT = 30000;//超时时间
	public static final int ACTION_TIMEOUT = 3000;//超时时间
	public static final int TIMERWAIT = 5 * 1000;
	public static final int  SEEKBARTIMEOUT = 3000; //进度条
	public static final int texttimeout = 1000; //text超时
	public static final int GET_CHATROOM_ONLINE_COUNT = 20 * 1000; //每20秒
	

	/**
	 * Each call uses a new Message, so registering one code repeatedly queues several messages
	 * until a handler case or UnregisteTimeOutMessage clears them.
	 */
	public static void RegisteTimeOutMessage(int what, int time, Object obj)// 登记超时消息
	{
		Message mess = new Message();
		mess.what = what;
		mess.obj = obj;
		time_out_handler.sendMessageDelayed(mess, time);
	}

	public static void UnregisteTimeOutMessage(int what)// 取消登记超时消息
	{
		time_out_handler.removeMessages(what);
	}
}
