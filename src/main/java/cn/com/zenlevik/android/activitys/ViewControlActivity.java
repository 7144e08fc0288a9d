/*
 * Acts as the main tabbed screen. It runs five page activities inside itself through a
 * LocalActivityManager and keeps their window views in viewList. A parallel listeners list holds
 * each page's ViewControlListener, so index i in both lists belongs to page i. Tapping a child of
 * pageControl swaps which page view sits in viewSwitcher, and generatePageControl calls viewStart
 * on the new page and viewStop on the old one. On every start and restart it registers itself for
 * account, contact, chat room, background and news callbacks, then forwards them to sibling
 * screens found through their static getInstance. A bottom panel shows the connected channel, and
 * numbered dialogs are created and handled under the same ids.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Download;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.MyNewsController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.controller.SessionController;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.BackgroundListener;
import cn.com.zenlevik.android.interfaces.ChatRoomListener;
import cn.com.zenlevik.android.interfaces.GiftChatRoomListener;
import cn.com.zenlevik.android.interfaces.MyNewsListener;
import cn.com.zenlevik.android.interfaces.PocContactListener;
import cn.com.zenlevik.android.interfaces.PocSessionListener;
import cn.com.zenlevik.android.interfaces.PocUserInfoListener;
import cn.com.zenlevik.android.interfaces.VersionCheck;
import cn.com.zenlevik.android.interfaces.ViewControlListener;
import cn.com.zenlevik.android.services.ConnectionChangeReceiver;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含底部导航条的主界面，监听主要界面的信息以及IPOC信息更新事件
 */
public class ViewControlActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, PocUserInfoListener, PocContactListener, ChatRoomListener, VersionCheck,
		PocSessionListener, BackgroundListener, MyNewsListener, GiftChatRoomListener {

	/**
	 * Set in doInit and onRestart and cleared in finish, so getInstance returns null once this
	 * screen has finished.
	 */
	private static ViewControlActivity mInstance = null;
	/**
	 * Created in doInit in single mode. Its dispatch calls pass this activity's lifecycle on to
	 * the embedded pages, which are started under ids "0" to "4".
	 */
	public LocalActivityManager m = null;

	private LinearLayout pageControl;
	private TextView tvDynamic;
	private LinearLayout channelConnected;

	/**
	 * Shared data store, assigned in doInit. Session and channel lookups for the panel and dialogs
	 * go through it.
	 */
	private DataSet dataSet = null;

	/**
	 * These indexes match the order in which initViews adds pages and the tag generatePageControl
	 * gives each tab. onStart and MyNewsNotifyEvent compare currentIndex with the literals 1 and
	 * 2, which equal PAGE_CHANNEL and PAGE_DYNAMIC.
	 */
	public final int PAGE_CONTACT = 0;
	public final int PAGE_CHANNEL = 1;
	public final int PAGE_DYNAMIC = 2;
	public final int PAGE_SESSION = 3;
	public final int PAGE_MORE = 4;

	/**
	 * currentIndex selects the entry in viewList and listeners; it starts at page 0.
	 */
	public int currentIndex = 0;
	/**
	 * preIndex is the page whose viewStart ran last. It is -1 until the first generatePageControl,
	 * so that pass calls no viewStop.
	 */
	public int preIndex = -1;

	/**
	 * Holds one page view at a time, the one in currentView; every switch removes the old view
	 * before adding the new one.
	 */
	public FrameLayout viewSwitcher;
	private View currentView;
	/**
	 * Filled in initViews in page order 0 to 4. listeners follows the same indexes.
	 */
	private List<View> viewList = null;
	private List<ViewControlListener> listeners = null;
	
	/**
	 * Swaps the top drawable of the third tab. true shows the new-news icon, which
	 * MyNewsNotifyEvent sets when a note arrives while that page is not shown.
	 */
	public void setTvDynamicIcon(boolean is){
		tvDynamic.setCompoundDrawablesWithIntrinsicBounds(0, is ? R.drawable.dynamic_new : R.drawable.tv_03_icon, 0, 0);
	}

	public static ViewControlActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the online-count service that onStart starts only when the channel page is current.
		ChatRoomController.serviceChatRoomsOnlineCountTerminate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The embedded pages end with this screen.
		m.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 在这个事件中注册监听
	 */
	protected void onStart() {
		super.onStart();
		Log.i(ViewControlActivity.class, "ViewControlActivity--onStart");

		// 界面监听初始化
		listenerInit();

		// 当前页面为频道页面
		if (currentIndex == 1) {
			// The online count runs only while page 1, the channel page, is shown; onStop
			// terminates it.
			ChatRoomController.serviceChatRoomsOnlineCount(true);
		}

		// 刷新 连接频道面板
		refreshConnectedChannel();

		// The session list screen may not exist yet, so it is refreshed only when its instance is
		// set.
		if (MainSessionListActivity.getInstance() != null) {
			MainSessionListActivity.getInstance().refreshSessionList();
		}
		{
			// 显示常驻通知
			if (Util.getContext() != null) {
				// Posts the persistent notification, which opens LaunchActivity, and closes a
				// second notification by its id.
				Util.showNotification(234881027, Util.getContext(), LaunchActivity.class, 
						getString(R.string.main_tab_contact), "", getString(R.string.main_banner),null);
				Util.closeNotification(234881026);
			}
		}
		
		if(AccountController.toShowUserInfo){
			// Sends engine message 149 with no arguments only while
			// AccountController.toShowUserInfo is set.
			PocEngine.SendMessage(149,0,null);
		}
	}

	/**
	 * 每个界面都要去关注的几个监听，在几个界面都要处理
	 */
	private void listenerInit() {
		// Called on each onStart and onRestart, so this activity is registered again with every
		// controller whenever it comes back to the front.
		ContactController.SetContactListener(this);
		AccountController.SetUserInfoListener(this);
		ChatRoomController.setChatRoomListener(this);
		AccountController.SetBackgroundListener(this);
		MyNewsController.SetMyNewsListener(this);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		// Order matters here. The static instance, manager and both lists must exist before
		// initViews fills them. initViews also finds viewSwitcher, which the next line uses.
		// generatePageControl and userInfoUpdateToUI both index listeners, so they must run after
		// it.
		mInstance = this;
		m = new LocalActivityManager(this, true);
		dataSet = DataSet.getInstance();
		viewList = new ArrayList<View>();
		listeners = new ArrayList<ViewControlListener>();
		initViews(savedInstanceState);
		viewSwitcher.addView(getCurrentView());
		generatePageControl();
		userInfoUpdateToUI();
		// Clears ConnectionChangeReceiver.lock once the main screen is built.
		ConnectionChangeReceiver.lock = false;
		Log.d(ViewControlActivity.class, "ViewControlActivity--onCreate");
	}

	@Override
	public void doInitFindView() {
		// Children of this layout are the tabs; generatePageControl tags each one with its
		// position.
		pageControl = (LinearLayout) findViewById(R.id.pageControl);
		channelConnected = (LinearLayout) findViewById(R.id.channel_back_run);
		tvDynamic = (TextView) findViewById(R.id.pageControl_03);
		findViewById(R.id.channel_exit).setOnClickListener(this);
		// Tapping the panel opens the connected channel, and the exit button releases it; both are
		// handled in onClick.
		channelConnected.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}

	/**
	 * 从其他界面返回本界面时执行，重新恢复本界面的监听
	 */
	protected void onRestart() {
		super.onRestart();
		Log.i(ViewControlActivity.class, "ViewControlActivity--onRestart");
		mInstance = this;
		doRestart();
	}

	public void doRestart() {
		// 界面监听初始化
		listenerInit();

		// 当前页面的刷新,用的是复用语句，所以页面没有销毁
		View view = getViewById(currentIndex);
		// 移除当前视图
		viewSwitcher.removeView(currentView);
		viewSwitcher.addView(view);
		currentView = view;
		// 设置当前选中的页面
		generatePageControl();
		userInfoUpdateToUI();
		// 刷新 连接频道面板
		refreshConnectedChannel();

		if (MainFriendActivity.getInstance() != null) {
			if (MainFriendActivity.getInstance().isToMove) {
				// When the friend page has isToMove set, it is moved to position 1 on every
				// restart.
				MainFriendActivity.getInstance().viewMoveTo(1);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Slides the screen out to the right and drops the static reference so other screens stop
		// using it.
		overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
		mInstance = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		mInstance = null;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		// Each case builds the dialog for one id. onWarningDialogOK and onCheckBoxWarningDialogOK
		// branch on the same ids, and an unknown id yields null.
		switch (id) {
		case 201326597:// 确认是否退出IPOC
			IOoperate iOpr = new IOoperate(mInstance);
			// The checkbox starts from the saved AUTOLOGIN flag and falls back to the current
			// AccountController.autoLogin.
			boolean isAutoLogin = iOpr.getBoolean("AUTOLOGIN", AccountController.autoLogin);
			d = createCheckBoxWarningDialog(this, id, getString(R.string.dialog_exit_iPoc), getString(R.string.ok), getString(R.string.cancel),
							getString(R.string.checkbox), isAutoLogin, this);
			break;

		case 201326631:

			String name = getString(R.string.main_tab_contact);
			// Falls back to the main_tab_contact text when no session matches the incoming session
			// code.
			Session s = dataSet.getSessionByCode(SessionController.incomingSessionCode);
			if (s != null) {
				name = s.getDisplayName();
			}
			d = createWarningDialog(this, id, name + getString(R.string.session_builded), getString(R.string.yes), getString(R.string.no), this);
			break;
		case 201326638:

			d = createWarningDialog(this, id, getString(R.string.kicked), getString(R.string.close), "", this);
			d.setCancelable(false);
			break;

		case 201326625:

			String version = getString(R.string.version_dialog_msg);
			// Text sent by the server replaces the default upgrade message when it is not empty.
			if (!AccountController.versionInfo.equals("")) {
				version = AccountController.versionInfo;
			}

			d = createWarningDialog(this, id, version, getString(R.string.upgrade), getString(R.string.next_time), this);
			break;

		case 201326626:

			version = getString(R.string.version_force_dialog_msg);
			if (!AccountController.versionInfo.equals("")) {
				version = AccountController.versionInfo;
			}

			// An empty cancel label with setCancelable(false) leaves upgrading as the only way out
			// of this dialog.
			d = createWarningDialog(this, id, version, getString(R.string.upgrade), "", this);
			d.setCancelable(false);
			break;
		case 201326680:

			// loginResultCode is stored by forceOfflineEvent just before this dialog is shown,
			// then turned into the reason text.
			String reason = Util.loginInfo(loginResultCode, this);
			d = createWarningDialog(this, id, reason, getString(R.string.forc_exit), "", this);
			d.setCancelable(false);
			break;

		case 201326668:
			d = createWarningDialog(mInstance, id, getString(R.string.version_tip), getString(R.string.ok), "", this);
			break;
		default:
			d = null;
			break;
		}
		return d;
	}

	@Override
	public void onCheckBoxWarningDialogOK(int id, boolean checked) {
		super.onCheckBoxWarningDialogOK(id, checked);
		switch (id) {
		case 201326597:

			// 创建原生文件读写类
			IOoperate iOpr = new IOoperate(mInstance);
			// Unchecking the box turns auto-login off only when the stored password differs from
			// the device IMSI; if they are equal, the flag and preference stay unchanged. Checking
			// it always saves true. Example: checked false with password equal to IMSI leaves
			// AUTOLOGIN as it was, and logout still proceeds.
			if (!checked) {
				if (!AccountController.getIpocPwd().equals(Util.getImsi(mInstance))) {
					AccountController.autoLogin = checked;
					iOpr.putBoolean("AUTOLOGIN", AccountController.autoLogin);
				}
			} else {
				AccountController.autoLogin = checked;
				iOpr.putBoolean("AUTOLOGIN", AccountController.autoLogin);
			}

			// Notifications are closed and the account is logged out before the screen finishes.
			Util.closeNotification();
			AccountController.logout(true);
			finish();

			break;
		default:
			break;
		}

	}

	@Override
	public void onWarningDialogOK(int id) {
		switch (id) {
		case 201326625:
		case 201326626:
			// Both upgrade dialogs, optional and forced, start the same download.
			new Download(mInstance).getFile();
			break;
		case 201326631:
			if (SessionController.incomingSessionCode != null) {
				// Opens the incoming session by its code. A null code does nothing, and the dialog
				// just closes.
				switchViews(167772165, null, new String[] { SessionController.incomingSessionCode });
			}
			break;
		case 201326638:
			// 释放当前的会话，以后从列表主动加入的了
			Session s = dataSet.getCurrentSession();
			if (s != null) {
				SessionController.releaseCall(s);
			}
			ChatRoomController.serviceChatRoomOnlineCountGet();
			SessionController.SetSessionListener(null);
			// 刷新 连接频道面板
			refreshConnectedChannel();
			break;
		case 201326680:
			Util.closeNotification();
			// The forced-offline dialog has no other button, so confirming it closes notifications
			// and exits.
			Util.exit(ViewControlActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the viewList entry only on first use. After that, tab switches and doRestart assign
	 * currentView directly.
	 */
	private View getCurrentView() {
		if (currentView == null) {
			currentView = viewList.get(currentIndex);
		}
		return currentView;
	}

	/**
	 * -1 gives null. Any other id must be 0 to 4, or List.get throws.
	 */
	private View getViewById(int currentId) {
		View view = null;
		if (currentId != -1) {
			view = viewList.get(currentId);
		}
		return view;
	}

	/**
	 * Tags each tab with its position. Only the tab at currentIndex is selected and gets
	 * viewStart; the others get this click listener. If the page changed, the previous page then
	 * gets viewStop with the new index. Example: moving from page 0 to page 2 runs
	 * listeners[2].viewStart(), then listeners[0].viewStop(2), and sets preIndex to 2. The new
	 * page starts before the old one stops.
	 */
	private void generatePageControl() {
		for (int i = 0; i < pageControl.getChildCount(); i++) {
			View navText = pageControl.getChildAt(i);
			navText.setTag(i);
			if (currentIndex == i) {
				navText.setSelected(true);
				listeners.get(currentIndex).viewStart();
			} else {
				navText.setSelected(false);
				navText.setOnClickListener(this);
			}
		}
		if ((preIndex != -1) && (preIndex != currentIndex)) {
			listeners.get(preIndex).viewStop(currentIndex);
		}
		preIndex = currentIndex;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// 加载菜单选项
		getMenuInflater().inflate(R.menu.menu_view_control, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Returns true for every item. The friend search opens only when the account state check
		// passes.
		switch (item.getItemId()) {
		case R.id.menu_friend_search_item:
			if (AccountController.checkAccountState()) {
				switchViews(167772166, null, null);
			}
			break;
		case R.id.menu_about_item:
			switchViews(167772173, null, null);
			break;
		case R.id.menu_login_out_item:
			showDialog(201326597);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_head:
			// Opens the user info screen with the current user from DataSet.
			switchViews(167772185, DataSet.getInstance().getUserInfo(), null);
			break;
		case R.id.channel_back_run:
			Session s = dataSet.getCurrentSession();
			if (s != null) {
				// The panel opens the channel screen for the current session's code; with no
				// session, nothing happens.
				switchViews(167772171, null, new String[] { s.getSessionCode() });
			}
			break;
		case R.id.channel_exit:
			// 释放当前的会话，以后从列表主动加入的了
			s = dataSet.getCurrentSession();
			if (s != null) {
				SessionController.releaseCall(s);
			}
			ChatRoomController.serviceChatRoomOnlineCountGet();
			SessionController.SetSessionListener(null);
			// 刷新 连接频道面板
			refreshConnectedChannel();
			break;
		case R.id.pageControl_01:
		case R.id.pageControl_02:
		case R.id.pageControl_03:
		case R.id.pageControl_04:
		case R.id.pageControl_05:
			// 切换页面时停止头像获取
			ResPhotoController.PhotoGetTerminate();
			// The index comes from the tag that generatePageControl set, so tab position equals
			// page index.
			currentIndex = Integer.parseInt(v.getTag().toString());
			View view = getViewById(currentIndex);
			// 移除当前视图
			viewSwitcher.removeView(currentView);
			viewSwitcher.addView(view);
			currentView = view;
			// 设置当前选中的页面
			generatePageControl();
			break;
		}
	}

	public void refreshConnectedChannel() {
		// With a connected channel, bottom padding of viewSwitcher_min_padding keeps the panel
		// from covering the page. Registering as session listener lets the mediaState callbacks
		// redraw the panel. Without a channel, both the padding and the panel are removed.
		Channel channel = dataSet.getConnectedChannel();
		if (channel != null) {
			// 设置预留空间
			viewSwitcher.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.viewSwitcher_min_padding));
			// 显示 连接频道面板
			channelConnected.setVisibility(View.VISIBLE);
			// 将当前的界面设置为会话的监听
			SessionController.SetSessionListener(this);
			Session session = dataSet.getCurrentSession();
			refreshChannel(session);
		} else {
			// 去掉预留空间
			viewSwitcher.setPadding(0, 0, 0, 0);
			// 隐藏 连接面板
			channelConnected.setVisibility(View.GONE);
		}
	}

	private void refreshChannel(Session s) {
		// Fills the panel only while it is visible. Media state 0 shows the idle text with no
		// speaker. States 1 and 2 show the speaker's display name and the talk text. Any other
		// state leaves both empty. Carriage returns are removed from the name before its bytes go
		// to the spannable builder. An empty or null session name shows as an empty string.
		if (s != null) {
			if (channelConnected.getVisibility() == View.VISIBLE) {
				String sp = "";
				String speaker = "";
				switch (s.getMediaState()) {
				case 0:
					sp = getString(R.string.idle);
					speaker = "";
					break;
				case 1:
				case 2:
					Contact ct = s.getSpeaker();
					if (ct != null && ct.getDisplayName() != null) {
						speaker = ct.getDisplayName();
					}
					sp = getString(R.string.chat_talk);
					break;
				}
				String channelName = "";

				if (s.getDisplayName() != null && !s.getDisplayName().equals("")) {
					channelName = s.getDisplayName();
				}

				Spannable speak = Util.buildPlainMessageSpannable(Util.getContext(),speaker.replaceAll("\r", "").getBytes());
				
				TextView channel_name = (TextView) channelConnected.findViewById(R.id.channel_name);
				TextView channel_speaker = (TextView) channelConnected.findViewById(R.id.speaker_name);
				TextView channel_who = (TextView) channelConnected.findViewById(R.id.who_sp);
				MyImageView channelHead = (MyImageView) channelConnected.findViewById(R.id.channel_head);
				
				channel_speaker.setText(speak);
				channel_who.setText(sp);
				channel_name.setText(channelName);
				// Loads the session photo at size 180, with default_head as the fallback image.
				channelHead.PhotoSet(s.getPhotoId(), 180, R.drawable.default_head);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		}
		return false;
	}

	
	/**
	 * 将IPOC网络状态通知当前页面
	 */
	private void userInfoUpdateToUI() {
		// listeners is null before doInit. Only the current page is told, with true exactly when
		// the account state equals STATE_ONLINE.
		if (listeners != null) {
			listeners.get(currentIndex).networkNotify(AccountController.getState() == AccountController.STATE_ONLINE);
		}
	}

	/**
	 * 初始化主界面视图，添加各个子界面
	 */
	private void initViews(Bundle bundle) {
		viewSwitcher = (FrameLayout) findViewById(R.id.viewSwitcher);
		{
			// The manager is created and resumed before any page starts. Each startActivity
			// returns a window whose decor view becomes the page. The page's static instance is
			// read right after its start, so its listener lands at the same index as its view.
			m.dispatchCreate(bundle);
			m.dispatchResume();
			// IPOC菜单处理
			{
				Intent iPoc = new Intent(this, MainIpocSwitchActivity.class);
				View iPocView = m.startActivity("0", iPoc).getDecorView();
				viewList.add(iPocView);
				listeners.add(MainIpocSwitchActivity.getInstance());
			}
			// 频道菜单处理
			{
				// 主界面里的频道界面
				Intent chatRoom = new Intent(this, MainChannelActity.class);
				View chatRoomView = m.startActivity("1", chatRoom).getDecorView();
				viewList.add(chatRoomView);
				listeners.add(MainChannelActity.getInstance());
			}
			// 群动态菜单处理
			{
				// 主界面里的动态界面
				Intent dynamic = new Intent(this, MainDynamicActivity.class);
				View dynamicView = m.startActivity("2", dynamic).getDecorView();
				viewList.add(dynamicView);
				listeners.add(MainDynamicActivity.getInstance());
			}
			// 单个会话界面处理
			{
				// 主界面里的好友界面
				Intent sessionList = new Intent(this, MainFriendActivity.class);
				View sessionListview = m.startActivity("3", sessionList).getDecorView();
				viewList.add(sessionListview);
				listeners.add(MainFriendActivity.getInstance());
			}
			// 更多菜单处理
			{
				// 主界面里的我的界面
				Intent mySet = new Intent(this, MainMySetActivity.class);
				View myInfoView = m.startActivity("4", mySet).getDecorView();
				viewList.add(myInfoView);
				listeners.add(MainMySetActivity.getInstance());
			}

		}
	}

	/**
	 * 获取用户信息事件
	 */
	@Override
	public void UserInfoGetEvent(Contact user) {
		Log.d(ViewControlActivity.class, "userinfoGetEvent");
		// 使用个人信息
		userInfoUpdateToUI();
	}

	/**
	 * 用户信息更新结果事件，失败时提示错误信息
	 */
	@Override
	public void UserInfoUpdateEvent(boolean isOk, Contact user) {
		if (InfoUserEditActivity.getInstance() != null) {
			// The edit screen is told first. The success toast needs both isOk and a non-null
			// user; any other case shows the failure toast.
			InfoUserEditActivity.getInstance().UserInfoUpdateEvent();
		}
		if ((user != null) && isOk) {
			userInfoUpdateToUI();
			Util.makeToast(this, getString(R.string.myinfo_update_success_hint), Toast.LENGTH_LONG).show();
		} else {
			Util.makeToast(this, getString(R.string.myinfo_update_fail_hint), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 登录事件，登录成功后重新加入通话
	 */
	@Override
	public void UserLoginEvent(final int result) {
		// Only result 0 refreshes the network state and rejoins the channel screen's session, if
		// that screen holds one.
		if (result == 0) {
			userInfoUpdateToUI();
			// 重新加入通话
			if (ChannelActivity.getInstance() != null) {
				if (ChannelActivity.getInstance().GetSession() != null) {
					SessionController.makeCall(ChannelActivity.getInstance().GetSession());
				}
			}
		}
	}

	/**
	 * 登出的回调事件
	 */
	@Override
	public void UserLogoutEvent(boolean success) {
		// 刷新 连接面板
		refreshConnectedChannel();
		userInfoUpdateToUI();
	}

	@Override
	public void UserRegisterEvent(boolean isOk, Contact user, String errInfo) {

	}

	@Override
	public void UserUnregisterEvent() {

	}

	@Override
	public void ContactConfirmEvent(Contact contact, boolean isConfirm) {
		// Contact events only make MainIpocActivity reload its data, and only when it exists. This
		// one needs a confirmation and ContactDelEvent needs success.
		if (isConfirm && MainIpocActivity.getInstance() != null) {
			MainIpocActivity.getInstance().dataChange();
		}

	}

	@Override
	public void ContactDelEvent(boolean isOk, String ipocid) {
		if (isOk && MainIpocActivity.getInstance() != null) {
			MainIpocActivity.getInstance().dataChange();
		}
	}

	@Override
	public void ContactGetEvent(List<Contact> contacts) {
		if (MainIpocActivity.getInstance() != null) {
			MainIpocActivity.getInstance().dataChange();
		}
	}

	@Override
	public void ContactInfoEvent(Contact contact) {
		if (MainIpocActivity.getInstance() != null) {
			MainIpocActivity.getInstance().dataChange();
		}
	}

	@Override
	public void ContactInviteEvent() {

	}

	public void ContactSearchEvent(boolean isOk, List<Contact> contacts, int contactMax) {

	}

	@Override
	public void ContactSyncEvent(List<Contact> contacts) {
		if (MainIpocActivity.getInstance() != null) {
			MainIpocActivity.getInstance().dataChange();
		}

	}

	@Override
	public void UserVersionUpdate(int id) {
		// Zero means no dialog. Any other value is used directly as the dialog id, so the version
		// check chooses which case of onCreateDialog is shown.
		if (id != 0) {
			showDialog(id);
		}
	}

	@Override
	public void ChatRoomListGet() {
		if (MainChannelActity.getInstance() != null) {
			// The channel page reloads with true after a list fetch and with false after an
			// online-count fetch.
			MainChannelActity.getInstance().notifyDataChanged(true);
		}
	}

	@Override
	public void ChatRoomMemberGet(List<Contact> member) {

	}

	@Override
	public void ChatRoomMemberOnlineGet() {

	}

	@Override
	public void ChatRoomOnLineCountGet() {
		if (MainChannelActity.getInstance() != null) {
			MainChannelActity.getInstance().notifyDataChanged(false);
		}
	}

	@Override
	public void ContactSearchEvent(boolean isOk, List<Contact> contacts, int contactMax, int isFinish) {

	}

	@Override
	public void ChatRoomUserChange() {

	}

	@Override
	public void SessionStateCalling(Session session) {

	}

	@Override
	public void SessionStateDialoging(Session session) {

	}

	@Override
	public void SessionStateIdle(Session session, int reason) {

	}

	@Override
	public void Shortage() {

	}

	@Override
	public void connect(int result, String sessionCode) {

	}

	@Override
	public void disConnect() {

	}

	@Override
	public Session getCurrentSession() {
		// 获取数据
		Session s = dataSet.getCurrentSession();
		return s;
	}

	@Override
	public void mediaQueue() {

	}

	@Override
	public void mediaQueueConfirm() {

	}

	@Override
	public void mediaStateIdel(Session session) {
		// All three media state callbacks only redraw the channel panel for the session given.
		refreshChannel(session);
	}

	@Override
	public void mediaStateListen(Session session) {
		refreshChannel(session);
	}

	@Override
	public void mediaStateTalk(Session session) {
		refreshChannel(session);
	}

	@Override
	public void refushView() {

	}

	@Override
	public void ChatRoomUserKicked() {
		// Shows the non-cancelable kicked dialog; its OK releases the session.
		showDialog(201326638);
	}

	@Override
	public void ContactIntegral(Contact contact) {

	}

	@Override
	public void UserInfoGetbackAccountByPhoneNumber(int result, String[] ipocids) {

	}

	@Override
	public void UserInfoRegisterByPhoneNumber(int result, String ipocid) {

	}

	@Override
	public void UserInfoGenerateTempCodeByPhoneNumber(boolean isOk) {

	}

	@Override
	public void ChatRoomThreadGet() {

	}

	@Override
	public void ChatRoomThreadPut(boolean isOk) {

	}

	@Override
	public void UserInfoSetPassword(boolean isOk) {

	}

	@Override
	public void UserInfoAccountCheck(boolean isOk, Object strucIpocids) {

	}

	@Override
	public void ChatRoomTreeGet() {

	}

	@Override
	public void ChatRoomUserShutUp() {

	}

	@Override
	public void ChatRoomExitVip() {

	}

	@Override
	public void UserInfoUpdatePhoneNum(boolean isOk) {

	}

	@Override
	public void ContactRemark(boolean isOk, Contact ct) {
		if(isOk){
			Util.makeToast(mInstance, getString(R.string.channel_operation_ok), Toast.LENGTH_SHORT).show();
			if(MainIpocActivity.getInstance() != null){
				// On success, only the edited contact's row in MainIpocActivity is refreshed.
				MainIpocActivity.getInstance().notfiyItemData(ct);
			}
		}else{
			Util.makeToast(mInstance, getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void ChatRoomGift(String toIpocid, String fromIpocid, int giftId,
			int level, int giftCount) {
		
	}

	@Override
	public void ContactPreferTree(List<ContactList> contactList) {
		if(MainIpocTopActivity.getInstance() != null){
			// Refreshes MainIpocTopActivity's data when it exists.
			MainIpocTopActivity.getInstance().notifyDataChanged();
		}
		
	}

	/**
	 * Stays -1 until forceOfflineEvent stores a result for the forced-offline dialog.
	 */
	private int loginResultCode = -1;



	@Override
	public void forceOfflineEvent(int result) {
		// Stored before showDialog, because onCreateDialog reads it to build the reason text.
		loginResultCode = result;
		showDialog(201326680);
	}

	
	@Override
	public void MyNewsGetEvent(boolean isOk, List<ResNote> news) {
		// The dynamic page handles fetched news itself; this only forwards it when the page
		// exists.
		if(MainDynamicActivity.getInstance() != null){
			MainDynamicActivity.getInstance().MyNewsGetEvent(isOk, news);
		}
		
	}

	@Override
	public void MyNewsNotifyEvent(String content) {
		// When page 2, the dynamic page, is not shown, only the tab icon is marked. Otherwise the
		// content goes to that page.
		if(currentIndex != 2){
			setTvDynamicIcon(true);
		}else if(MainDynamicActivity.getInstance() != null){
			MainDynamicActivity.getInstance().MyNewsNotifyEvent(content);
		}
		
	}

	@Override
	public void ChatRoomUserBlack() {
		
	}

	@Override
	public void ContactFollowRoom(boolean isOk, String roomid, String tip) {
		
	}

	@Override
	public void ContactStatusGe(boolean isOk, String status) {
		
	}

	@Override
	public void ChatRoomRank(List<ContactList> tree) {
		
	}

	@Override
	public void ContactNearByEvent(boolean isOk, List<Contact> contacts) {
		// Nearby results are forwarded to MainNearbyActivity only when it exists.
		if(MainNearbyActivity.getInstance() != null){
			MainNearbyActivity.getInstance().ContactNearByEvent(isOk, contacts);
		}
		
	}

	@Override
	public void ChatRoomSettingSet(boolean isOk, boolean allowSpeak,
			boolean allowMessage, boolean allowGame) {
		
	}

	
}
