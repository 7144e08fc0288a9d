/*
 * Runs the chat-room screen of a push-to-talk voice channel. It looks up a Session and a Channel
 * from the intent's session code, places or defers the call, and mirrors session, media, queue,
 * message, gift and game callbacks into views. initListener registers the activity with the
 * Session, ChatRoom, Message, Gift, Game and media-button controllers, and finish hands most of
 * those slots back to null or to ViewControlActivity. Numeric dialog ids flow through showDialog
 * and onCreateDialog, then back through onWarningDialogOK/Cancel, onInputDialogOK and
 * onListDialogOK. temContact and currentSelectGift carry the chosen member or gift between those
 * steps. A three-page HorizontalPager holds the member list, the chat and the thread list.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.ChannelGridQueueAdapter;
import cn.com.zenlevik.android.adapters.ChannelMemberAdapter;
import cn.com.zenlevik.android.adapters.ChannelMenuAdapter;
import cn.com.zenlevik.android.adapters.ChannelMsgAdapter;
import cn.com.zenlevik.android.adapters.ChannelThreadAdapter;
import cn.com.zenlevik.android.adapters.SmileyGridAdapter;
import cn.com.zenlevik.android.adapters.ToolsAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Smilify;
import cn.com.zenlevik.android.common.TimeOut;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.GameController;
import cn.com.zenlevik.android.controller.GiftController;
import cn.com.zenlevik.android.controller.MessageController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.controller.SessionController;
import cn.com.zenlevik.android.dao.ChannelDao;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Game;
import cn.com.zenlevik.android.entity.GiftCategory;
import cn.com.zenlevik.android.entity.GiftRecord;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Notice;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.ChatRoomListener;
import cn.com.zenlevik.android.interfaces.GameListener;
import cn.com.zenlevik.android.interfaces.GiftChatRoomListener;
import cn.com.zenlevik.android.interfaces.GiftListener;
import cn.com.zenlevik.android.interfaces.MediaButtonReceiverListener;
import cn.com.zenlevik.android.interfaces.PocMessageListener;
import cn.com.zenlevik.android.interfaces.PocSessionListener;
import cn.com.zenlevik.android.services.IpocServices;
import cn.com.zenlevik.android.services.MediaButtonReceiver;
import cn.com.zenlevik.android.widget.HorizontalPager;
import cn.com.zenlevik.android.widget.MpngView;
import cn.com.zenlevik.android.widget.MpngViewListener;
import cn.com.zenlevik.android.widget.MyImageView;
import cn.com.zenlevik.android.widget.PagerControl;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ChannelActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnTouchListener, TextWatcher,MediaButtonReceiverListener,
		PocSessionListener, SeekBar.OnSeekBarChangeListener, ChatRoomListener, PocMessageListener,GiftListener, MpngViewListener, GiftChatRoomListener ,GameListener,HorizontalPager.OnResizeListener {
	// ----------------- instance -----------------------
	private static ChannelActivity mInstance = null;

	/**
	 * Returns null while no ChannelActivity has run initListener or after finish has run, so
	 * callers must check before use.
	 */
	public static ChannelActivity getInstance() {
		return mInstance;
	}

	// ----------------- PTT 按钮状态 -----------------------
	private final int PTT_STATE_CALLING = 0;
	/**
	 * These values, together with PTT_STATE_CALLING above, are only passed to refreshPttButton to
	 * pick the talk button background and hint. Every state except IDLE uses the talking
	 * background.
	 */
	private final int PTT_STATE_TALKING = 1;
	private final int PTT_STATE_IDLE = 2;
	private final int PTT_STATE_INQUEUE = 3;
	private final int PTT_STATE_APPLYING = 4;
	private final int PTT_STATE_RELEASING = 5;

	// ----------------- buttons id -----------------------
	private Button sendBtn;
	private RelativeLayout back_btn;
	private EditText edit;
	private RelativeLayout friend_gift_lay;
	private LinearLayout friendPanel;
	private ImageView menu_btn, streamVolume;
	private ListView msg_listView;
	private TextView chat_hint;
	private HorizontalPager pager;
	private LinearLayout emotion_panel;
	private Animation bottomin;
	private TextView count, talkBtnHint;
	private TextView nickName, friendName;
	private TextView friend_gift_count;
	private LinearLayout talkBtn;
	private MyImageView head, friendHead, curseType;
	private GridView gridview;
	private GridView queueGridView;
	private ImageView f_giftIcon;

	/**
	 * Indices of the pager's children. The pager starts on PAGE_CHAT, and onViewScrollFinished
	 * branches on these values, so they must follow the child order in the layout.
	 */
	private final int PAGE_CHAT = 1;// 聊天室
	private final int PAGE_MEMBER = 0;// 群成员
	private final int PAGE_THREAD = 2;// 聊天室公告、讨论
	private PagerControl control;
	/**
	 * Only onViewScrollFinished updates this. The send button reads it to decide whether to jump
	 * back to the chat page, and refreshOnLineCount reads it to decide whether to refresh the
	 * member list.
	 */
	private int currentPager = PAGE_CHAT;//当前页

	// ----------------- 聊天室公告 -----------------------
	private ListView threadListView;
	private TextView thread_add, thread_refresh, thread_del;

	// ----------------- 成员列表 -----------------------
	public ListView mListView;
	private TextView mem_apply_vip, mem_add, gift_rank,mem_del;
	private GridView gridTools,gridMenu,gridSettingMenu;

	// ----------------- 聊天图片 -----------------------
	private ImageView image_pic; 

	// ----------------- 显示视图 -----------------------
	private PopupWindow mPopupWindow = null;
	private PopupWindow mPop_point = null;
	private PopupWindow toolsPw = null;
	
	/**
	 * Shown by showLargePropsPw, created together with gifView in gifViewCreate and dismissed in
	 * MpngViewShowFinished when the animation ends.
	 */
	private PopupWindow rosePw = null;//道具显示窗口
	private PopupWindow actionPW = null;
	private PopupWindow imagePW = null;
	private MpngView gifView = null;// 礼物显示容器

	// ----------------- 数据Adapter -----------------------
	private SmileyGridAdapter mSmileyGridAdapter;
	private ChannelThreadAdapter threadAdaper;
	private ChannelGridQueueAdapter adapter2;
	private ChannelMenuAdapter menuAdapter, menuSettingAdapter;
	private ToolsAdapter toolsAdapter;
	private SeekBar seekBar;
	private ChannelMsgAdapter msg_adapter;
	private ChannelMemberAdapter memberAdapter;
	// ----------------- 补充资源数据 -----------------------
	private String[] menuArray;
	private String[] menuArrayText = null;
	/**
	 * Icons for the menu grid. Their order must match the channel_menu_text array and the position
	 * switch for menu_gridview in onItemClick: 0 picture, 1 action, 2 insert, 3 grab, 4 clear
	 * queue.
	 */
	private int[] menuArrayImg = { R.drawable.face_image, R.drawable.xin,
			R.drawable.jump_the_queue, R.drawable.grab_it,
			R.drawable.clean_rwl // 清除队列
	};
	/**
	 * Three-entry arrays, allocated once and refilled in place by menuSettingArrayReload. Index 0
	 * is voice, 1 is picture and 2 is message, matching the menu_gridsettingview switch in
	 * onItemClick.
	 */
	private String[] menuSettingArrayText = null;
	private int[] menuSettingArrayImage = null;
	// ----------------点击设置listview 中的menu和 操作menu------------
	private CheckBox set_allow_speak, set_allow_message, set_allow_game;
	private LinearLayout layout_channel_setting;
	// ----------------- 数据对象 -----------------------
	private Session session = null;
	private Channel channel = null;
	/**
	 * The member, inviter or speaker that the next dialog acts on. It is filled by list clicks or
	 * gift choices and set back to null after most completed actions. It is also passed to
	 * channel.isRoot(...) in the permission checks.
	 */
	private Contact temContact = null;
	private DataSet dataSet = DataSet.getInstance();
	/**
	 * Set by doDisConnect and by a failed connect. With session state 0, refreshSession then
	 * removes the building dialog instead of showing it again.
	 */
	private boolean isExit = false;
	/**
	 * The position last long-pressed in the message list. onListDialogOK reads it to copy that
	 * message's body.
	 */
	private int currentIMessageIndex = 0;
	/**
	 * Both TypedArrays are obtained in onStart. roseLevel is indexed by gift level minus one, and
	 * actionArray by action type.
	 */
	private TypedArray roseLevel = null;
	private TypedArray actionArray = null;
	/**
	 * An adapter position in the tools grid, -1 until the user picks an item. Dialogs 201326683
	 * and 201326685 read it back through toolsAdapter.getItem.
	 */
	private int currentSelectGift=-1;//当前选择道具位置
	
	//--------课内掉话
	private RelativeLayout chat_hung_panel;
	private ImageView chat_hung_panel_speak;
	private ImageView chat_hung_panel_message;
	
	//--------游戏------
	private TextView gameNotifyInfo;
	private View gameNofity;//游戏提示
	private View gameGuide;//听课游戏
	/** 连接成功后自动发送的消息 */
	private String chatRoomFollowNotice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_chat_room;
	}

	/**
	 * Registers listeners first, then resolves session and channel. If the extras, the session or
	 * the channel is missing, init is skipped, so no queue adapter is set and no call is placed.
	 */
	@Override
	public void doInit(Bundle in) {
		initListener();
		Bundle _extras = getIntent().getExtras();
		if (_extras != null) {
			this.session = dataSet.getSessionByCode(_extras
					.getString("sessionCode"));
			this.chatRoomFollowNotice = _extras.getString("chatroom_follow_notice");
			if (session != null) {
				channel = dataSet.getChannelByCmId(session.getSessionCode());
				if (channel != null) {
					init();
				}
			}
		}
	}

	/**
	 * 重啟時恢復
	 * */
	@Override
	protected void onRestart() {
		// Registers the listeners again and re-reads the session by its code, using an empty code
		// when session is already null. If either object is then missing, the call is released and
		// the screen closes. Otherwise init runs again and may place the call again.
		super.onRestart();
		initListener();//監聽
		this.session = dataSet.getSessionByCode(session != null ? session
				.getSessionCode() : "");
		if (session == null || channel == null) {
			doDisConnect();
			finish();
		} else {
			init();
		}
	}

	/**
	 * Builds the gift popup, loads the two TypedArrays and attaches the smiley, message and thread
	 * adapters. Adapters that already exist are reused across stop and start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The whole body sits in a NullPointerException catch. If channel is null, for example,
		// the exception from getThreadList skips the thread list and refreshHungPanel without any
		// message.
		try {
			gifViewCreate();//創建View
			roseLevel = getResources().obtainTypedArray(R.array.rose_level_array);
			actionArray = getResources().obtainTypedArray(R.array.action_array);
			
			// Reuses the smiley adapter that IpocServices holds when the service exists and has
			// one, and builds a new one otherwise.
			mSmileyGridAdapter = IpocServices.getInstance() != null ? IpocServices.getInstance().gSmileyGridAdapter: null;//有緩存
			if(mSmileyGridAdapter==null){
				mSmileyGridAdapter = new SmileyGridAdapter(this);//無緩存時創建
			}
			gridview.setAdapter(mSmileyGridAdapter);//設置Adapter
			 
			// Created once, keyed by the session code, or by an empty code when session is null.
			// connect later re-initialises it with the real code through initData.
			if (msg_adapter == null){
				msg_adapter = new ChannelMsgAdapter(session != null ? session
					.getSessionCode() : "");//語音聊天訊息載入管理 查看區
			}
			msg_listView.setAdapter(msg_adapter);
			// Scrolls to the newest message when history exists. With an empty adapter,
			// setSelection(-1) is avoided.
			if (msg_adapter.getCount() > 0)
				msg_listView.setSelection(msg_adapter.getCount() - 1);

			if (threadAdaper == null) {
				threadAdaper = new ChannelThreadAdapter();
			}
			threadListView.setAdapter(threadAdaper);
			threadAdaper.setThreadList(channel.getThreadList(), channel);//讀取公告內容
			refreshHungPanel();//檢查課內掉話狀態
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 数据监听
	 */
	void initListener() {
		// mInstance is published here, before any controller can call back into the screen.
		mInstance = this;
		SessionController.SetSessionListener(this);
		ChatRoomController.setChatRoomListener(this);
		ChatRoomController.setGiftChatRoomListener(this);
		MessageController.SetMessageListener(this);
		GiftController.SetGiftListener(this);
		MediaButtonReceiver.setMediaButtonReceiverListener(this);
		GameController.setListener(this);
		
		// Clears the original-photo and head-photo pools each time the listeners are set up again.
		ResPhotoController.PhotoGetOriginalPoolClean();
		ResPhotoController.PhotoGetHeadPoolClean();//清除頭像池
	}

	/**
	 * 初始视图
	 */
	void init() {
		// A fresh queue adapter is bound to the room id on every init. mediaQueue later refreshes
		// it or creates one if it is missing.
		adapter2 = new ChannelGridQueueAdapter();//麥序
		adapter2.setRoom_id(channel.getId());
		queueGridView.setAdapter(adapter2);

		head.PhotoSet(channel.getPhotoId(), 180, R.drawable.default_head);//取得頭像設定顯示頭像
		nickName.setText(channel.getDisplayName());//取得聊天室名稱
		if (channel.getDescription() != null
				&& !channel.getDescription().equals(""))
			chat_hint.setText(channel.getDescription());

		refreshSession();
		// The returned account state is not used here. Only the call itself matters at this point.
		AccountController.checkAccountState();
		refreshMemBottomBar();
		refreshOnLineCount();//在線數
		// If a different session is already connected, that call is released and none is placed
		// here. disConnect, further down, runs makeCall on this session when a disconnect is
		// reported. Example: connected "A", opening "B" releases A and skips makeCall. Opening "A"
		// again calls makeCall on A.
		boolean isMakeCall = true;//是否發起呼叫
		Session s = dataSet.getConnectedSession();
		if (s != null && !s.getSessionCode().equals(session.getSessionCode())) {
			SessionController.releaseCall(s);//釋放話務
			isMakeCall = false;
		}
		if (isMakeCall) {
			SessionController.makeCall(session);
		}
	} 

	@Override
	public void doInitFindView() {
		// The footer carries the all-members label and is added to the member list further down.
		// Clicks on it reach onClick through its own listener.
		View footLay = Util.getLayoutInflater(this).inflate(R.layout.exp_listview_footer, null);
		((TextView) footLay.findViewById(R.id.refresh_text)).setText(R.string.all_channel_member);
		msg_listView = (ListView) findViewById(R.id.list_msg);
		mListView = (ListView) findViewById(R.id.channel_mem_listview);
		threadListView = (ListView) findViewById(R.id.channel_thread_listview);
		queueGridView = (GridView) findViewById(R.id.queue_gridview);
		head = ((MyImageView) findViewById(R.id.channel_head));
		friendHead = ((MyImageView) findViewById(R.id.friend_head));
		curseType = ((MyImageView) findViewById(R.id.curse_type));

		menu_btn = ((ImageView) findViewById(R.id.menu_btn));
		nickName = ((TextView) findViewById(R.id.nick_name));
		friendName = ((TextView) findViewById(R.id.friend_name));
		count = ((TextView) findViewById(R.id.count));
		talkBtnHint = ((TextView) findViewById(R.id.confim));
		chat_hint = ((TextView) findViewById(R.id.chat_hint));
		talkBtn = ((LinearLayout) findViewById(R.id.talk_panel));
		back_btn = (RelativeLayout) findViewById(R.id.back_btn);
		friendPanel = (LinearLayout) findViewById(R.id.speak_lay);
		edit = (EditText) findViewById(R.id.EditText);
		emotion_panel = (LinearLayout) findViewById(R.id.emotion);
		sendBtn = (Button) findViewById(R.id.send);
		gridview = (GridView) findViewById(R.id.gridview);

		thread_add = (TextView) findViewById(R.id.thread_add);
		thread_refresh = (TextView) findViewById(R.id.thread_refresh);
		thread_del = (TextView) findViewById(R.id.thread_del);

		mem_apply_vip = (TextView) findViewById(R.id.member_apply_vip);//申請會員
		mem_add = (TextView) findViewById(R.id.member_add);//加群
		gift_rank = (TextView) findViewById(R.id.member_gift_rank);//送禮排行榜
		mem_del = (TextView) findViewById(R.id.member_del);//踢出
		friend_gift_count = (TextView) findViewById(R.id.gift_count);
		friend_gift_lay = (RelativeLayout) findViewById(R.id.friend_gift_lay);
		f_giftIcon = (ImageView) findViewById(R.id.f_gift_icon);
		findViewById(R.id.emotion_btn).setOnClickListener(this);
		
		//talkPanel
		talkPanel=findViewById(R.id.talk_panel1);
		//===============+游戏
		this.gameNofity=findViewById(R.id.game_notify);
		this.gameNotifyInfo=(TextView)findViewById(R.id.game_notify_info);
		findViewById(R.id.game_notify_cancel).setOnClickListener(this);
		findViewById(R.id.game_notify_join).setOnClickListener(this);
		gameGuide=findViewById(R.id.game_guide);
		//===============+游戏
		
		friendPanel.findViewById(R.id.click_head).setOnClickListener(this);
		gift_rank.setOnClickListener(this);
		mem_add.setOnClickListener(this);
		mem_del.setOnClickListener(this);
		mem_apply_vip.setOnClickListener(this);
		edit.setOnTouchListener(this);
		edit.addTextChangedListener(this);
		
		menu_btn.setOnClickListener(this);
		menu_btn.setOnTouchListener(this);
		queueGridView.setOnItemClickListener(this);
		msg_listView.setOnItemClickListener(this);
		msg_listView.setOnItemLongClickListener(this);
		back_btn.setOnClickListener(this);
		talkBtn.setOnClickListener(this);
		gridview.setOnItemClickListener(this);//點表情
		sendBtn.setOnClickListener(this);
		sendBtn.setOnTouchListener(this);
		mListView.setOnItemClickListener(this);// 详细资料
		threadListView.setOnItemClickListener(this);// 详细资料

		thread_add.setOnClickListener(this);
		thread_refresh.setOnClickListener(this);
		thread_del.setOnClickListener(this);
		footLay.setOnClickListener(this);
		gameGuide.setOnClickListener(this);
		// The footer is added here, before refreshOnLineCount sets the member adapter. Older
		// platform ListViews accept footers only before setAdapter.
		mListView.addFooterView(footLay);
		pagerControl();
		// Applies the empty-text send button background, gift_send, before the user types
		// anything.
		onTextChanged("", 0, 0, 0);

		// The string array and menuArrayImg must have the same length and order, because the
		// adapter pairs them by index.
		menuArrayText = getResources().getStringArray(R.array.channel_menu_text);// menu按钮上面显示的菜单
		menuAdapter = new ChannelMenuAdapter(mInstance, menuArrayText,
				menuArrayImg);//點選麥序上方紅色字體MENU區等相關功能 ex:拍照,新、插麥
		// Fills the setting arrays from the current channel before the setting adapter copies
		// them. showMenuPopupWindow reloads them on every opening.
		menuSettingArrayReload();
		menuSettingAdapter = new ChannelMenuAdapter(mInstance,
				menuSettingArrayText, menuSettingArrayImage);//底色不同區分出來
		
		chat_hung_panel=(RelativeLayout)findViewById(R.id.chat_hung_panel);
		chat_hung_panel_speak=(ImageView)findViewById(R.id.chat_hung_panel_speak);
		chat_hung_panel_speak.setOnClickListener(this);
		chat_hung_panel_message=(ImageView)findViewById(R.id.chat_hung_panel_message);
		chat_hung_panel_message.setOnClickListener(this);

	}
	// 菜单设置数据载入
	private void menuSettingArrayReload(){
		// Each setting's text and icon are chosen by its channel flag. Example: isSetHungVoice
		// true puts the voice-open string at index 0 and room_set_voice_open in the image array.
		// With a null channel the entries keep their earlier values, or null and 0 on the first
		// call.
		if (this.menuSettingArrayText == null) {
			this.menuSettingArrayText = new String[3];
		}
		if(channel!=null){
			this.menuSettingArrayText[0] = channel.isSetHungVoice() ? getString(R.string.channel_setting_hung_voice_open) : getString(R.string.channel_setting_hung_voice_close);
			this.menuSettingArrayText[1] = channel.isSetHungPicture() ? getString(R.string.channel_setting_hung_picture_open) : getString(R.string.channel_setting_hung_picture_close);
			this.menuSettingArrayText[2] = channel.isSetHungMessage() ? getString(R.string.channel_setting_hung_message_open) : getString(R.string.channel_setting_hung_message_close);
		}
		
		if (this.menuSettingArrayImage == null) {
			this.menuSettingArrayImage = new int[3];
		}
		if(channel!=null){
			this.menuSettingArrayImage[0] = channel.isSetHungVoice() ? R.drawable.room_set_voice_open : R.drawable.room_set_voice_close;
			this.menuSettingArrayImage[1] = channel.isSetHungPicture() ? R.drawable.room_set_pic_open : R.drawable.room_set_pic_close;
			this.menuSettingArrayImage[2] = channel.isSetHungMessage() ? R.drawable.room_set_msg_open : R.drawable.room_set_msg_close;
		}
		 
	}
	
	/*
	 * 课内掉话管理
	 * */
	private void refreshHungPanel(){
		// The panel is hidden when neither the voice flag nor the message flag is set. Otherwise
		// each of its two buttons shows only for its own flag. The picture flag plays no part
		// here.
		if (!channel.isSetHungVoice() && !channel.isSetHungMessage()){
			this.chat_hung_panel.setVisibility(View.GONE);
		} else {
			this.chat_hung_panel.setVisibility(View.VISIBLE);
			if (channel.isSetHungVoice())
				this.chat_hung_panel_speak.setVisibility(View.VISIBLE);
			else
				this.chat_hung_panel_speak.setVisibility(View.GONE);

			if (channel.isSetHungMessage())
				this.chat_hung_panel_message.setVisibility(View.VISIBLE);
			else
				this.chat_hung_panel_message.setVisibility(View.GONE);
		}
	}

	@Override
		public void afterTextChanged(Editable s) {     
		
	    }   

	    @Override    
	    public void beforeTextChanged(CharSequence s, int start, int count,  int after) {    
	    
	    }    
	    
	    @Override    
	    public void onTextChanged(CharSequence s, int start, int before, int count) {    
	        // Keeps the send button in step with onClick: non-empty text shows mi_send_button and
	        // sends text, while empty text shows gift_send and opens the tools popup.
	        if (!Util.isEmpty(s.toString())) {   
	        	this.sendBtn.setBackgroundResource(R.drawable.mi_send_button);
	        } else {
	        	this.sendBtn.setBackgroundResource(R.drawable.gift_send);
	        }
	    } 

	/**
	 * 
	 *  分页控制
	 */
	private void pagerControl() {

		// An IllegalArgumentException from the pager setup is swallowed. The pager then keeps
		// whatever state it had reached.
		try {
			control = ((PagerControl) findViewById(R.id.control_index));
			pager = (HorizontalPager) findViewById(R.id.pager);
			pager.setmCurrentPage(PAGE_CHAT);

			control.setNumPages(pager.getChildCount());
			pager.setOnResizeListener(this);
			pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {
				public void onScroll(int scrollX) {
					// Maps pager scroll to the indicator width. Example: page width 480 with 3
					// children and a 360-pixel control gives scale 4, so scrollX 960 moves the
					// indicator to 240.
					float scale = pager.getPageWidth() * pager.getChildCount() / (float) control.getWidth();
					control.setPosition((int) (scrollX / scale));
				}

				// Runs when a swipe settles. The thread page asks for threads, zeroes the unread
				// count and refreshes the main channel list. The member page refreshes the member
				// adapter. Returning to chat refreshes the talk button and speaker panel.
				public void onViewScrollFinished(int currentPage) {
					currentPager = currentPage;
					// Guards against a page index past the last child before touching the
					// indicator.
					if (pager.getChildCount() > currentPage) {
						control.setCurrentPage(currentPage);
						if (currentPage != PAGE_CHAT) {
							if (currentPage == PAGE_THREAD) {
								if (channel != null) {
									// 显示公告后进入设定为已读
									ChatRoomController.serviceChatRoomThreadGet(channel.getId());
									channel.setThreadUnReadCount(0);
									if (MainChannelActity.getInstance() != null)
										MainChannelActity.getInstance().notifyDataChanged(false);
								}

							} else {
								if (currentPage == PAGE_MEMBER) {
									if (memberAdapter != null) {
										memberAdapter.notifyDataSetChanged();
									}
								} 
							}
						} else {
							if (session != null) {
								refreshMedia(session.getSpeaker());
							}
						}
					}
				}

			});
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops pending photo transfers whenever the screen leaves the foreground, not only when
		// it closes.
		ResPhotoController.PhotoGetTerminate();// 中断图片传输
		Log.i(ChannelActivity.class, "ChannelActivity PhotoGetTerminate");
	}

	@Override
	public void finish() {
		// Teardown lives here rather than in onDestroy, so every exit path that calls finish drops
		// the listeners. The chat-room listener goes back to ViewControlActivity, audio returns to
		// normal mode, and Bluetooth mode is turned off.
		super.finish();
		gifViewDestroy();
		SessionController.SetSessionListener(null);
		ChatRoomController.setChatRoomListener(ViewControlActivity
				.getInstance());
		ChatRoomController.setGiftChatRoomListener(null);
		Util.setBlueToothMode(mInstance, false);
		Util.setMode(mInstance, AudioManager.MODE_NORMAL);
		// Asks for the online count on leaving, and then tells ViewControlActivity to refresh its
		// connected-channel view.
		ChatRoomController.serviceChatRoomOnlineCountGet();// 离开页面时

		if (ViewControlActivity.getInstance() != null) {
			ViewControlActivity.getInstance().refreshConnectedChannel();// 让主页更新
		}
		MediaButtonReceiver.setMediaButtonReceiverListener(null);
		MessageController.SetMessageListener(null);
		GiftController.SetGiftListener(null);
		// toolsAdapter exists only after the tools popup has been opened once, so resIds is
		// recycled only in that case.
		if (toolsAdapter != null && toolsAdapter.resIds != null) {
			toolsAdapter.resIds.recycle();
		}

		// Cleared last, so the cleanup calls above still receive a non-null Context.
		mInstance = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the wake lock that mediaStateTalk takes while the user is speaking.
		Util.wakeLock(this, false);
		System.gc();
	}

	 
	private View talkPanel;
	@Override
	public void OnResize(boolean isShown) {
		// Called by the pager's resize listener. The talk panel is hidden while isShown is true
		// and shown again otherwise.
		if (isShown) {
			talkPanel.setVisibility(View.GONE);
		} else {
			talkPanel.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 挂断当前的Session
	 */
	public void doDisConnect() {
		// Releases the call and sets the exit transition but does not close the screen, so callers
		// follow it with finish. isExit stops refreshSession from showing the building dialog
		// again in the meantime.
		isExit = true;
		SessionController.releaseCall(session);//释放与服务器链接
		overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
		Log.d(ChannelActivity.class, "Channel_DisConnect");
	}

	private void gifViewCreate() {
		// The popup and gifView are rebuilt only when one of them is missing. gifViewDestroy nulls
		// both in finish, so they are never reused after a finish.
		ChatRoomController.setGiftChatRoomListener(this);
		if (this.rosePw == null || gifView == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View actionView = inflater.inflate(
					R.layout.layout_popup_window_props, null);
			this.rosePw = new PopupWindow(actionView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			this.rosePw.setAnimationStyle(R.style.PopupAnimation);
			this.rosePw.setBackgroundDrawable(new BitmapDrawable());
			gifView = (MpngView) actionView.findViewById(R.id.gif_image);
			gifView.SetListener(this);
		}
	}

	private void gifViewDestroy() {
		// MpngViewShowFinished is called to dismiss a popup that is still showing. That call also
		// runs PocEngine.serviceChatRoomGiftRoseGet.
		ChatRoomController.setGiftChatRoomListener(null);
		if (gifView != null){
			gifView.SetListener(null);
			gifView.MpngRelease();
			gifView = null;
		}
		MpngViewShowFinished();
		rosePw = null;
	}

	@Override
	public void onClick(View v) {
		// A single dispatcher for every view that registered this activity as its click listener,
		// including views inside the popups.
		switch (v.getId()) {
		//--------点击表情按钮
		case R.id.emotion_btn:
			emotionPanelController();
			break;
 
		case R.id.send:
			// Blank or whitespace-only text opens the tools popup instead of sending. Text is sent
			// as type 1 after Smilify filtering only when isTourtSendMsg allows it, and it stays
			// in the box when sending is refused.
			String msg = edit.getText().toString();
			if(msg == null ||msg.trim().equals("")){//为空时
				showToolsPw();
			} else if (isTourtSendMsg()) {
				MessageController.sendChatMessage(session,
						Smilify.smilifFilter(msg),
						1, null);
				this.edit.setText("");//清除內容
				msg_adapter.notifyDataSetChanged();
				// After a send, the pager jumps back to the chat page and moves the indicator too,
				// so the new message is visible.
				if(pager !=null && pager.getChildCount()>1 && currentPager!=PAGE_CHAT){//自動滑動到聊天室
					pager.setCurrentPage(PAGE_CHAT);
					if(control!=null)
						control.setCurrentPage(PAGE_CHAT);
				}
			}
			// The emotion panel is hidden whichever branch ran.
			emotion_panel.setVisibility(View.GONE);
			break;

		case R.id.back_btn:
			doDisConnect();
			finish();
			break;

		case R.id.member_apply_vip:
			if (this.channel != null) {
				// The same root tests that label this button in refreshMemBottomBar. Root 4 opens
				// input dialog 201326650, whose OK sends an apply request. Any root other than 4
				// or 1 opens warning 201326653, whose OK sends serviceChatRoomExit. Root 1 only
				// shows a toast.
				if (this.channel.getMyChannelRoot() == 4) {
					showDialog(201326650);
				} else if(this.channel.getMyChannelRoot() != 1){
					showDialog(201326653);
				} else{
					Util.makeToast(mInstance,getString(R.string.channel_quit_vip),Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.member_gift_rank:
			// The rank request and progress dialog 201326674 go together. ChatRoomRank removes the
			// dialog when the list arrives.
			ChatRoomController.ChatRoomGiftRankList(channel.getId());
			showDialog(201326674);
			break;

		case R.id.member_del:
			if (this.channel != null) {
				// Both the member-delete and member-add buttons open view 167772182 for this
				// channel id. Only the first extra differs, "1" here and "0" for add, and both
				// need isRoot(0, temContact).
				if (this.channel.isRoot(0,
						temContact)) {
					switchViews(167772182, null,
							new String[] { "1", channel.getId() });
				} else {
					Util.makeToast(mInstance,
							getString(R.string.no_root), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		case R.id.member_add:
			if (this.channel != null) {
				if (this.channel.isRoot(0,
						temContact)) {
					switchViews(167772182, null,
							new String[] { "0", channel.getId() });
				} else {
					Util.makeToast(mInstance,
							getString(R.string.no_root), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
			
		/*
		 * 进入游戏
		 */
		case R.id.game_notify_join:
			// Plays the notice's slide animation over its own top-to-bottom offsets and hides it
			// at once, then opens view 167772201.
			gameNotifyAnimation(gameNofity, 0f, 0f, gameNofity.getTop(), gameNofity.getBottom());
			this.gameNofity.setVisibility(View.GONE);
			this.switchViews(167772201, null, null);
			 
			break;
		
		/*
		 * 拒绝游戏
		 */
		case R.id.game_notify_cancel:
			gameNotifyAnimation(gameNofity, 0f, 0f, gameNofity.getTop(), gameNofity.getBottom());
			this.gameNofity.setVisibility(View.GONE);
			break;
		
		case R.id.chat_hung_panel_speak:
			// Clears the voice flag locally, then sends both current flags together, so the
			// message flag keeps its value on the server side.
			channel.setSetHungVoice(false);
			ChatRoomController.serviceChatRoomHung(session.getSessionCode(),  channel.isSetHungVoice(),channel.isSetHungMessage());
			Util.makeToast(this,getString(R.string.channel_hung_voice_tip_open),Toast.LENGTH_LONG).show();
			refreshHungPanel();
			break;
		
		case R.id.chat_hung_panel_message:
			channel.setSetHungMessage(false);
			ChatRoomController.serviceChatRoomHung(session.getSessionCode(),  channel.isSetHungVoice(),channel.isSetHungMessage());
			Util.makeToast(this,getString(R.string.channel_hung_message_tip_open),Toast.LENGTH_LONG).show();
			refreshHungPanel();
			break;

		case R.id.thread_add:
			// Only isRoot(0, temContact) may open input dialog 201326645. Its OK, in
			// onInputDialogOK, posts the thread.
			if (channel.isRoot(0, temContact)) {
				showDialog(201326645);
			} else {
				Util.makeToast(mInstance, getString(R.string.no_root),Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.thread_del:
			// A toast appears only for a known channel with an empty thread list. A null channel
			// still opens warning 201326660, whose OK checks the channel again.
			if (channel != null && channel.getThreadList().size() <= 0) {
				Util.makeToast(mInstance,getString(R.string.notice_del_error), Toast.LENGTH_LONG).show();
			} else {
				showDialog(201326660);
			}
			break;

		case R.id.thread_refresh:
			if (this.channel != null) {
				// isAllowRefresh throttles repeated taps. The loaded flag is cleared before the
				// new request, so the thread list is loaded afresh.
				if (channel.isAllowRefresh()) {
					Util.makeToast(mInstance, getString(R.string.refresh_thread), Toast.LENGTH_LONG).show();
					channel.setThreadListLoaded(false);
					ChatRoomController.serviceChatRoomThreadGet(channel.getId());
				} else {
					Util.makeToast(mInstance, Util.getString(R.string.handle_frequent), Toast.LENGTH_SHORT).show();
				}
			}

			break;

		case R.id.menu_btn:
			emotion_panel.setVisibility(View.GONE);
			// Tapping the menu button again closes the popup. Opening it also requires
			// isTourtSendMsg to pass.
			if (actionPW != null && actionPW.isShowing()) {
				actionPW.dismiss();
			} else {
				if (isTourtSendMsg()) {
					showMenuPopupWindow();
				}
			}
			break;

		case R.id.talk_panel:
			if (AccountController.checkAccountState()) {
				// The talk button's look is changed ahead of the server only while session state
				// is 2. When the user is talking or queued it shows releasing, otherwise applying.
				// VoicePress runs whenever the account check passes, and the media callbacks later
				// set the final state through refreshMedia.
				if (session.getSessionState() == 2) {
					if (session.getMediaState() == 2) { // 检测到在说话
						refreshPttButton(PTT_STATE_RELEASING);
					} else if (session.isInqueue()) { // 检测了在队里里
						refreshPttButton(PTT_STATE_RELEASING);
					} else {
						refreshPttButton(PTT_STATE_APPLYING);
					}
				}
				SessionController.VoicePress(session);
			}

			break;

		/**
		 * 听课游戏
		 */
		case R.id.game_guide:
			if(channel!=null) {
				this.switchViews(167772201, null, null);
			}
			break;
		case R.id.refresh:
			if (this.channel != null)
				this.switchViews(167772200,
						channel.getId(), null);
			break;
		case R.id.click_head:
			// Opens view 167772185 with the current speaker, and does nothing when nobody is
			// speaking.
			if (session.getSpeaker() != null) {
				switchViews(167772185,
						session.getSpeaker(), null);
			}
			break;
			
		case R.id.set_allow_speak:
			// The checkbox has already flipped when this click arrives. The dialog asks for
			// confirmation, its OK stores the new value, and its cancel restores the checkbox from
			// the channel.
			showDialog(201326701);
			break;
		case R.id.set_allow_message:
			showDialog(201326702);
			break;
		case R.id.set_allow_game:
			showDialog(201326703);
			break;
		case R.id.channel_point_text:
		case R.id.channel_del_rwl_text:
			try {
				// The tag holds the queue position as a string, set in showPopupPoint. Parse
				// failures, a stale index and a null channel list all end in the empty catch,
				// leaving the popup open.
				int position = Integer.parseInt(v.getTag() + "");
				if (this.channel != null) {
					Contact ct = this.channel.getUsersInqueues()
							.get(position);
					if (ct != null) {
						// Acting on a queued user needs isRoot(0, ct) or the controller role. The
						// point option sends a manager point, and the other option removes that
						// one id from the queue.
						if (this.channel.isRoot(0,
								ct) || isController()) {
							if (v.getId() == R.id.channel_point_text) {
								ChatRoomController
										.serviceChatRoomsManagerPoint(
												channel.getId(),
												ct.getIpocId(), ct
														.getDisplayName());
							} else {								
								ChatRoomController.serviceChatRoomDelRwl(channel.getId(), new String[]{ct.getIpocId()});
							}
						} else {
							Util.makeToast(mInstance,
									getString(R.string.no_root),
									Toast.LENGTH_SHORT).show();
						}
					}
					mPop_point.dismiss();
				}
			} catch (Exception e) {
			}

			break;
			
		case R.id.downlaod_btn:
			// The tag is the message index. A missing session or list, or an out-of-range index,
			// shows an error toast and returns before any state change.
			int index = Integer.parseInt(v.getTag() + "");
			if (this.session == null || this.session.getMessages() == null
					|| index >= this.session.getMessages().size()
					|| index < 0) {
				Util.makeToast(mInstance,
						getString(R.string.image_load_error), Toast.LENGTH_LONG).show();
				return;
			}
			IMessage iMessage = this.session.getMessages().get(index);
			if (iMessage != null) {
				// State 5 is set before the download request so that the adapter refresh just
				// after shows the new state.
				iMessage.setState(5);
				MessageController.ImageDownloadFromServer(iMessage.getImageUri(), iMessage, 3);
				msg_adapter.notifyDataSetChanged();
			}
			
			break;

		case R.id.accept_invite:
			if (this.channel != null) {
				// The tag is the thread index. A temporary Contact built from the notice carries
				// the inviter's id, name and the notice itself, which dialogs 201326651 and
				// 201326652 need when they send the accept or reject.
				Notice thread = channel.getThreadList().get(
						Integer.parseInt(v.getTag().toString()));
				temContact = new Contact();
				temContact.setIpocId(thread.getIpocid());
				temContact.setDisplayName(thread.getDisplayName());
				temContact.setThread(thread);
				Log.i(ChatRoomController.class, "ipoc_id"
						+ thread.getIpocid());
				showDialog(201326651);
			}
			break;

		case R.id.reject_invite:
			if (this.channel != null) {
				Notice thread = channel.getThreadList().get(
						Integer.parseInt(v.getTag().toString()));
				temContact = new Contact();
				temContact.setIpocId(thread.getIpocid());
				temContact.setDisplayName(thread.getDisplayName());
				temContact.setThread(thread);
				showDialog(201326652);
			}
			break;
		}
	}

	/**
	 * 游戏提示的平移动画
	 */
	void gameNotifyAnimation(View target, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// Plays a single 500 ms translation on gameNofity.
		Animation a = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		a.setDuration(500);
		a.setRepeatCount(0);
		gameNofity.startAnimation(a);
	}
 
	/**
	 * Returns false, after showing a toast, only when the room type is 2 and the user's root is 4.
	 * Example: type 2 with root 8 returns true. Type 3 with root 4 also returns true.
	 */
	boolean isTourtSendMsg() {
		boolean ret = true;
		if (this.channel != null
				&& this.channel.getRoomType() == 2) {
			if (this.channel.getMyChannelRoot() == 4) {
				Util.makeToast(mInstance, getString(R.string.no_msg),
						Toast.LENGTH_SHORT).show();
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Only the message list gets a long-press menu. Indexes past the message list and type-5
		// messages return false, so the normal click handling still runs.
		if (parent.getId() == R.id.list_msg) {
			currentIMessageIndex = position;
			if (this.session == null || this.session.getMessages() == null
					|| this.session.getMessages().size() <= this.currentIMessageIndex) {
				return false;
			}
			if (this.session.getMessages().get(this.currentIMessageIndex).getType() == 5)
				return false;
			// menuArray is filled just before the dialog is created, because onCreateDialog for
			// 201326639 reads it.
			menuArray = getResources().getStringArray(
					R.array.handle_chat_room_message_txt);
			showDialog(201326639);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//聊天區
		try {
		// The whole switch is wrapped in a try. Any exception, such as a stale position, is logged
		// rather than crashing the screen.
		switch (parent.getId()) {
		case R.id.gridview:
			int cursor = edit.getSelectionStart();// 取得游标的位置
			// Carriage returns are stripped from the smiley code before it becomes a spannable. It
			// is inserted at the cursor rather than appended.
			String msg_body = mSmileyGridAdapter.getSmiley(position).replaceAll("\r", "");
			Spannable spannable = Util.buildPlainMessageSpannable(Util.getContext(), msg_body.getBytes());
			edit.getText().insert(cursor, spannable);// 设置表情到编辑栏
			break;
		//群成員
		case R.id.channel_mem_listview:
			if (this.channel != null) {
				// The member becomes temContact, and list dialog 201326637 then routes the choice
				// to handChannelMember.
				temContact = channel.MembersGet().get(position);
				showDialog(201326637);
			}
			break;
			
		//訊息面板
		case R.id.list_msg:
			if (this.session != null) {
				try {
					IMessage msg = session.getMessages().get(position);
					if (msg != null) {
						// Opens the full-size popup only when the message carries a decodable
						// image. Errors are swallowed in the inner catch.
						Bitmap image = PicFactory.getNormalImage(msg.getImage());
						if (image != null)
							showLargeImagePpW(image);
					}
				} catch (Exception exception) {
				}
			}
			break;
		//麥序
		case R.id.queue_gridview:
			if(channel!= null){
				// The point option in the queue popup is offered only while media state is 2, the
				// state refreshMedia shows as talking.
				showPopupPoint(view, position,session.getMediaState() == 2);
			}
			break;
		//聊天室公告、讨论
		case R.id.channel_thread_listview:
			Notice thread = channel.getThreadList().get(position);
			temContact = new Contact();
			temContact.setIpocId(thread.getIpocid());
			temContact.setThread(thread);
			showDialog(201326644);
			break;
		//聊天區 插 脸部表情 爱心 跳麥  抢麥
		case R.id.menu_gridview:
			// Positions follow menuArrayImg and channel_menu_text. Insert, grab and clear need
			// isRoot(0, temContact) or the controller role, and the popup is closed afterwards
			// whichever item ran.
			switch (position) {
			case 0:// 图片
				showDialog(201326636);
				break;
			case 1:// 爱心卡通面
				menuArray = getResources().getStringArray(R.array.channel_action_text);
				showDialog(201326635);
				break;

			case 2:// 插麦
				if (channel.isRoot(0,
						temContact)
						|| this.isController()) {
					SessionController
							.serviceMediaManagerInsert(session
									.getSessionCode());
				} else {
					Util.makeToast(mInstance,
							getString(R.string.no_root),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:// 抢麦
				if (channel.isRoot(0,
						temContact)
						|| this.isController()) {
					SessionController
							.serviceChatRoomsManagerGrab(session
									.getSessionCode());
				} else {
					Util.makeToast(mInstance,
							getString(R.string.no_root),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:// 清除队列
				if (channel.isRoot(0,
						temContact)
						|| this.isController()) {
					showDialog(201326681);
				} else {
					Util.makeToast(mInstance,
							getString(R.string.no_root),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			if (actionPW != null && actionPW.isShowing()) {
				actionPW.dismiss();
			}
			break;
//		聊天区左方的设置区域按钮
		case R.id.menu_gridsettingview:
			// Each item flips one channel flag. Voice and message also send both flags through
			// serviceChatRoomHung and refresh the panel, while the picture flag changes only
			// locally. The toast is chosen by the new flag value.
			switch (position) {
			case 0:
				channel.setSetHungVoice(!channel.isSetHungVoice());
				ChatRoomController.serviceChatRoomHung(session.getSessionCode(), channel.isSetHungVoice(),channel.isSetHungMessage());
				
				if(channel.isSetHungVoice()){
					Util.makeToast(this,getString(R.string.channel_hung_voice_tip_close),Toast.LENGTH_LONG).show();
				}else {
					Util.makeToast(this,getString(R.string.channel_hung_voice_tip_open),Toast.LENGTH_LONG).show();
				}
				refreshHungPanel();
				break;
			case 1:
				channel.setSetHungPicture(!channel.isSetHungPicture());
				if(channel.isSetHungPicture()){
					Util.makeToast(this,getString(R.string.channel_hung_picture_tip_close),Toast.LENGTH_LONG).show();
				}else {
					Util.makeToast(this,getString(R.string.channel_hung_picture_tip_open),Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				channel.setSetHungMessage(!channel.isSetHungMessage());
				ChatRoomController.serviceChatRoomHung(session.getSessionCode(), channel.isSetHungVoice(),channel.isSetHungMessage());
				if(channel.isSetHungMessage()){
					Util.makeToast(this,getString(R.string.channel_hung_message_tip_close),Toast.LENGTH_LONG).show();
				}else {
					Util.makeToast(this,getString(R.string.channel_hung_message_tip_open),Toast.LENGTH_LONG).show();
				}
				refreshHungPanel();
				break;
			}
			if (actionPW != null && actionPW.isShowing()) {
				actionPW.dismiss();
			}
			break;
		case R.id.tools_gridview:
			// A gift can be chosen only while media state is 1 or 2 and a speaker is known. The
			// speaker becomes the recipient, with an empty tag, and confirmation dialog 201326683
			// follows. Otherwise a toast explains why, with its own text for gift id 3.
			if((session.getMediaState()==2 || session.getMediaState() == 1) && session.getSpeaker()!=null){
				currentSelectGift=position;
				temContact = new Contact();
				temContact.setIpocId(session.getSpeaker().getIpocId());
				temContact.setDisplayName(session.getSpeaker().getDisplayName());
				temContact.setTag("");
				if (toolsPw!=null){
					toolsPw.dismiss();
				}
				showDialog(201326683);
			}else {
				GiftCategory gift= (GiftCategory)toolsAdapter.getItem(position);
				if(gift.getGiftId()==3){
					Util.makeToast(mInstance, getString(R.string.tip_express_send), Toast.LENGTH_LONG).show();
				}else {
					Util.makeToast(mInstance, getString(R.string.tip_gift_send), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		}
		} catch (Exception i) {
			Log.e(ChannelActivity.class, "Exception : onItemClick" + i.toString());
		}

	}

	@Override
	public void onMediaKeyDown(int keyCode, KeyEvent event) {
		// Re-registers the media button action on every press, then toggles talk with VoicePress
		// like the talk button.
		if (AccountController.checkAccountState() && session != null) {
			IpocServices.getInstance().resisterMediaButtonAction();
			SessionController.VoicePress(session);
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The superclass always sees the event first, but its result is dropped. Volume keys
		// return true whether or not the account check passes, and every other key returns false.
		super.dispatchKeyEvent(event);
		boolean result = false;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (AccountController.checkAccountState() && session != null) {
				// The volume keys act as a hold-to-talk button. The first down event, with repeat
				// count 0, applies and presses down, and key-up releases. Auto-repeat events while
				// held are ignored.
				if (action == KeyEvent.ACTION_DOWN) {
					if (event.getRepeatCount() == 0) {
						refreshPttButton(PTT_STATE_APPLYING);
						SessionController.VoicePressDown(session); 
					}
				} else if (action == KeyEvent.ACTION_UP) {
					refreshPttButton(PTT_STATE_RELEASING);
					SessionController.VoicePressUp(session);
				}
			}
			result = true;
			break;

		}

		return result;
	}

	/*
	 * back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emotion panel. Otherwise it calls finish without doDisConnect,
		// unlike back_btn and the exit menu item, so the call is not released on this path.
		boolean result = false;
		switch (keyCode) {
		// Back键
		case KeyEvent.KEYCODE_BACK:
			if (this.emotion_panel.getVisibility() == View.VISIBLE)
				this.emotion_panel.setVisibility(View.GONE);
			else
				this.finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/*
	 * 按下菜单键生效
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Refreshes the menu icons each time it opens. The audio toggle shows off while in
		// MODE_IN_CALL, and the Bluetooth item appears only in developer mode.
		int item_audio_drawable;
		if (Util.getMode(mInstance) == AudioManager.MODE_IN_CALL) {
			item_audio_drawable = android.R.drawable.button_onoff_indicator_off;
		} else {
			item_audio_drawable = android.R.drawable.button_onoff_indicator_on;
		}
		menu.findItem(R.id.menu_audio_mode).setIcon(item_audio_drawable);

		if (AccountController.DEVLOP_MODE) {
			menu.findItem(R.id.menu_bluetooth_mode).setVisible(true);
			int item_bluetooth_drawable = android.R.drawable.button_onoff_indicator_off;
			if (Util.getBuleToothModeState(mInstance)) {
				item_bluetooth_drawable = android.R.drawable.button_onoff_indicator_on;
			}
			menu.findItem(R.id.menu_bluetooth_mode).setIcon(
					item_bluetooth_drawable);
		}
		
		// The edit item is visible only in room type 3 and only when isRoot(0, temContact) holds.
		if(channel!=null){
			if(channel.getRoomType() == 3){
				if (this.channel.isRoot(0,temContact)) {
					menu.findItem(R.id.menu_channel_edit).setVisible(true);
				}else {
					menu.findItem(R.id.menu_channel_edit).setVisible(false);
				}
			}else{
				menu.findItem(R.id.menu_channel_edit).setVisible(false);
			}
		}
		return super.onMenuOpened(featureId, menu);
	}


	/*
	 * 生成menu菜单--------------------------
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_channel, menu);
		// The edit item starts hidden. onMenuOpened decides its visibility on every opening.
		menu.findItem(R.id.menu_channel_edit).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * 菜单选择
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean mode = false;
		// Always returns true, whatever the superclass returned.
		super.onOptionsItemSelected(item);
			
		switch (item.getItemId()) {

		case R.id.menu_audio_mode:
			// Toggles between in-call and normal audio mode. Example: MODE_IN_CALL becomes
			// MODE_NORMAL, and any other mode becomes MODE_IN_CALL.
			int m = Util.getMode(mInstance);
			if (m == AudioManager.MODE_IN_CALL) {
				m = AudioManager.MODE_NORMAL;
			} else {
				m = AudioManager.MODE_IN_CALL;
			}
			Util.setMode(mInstance, m);
			break;

		case R.id.menu_bluetooth_mode:
			mode = Util.getBuleToothModeState(mInstance);
			if (mode) {
				mode = false;
			} else {
				mode = true;
			}
			Util.setBlueToothMode(mInstance, mode);

			break;

		case R.id.menu_volume_adjust:
			// The volume item toggles the seek-bar popup.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				showsSoundPopupWindow();
			}
			break;
		case R.id.menu_channel_edit://编辑面板
			if(channel!=null)
				switchViews(167772183, null, new String[]{"1",channel.getId()});
			break;
		case R.id.menu_exit_channel:
			doDisConnect();
			finish();
			break;
		}
		return true;
	}

	/**
	 * 创建显示框
	 * 
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The platform keeps each dialog by id after its first creation here. Text read from
		// menuArray, temContact, checkboxes or the selected gift is therefore fixed until
		// removeDialog(id) runs, as it does before 201326684.
		Dialog d = null;
		switch (id) {
		// Reads menuArray, which onItemClick fills with channel_action_text just before showing
		// this id.
		case 201326635:
			d = createItemLongClickListDialog(
					mInstance,
					id,
					getString(R.string.option),
					mSimpleAdapter(this, menuArray,R.layout.account_switch_listitem, R.id.AccountNameView),null,0, mInstance);
			return d;

		case 201326636:
			d = createItemLongClickListDialog(
					mInstance,
					id,
					getString(R.string.option),
					mSimpleAdapter(
							this,
							getResources().getStringArray(
									R.array.image_select),
							R.layout.account_switch_listitem, R.id.AccountNameView),null,0, mInstance);
			return d;
		
		case 201326634:
			d = this.createSBProgressDialog(mInstance, id, getString(R.string.chat_building), getString(R.string.close), mInstance);
			return d;

		case 201326639:
			d = createItemLongClickListDialog(
					mInstance,
					id,
					getString(R.string.option),
					mSimpleAdapter(
							this,
							menuArray,
							R.layout.account_switch_listitem, R.id.AccountNameView),null,0, mInstance);
			return d;
		// Not cancelable, so the user must confirm. The OK handler then disconnects and finishes.
		case 201326638:
			d = this.createWarningDialog(this, id, getString(R.string.kicked),
					getString(R.string.close), "", this);
			d.setCancelable(false);
			return d;
		case 201326637://详细资料
			d = createItemLongClickListDialog(
					mInstance,
					id,
					getString(R.string.option),
					mSimpleAdapter(
							this,
							getResources().getStringArray(
									R.array.handle_channel_m),
							R.layout.account_switch_listitem, R.id.AccountNameView),null,0, mInstance);
			return d;
		case 201326644:
			d = createItemLongClickListDialog(mInstance, id,
					getString(R.string.option),
					mSimpleAdapter(
							this,
							getResources().getStringArray(R.array.handle_channel_thread), R.layout.account_switch_listitem,
							R.id.AccountNameView),null,0, mInstance);
			return d;
		case 201326645:
			d = createInputDialog(mInstance, id,
					getString(R.string.add_thread),
					getString(R.string.thread_hint), "", this, 150, false);
			return d;

		case 201326650:
			d = createInputDialog(mInstance, id,
					getString(R.string.apply_vip),
					getString(R.string.apply_hint), "", this, 150, false);
			return d;

		case 201326651:
			d = createInputDialog(mInstance, id,
					getString(R.string.channel_vip_accept_title),
					getString(R.string.channel_vip_accept_tip), "", this, 130,
					false);
			return d;

		case 201326652:
			d = createInputDialog(mInstance, id,
					getString(R.string.channel_vip_reject_title),
					getString(R.string.channel_vip_reject_tip), "", this, 130,
					false);
			return d;

		case 201326653:
			d = this.createWarningDialog(mInstance, id,
					getString(R.string.channel_role_quit),
					getString(R.string.ok), getString(R.string.cancel), this);
			return d;

		case 201326656:
			// Replaces the literal placeholder "name" in the string with the member's name, or
			// with the this_user string when temContact is null.
			String title = getString(R.string.channel_kick_user).replace(
					"name",
					temContact != null ? temContact.getDisplayName()
							: getString(R.string.this_user));
			d = this.createWarningDialog(mInstance, id, title,
					getString(R.string.ok), getString(R.string.cancel), this);
			return d;

		case 201326660:
			d = this.createWarningDialog(mInstance, id,
					getString(R.string.del_all_thread_hint),
					getString(R.string.ok), getString(R.string.cancel), this);
			return d;

		case 201326663:
			d = this.createWarningDialog(mInstance, id,
					getString(R.string.channel_enter_failed),
					getString(R.string.ok), "", this);
			return d;

		case 201326664:
			d = this.createWarningDialog(mInstance, id,
					getString(R.string.channel_enter_full),
					getString(R.string.ok), "", this);
			return d;

		case 201326667:
			String shut_title = getString(R.string.channel_shut_up).replace(
					"name",
					temContact != null ? temContact.getDisplayName()
							: getString(R.string.this_user));
			d = this.createWarningDialog(mInstance, id, shut_title,
					getString(R.string.ok), getString(R.string.cancel), this);
			return d;

		case 201326674:
			d = this.createSBProgressDialog(mInstance, id,
					getString(R.string.please_wait), "", this);
			return d;

		case 201326677:
			// Shows the user's gift store total in the dialog. The three-argument onInputDialogOK
			// checks the entered count against that total.
			d = this.createInputDialog(mInstance, id,
					getString(R.string.send_gift_tag), dataSet.getUserInfo()
					.getGiftStoreTotal()
							+ "", "", this, 20, false);
			return d;
			/**
			 * 清除队列
			 */
		case 201326681:
			d = this.createWarningDialog(mInstance, id,
					getString(R.string.sure_clean_raw),
					getString(R.string.ok), getString(R.string.cancel), this);
			return d;
		case 201326683:
			if(toolsAdapter!=null){
				// Builds the send-gift confirmation only when the tools adapter, the chosen gift
				// and the recipient all exist, and returns null otherwise. The balance shown is
				// mbill plus mcoin. A price of 0 gives an empty price tag, while a price of 50
				// gives the billion label followed by ": 50".
				GiftCategory gift= (GiftCategory) toolsAdapter.getItem(currentSelectGift);
				if(gift != null && temContact!=null){
					int storage = dataSet.getUserInfo().getMbill() + dataSet.getUserInfo().getMcoin();
					String content = getString(R.string.send_gift_for).replace("{name}", temContact.getDisplayName());
					int resIcon = toolsAdapter.getItemIcon(gift.getGiftId(), gift.getLevel());
					String priceTag = gift.getPrice() >0 ?(getString(R.string.billion)+": "+gift.getPrice()):"";
					d = this.createWarminglDialog(mInstance, id,
							resIcon,
							content,
							getString(R.string.sure_send), 
							getString(R.string.cancel), 
							gift.getDescription(), 
							gift.getDisplay(), 
							priceTag, 
							storage, 
							this);
					return d;
				}
			}
			return null;
			
		case 201326684:
			if(temContact!=null){
				// Reads the express text from temContact's tag, then clears temContact. When
				// temContact is already null, the break falls through to the final return of null.
				String msg = temContact.getTag();
				temContact=null;
				d = this.createInfoDialog(mInstance, id,
						getString(R.string.express), 
						msg, 
						this);
				return d;
			}
			break;
			
		case 201326685:
			if(temContact!=null){
				// Replaces the {name} placeholder with the recipient. This dialog opens only after
				// GiftSendTryEvent reports success.
				String tiltle = getString(R.string.express_title).replace("{name}", temContact.getDisplayName());
				 
				d = this.createInputDialog(mInstance, id,
								getString(R.string.express), 
								getString(R.string.cancel), 
								tiltle,
								getString(R.string.express_tip), 
								"", 
								this);
				return d;
			}
			return null;
			
		case 201326686:
			String msg = getString(R.string.express_load);
			d = this.createSBProgressDialog(mInstance, id, msg,"", this);
			return d;
			
		case 201326687:
			d = this.createWarningDialog(mInstance, id, getString(R.string.kc_warming),
					getString(R.string.to_kc), getString(R.string.iknow), this);
			return d;
			
		case 201326700:
	 		if(temContact!=null){
				// Report dialog titled with the member's name. Its input is limited by the 256
				// passed here and sent in onInputDialogOK.
				d = createInputDialog(
						this,
						id,
						new StringBuilder(getString(R.string.reportContact)).append(" ").append(temContact.getDisplayName()).toString(),
						getString(R.string.reportContactHint),
						"", 
						this,
						256,
						false);
				return d;
	 		}
	 		break;
		case 201326701:
			
			// The warning text follows the checkbox state at creation time, using the enable tip
			// when it is checked and the disable tip when it is not.
			if(set_allow_speak.isChecked()){
				d =this.createWarningDialog(mInstance, id,
						getString(R.string.channel_setting_allow_speak_enable_tip),
						getString(R.string.ok), getString(R.string.cancel), this);
			}else{
				d =this.createWarningDialog(mInstance, id,
						getString(R.string.channel_setting_allow_speak_disable_tip),
						getString(R.string.ok), getString(R.string.cancel), this);
			}
		
		 
			return d;
		case 201326702:
			if(set_allow_message.isChecked()){
				d =this.createWarningDialog(mInstance, id,
						getString(R.string.channel_setting_allow_message_enable_tip),
						getString(R.string.ok), getString(R.string.cancel), this);
			}else{
				d =this.createWarningDialog(mInstance, id,
						getString(R.string.channel_setting_allow_message_disable_tip),
						getString(R.string.ok), getString(R.string.cancel), this);
			}
			return d;
		case 201326703:
			if(set_allow_game.isChecked()){
				d =this.createWarningDialog(mInstance, id,
						getString(R.string.channel_setting_allow_game_enable_tip),
						getString(R.string.ok), getString(R.string.cancel), this);
			}else{
				d =this.createWarningDialog(mInstance, id,
						getString(R.string.channel_setting_allow_game_disable_tip),
						getString(R.string.ok), getString(R.string.cancel), this);
			}
			return d;
		}
		return null;
	}

	/**
	 * 确认框按钮事件
	 */
	@Override
	public void onWarningDialogOK(int id) {
		// Handles OK for each warning dialog by id, after the superclass has seen it.
		super.onWarningDialogOK(id);
		switch (id) {
		case 201326656:
			if (this.channel != null) {
				// Kicking needs isRoot(1, temContact) and never targets the user's own id. The
				// member is removed from the local list at once, and ChatRoomUserChange refreshes
				// the count and the member list.
				if (this.channel.isRoot(1,
						temContact)) {
					if (temContact.getIpocId().equals(DataSet.getInstance().getUserInfo().getIpocId())) {
						temContact = null;
						Util.makeToast(mInstance, getString(R.string.chat_member_kick_myself), Toast.LENGTH_SHORT).show();
					} else {
						ChatRoomController.serviceChatRoomsManagerKick(channel.getId(), temContact.getIpocId(), temContact.getDisplayName());// 暂踢
						channel.MembersRemove(temContact.getIpocId());// 为了让用户感觉修改成功
						Util.makeToast(mInstance, getString(R.string.kick_success),Toast.LENGTH_SHORT).show();
						ChatRoomUserChange();// 刷新在线人数和成员列表
						temContact = null;
					}
				} else {
					if (temContact.getIpocId().equals(DataSet.getInstance().getUserInfo().getIpocId())) {
						Util.makeToast(mInstance, getString(R.string.chat_member_kick_myself), Toast.LENGTH_SHORT).show();
					} else {
						Util.makeToast(mInstance, getString(R.string.no_root),Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 201326660:
			if (this.channel != null) {
				// Deletes the room's threads from the local DAO and from memory, then refreshes
				// the list. No request is made through ChatRoomController here.
				ChannelDao ch = ChannelDao.getInstance(mInstance);
				if (ch != null) {
					ch.delChannelThreadByRoomId(channel.getId());
				}
				channel.getThreadList().clear();
				if (threadAdaper != null) {
					threadAdaper.notifyDataSetChanged();
				}
				Util.makeToast(mInstance, getString(R.string.channel_submit),Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 201326663:
		case 201326664:
			// 退出聊天室
			this.doDisConnect();
			this.finish();
			break;
			
		case 201326653:
			// Confirming 201326653 leaves the member role through serviceChatRoomExit.
			ChatRoomController.serviceChatRoomExit((channel.getId()));
			Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
			break;
			
			/**
			 * 清除队列
			 */
		case 201326681:
			if (this.channel != null) {
				// Repeats the permission check, since the dialog can outlive the state it was
				// opened in. The clean request is sent only when someone is queued, and a toast is
				// shown otherwise.
				if (this.channel.isRoot(0,
						temContact)
						|| this.isController()) {
					if(this.channel.getUsersInqueues()!=null &&this.channel.getUsersInqueues().size() > 0){
					ChatRoomController.serviceChatRoomCleanRwl(session.getSessionCode());
					}else{
						Util.makeToast(mInstance, getString(R.string.tip_clean_raw1),Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;

		case 201326638:
			// 退出聊天室
			this.doDisConnect();
			this.finish();
			break;
		case 201326667:
			if (this.channel != null) {
				// Same rules as the kick case: isRoot(1, temContact) is required and the user's
				// own id is refused.
				if (this.channel.isRoot(1,
						temContact)) {
					if (temContact.getIpocId().equals(DataSet.getInstance().getUserInfo().getIpocId())) {
						temContact = null;
						Util.makeToast(mInstance, getString(R.string.chat_member_shutup_myself), Toast.LENGTH_SHORT).show();
					} else {
						ChatRoomController.serviceChatRoomsManagerShutup(channel.getId(), temContact.getIpocId(), temContact.getDisplayName());// 禁言
						Util.makeToast(mInstance, getString(R.string.shutup_success), Toast.LENGTH_SHORT).show();
						temContact = null;
					}
				} else {
					Util.makeToast(mInstance, getString(R.string.no_root),Toast.LENGTH_SHORT).show();
				}
			}
			break;	
		case 201326683:
			// currentSelectGift is an adapter position. The express, gift id 3, goes through the
			// try path instead of sending at once: it shows progress dialog 201326686, and
			// GiftSendTryEvent then opens input dialog 201326685. In that path temContact is kept,
			// because the input dialog's OK still needs it.
			GiftCategory gift= (GiftCategory)toolsAdapter.getItem(currentSelectGift);
			if(gift !=null && temContact !=null ){
				// Ordinary gifts are sent straight away, with the tag set in onItemClick, unless
				// the recipient is the user. temContact is then cleared.
				if(gift.getGiftId() !=3){
					if(!temContact.getIpocId().equals(dataSet.getMyIpocId())){
						GiftController.giftSend(temContact.getIpocId(), gift.getGiftId(), gift.getGiftCount(), channel.getId(),temContact.getTag(), false);
					} else{
						Util.makeToast(mInstance, getString(R.string.gift_send_fail1), Toast.LENGTH_SHORT).show();
					}
					temContact = null;
				} else {
					//表情包操作
					showDialog(201326686);
					GiftController.giftSendTry(temContact.getIpocId(), temContact.getDisplayName(), gift.getGiftId());
				}
			}
			break;	
			
		case 201326687:
			this.switchViews(167772198, null, null);
			break;
			
			case 201326701:
				// The confirmed checkbox value is stored on the channel, and all three allow flags
				// go to the server together.
				channel.setSetAllowSpeak(set_allow_speak.isChecked());
				ChatRoomController.ChatRoomSettingSet(channel.getId(), channel.isSetAllowSpeak(), channel.isSetAllowMessage(), channel.isSetAllowGame());
				Util.makeToast(this, getString(R.string.channel_submit), Toast.LENGTH_LONG).show();
				break;
			case 201326702:
				channel.setSetAllowMessage(set_allow_message.isChecked());
				ChatRoomController.ChatRoomSettingSet(channel.getId(), channel.isSetAllowSpeak(), channel.isSetAllowMessage(), channel.isSetAllowGame());
				Util.makeToast(this, getString(R.string.channel_submit), Toast.LENGTH_LONG).show();
				break;
			case 201326703:
				channel.setSetAllowGame(set_allow_game.isChecked());
				ChatRoomController.ChatRoomSettingSet(channel.getId(), channel.isSetAllowSpeak(), channel.isSetAllowMessage(), channel.isSetAllowGame());
				Util.makeToast(this, getString(R.string.channel_submit), Toast.LENGTH_LONG).show();
				break;
		}
	}

	/**
	 * 确认框按钮事件
	 */
	@Override
	public void onWarningDialogCancel(int id) {
		super.onWarningDialogCancel(id);
		// Cancelling puts each checkbox back to the channel's stored value, so the box never shows
		// an unconfirmed state.
		switch (id) {
			case 201326701:
				set_allow_speak.setChecked(channel.isSetAllowSpeak());
				break;
			case 201326702:
				set_allow_message.setChecked(channel.isSetAllowMessage());
				break;
			case 201326703:
				set_allow_game.setChecked(channel.isSetAllowGame());
				break;
		}
		
	}

	/**
	 * 等待框按钮事件
	 */
	@Override
	public void onProgressDialogCancel(int id) {
		super.onProgressDialogCancel(id);
		// Cancelling the building dialog 201326634 means giving up on the call, so the screen
		// disconnects and closes.
		if (id == 201326634) {
			doDisConnect();
			finish();
		}
	}

	/**
	 * 
	 * 输入信息框按钮
	 * 
	 * 
	 */
	@Override
	public void onInputDialogOK(int id, String value) {
		super.onInputDialogOK(id, value);
		// Handles the single-value input dialogs by id.
		switch (id) {
		//增加公告
		case 201326645:
			// An empty thread text is rejected. A valid post shows progress dialog 201326674,
			// which ChatRoomThreadPut removes.
			if (this.channel != null && !value.equals("")) {
				Log.i(ChannelActivity.class, "serviceChatRoomThreadPut");
				ChatRoomController.serviceChatRoomThreadPut(channel.getId(),value);
				showDialog(201326674);
			} else {
				Util.makeToast(mInstance, getString(R.string.add_thread_fail),Toast.LENGTH_LONG).show();
			}

			break;
		/**
		 * 申请会员
		 */
		case 201326650:
			if (this.channel != null) {
				ChatRoomController.serviceChatRoomApply(channel.getId(), value);
				Util.makeToast(mInstance, getString(R.string.apply_vip_had_submit), Toast.LENGTH_LONG).show();
			}
			break;

		/**
		 * 同意
		 */
		case 201326651:
			if (this.channel != null && temContact != null) {
				Log.i(ChatRoomController.class, "tempContact---ipocid"+ temContact.getIpocId());
				// The first argument is 0 for accept and 1 for reject. The inviter's thread
				// notice, kept in temContact, goes with the request.
				ChatRoomController.serviceChatRoomConfrim(
						0,
						temContact.getIpocId(), temContact.getDisplayName(),
						channel.getId(), value, temContact.getThread());
				temContact = null;
			}
			break;

		/**
		 * 拒绝
		 */
		case 201326652:
			if (this.channel != null && temContact != null) {
				ChatRoomController.serviceChatRoomConfrim(
						1,
						temContact.getIpocId(), temContact.getDisplayName(),
						channel.getId(), value, temContact.getThread());
				temContact = null;
			}
			break;
		/**
		 * 表情赠送
		 */
		case 201326685:
			GiftCategory gift= (GiftCategory)toolsAdapter.getItem(currentSelectGift);
			if(gift != null && temContact != null ){
				// The express path ends here. The typed text is sent as the tag, and the final
				// argument is true, unlike the false used for ordinary gifts.
				GiftController.giftSend(temContact.getIpocId(), gift.getGiftId(), gift.getGiftCount(),channel.getId(),value,true);
				temContact = null;
			}
			break;
		case 201326700:
			// A report needs non-empty text, which is trimmed before sending.
			if(!Util.isEmpty(value) && temContact!=null){
				ContactController.ContactReportInChatroom(temContact.getIpocId(), channel.getId(),value.trim());
				Util.makeToast(this,getString(R.string.reportContactTip), Toast.LENGTH_LONG).show();
				temContact=null;
			}
			break;
		}
	}
	/*
	 * 
	 * 输入信息框按钮
	 */
	@Override
	public void onInputDialogOK(int id, String title,String value) {
		// The superclass receives only the title. Here title becomes the gift tag and value the
		// count.
		super.onInputDialogOK(id, title);
		switch (id) {
	 
		/**
		 * 道具赠送
		 */
		case 201326677:
			if (this.temContact != null) {
				try {
					// An empty count means 1. Example: with a store total of 10, "12" is refused
					// with a toast, and "abc" lands in the catch with the same toast.
					int count=value.equals("")?1:Integer.parseInt(value);
					if (count<= dataSet.getUserInfo().getGiftStoreTotal()) {
						GiftController.giftSend(temContact.getIpocId(),
								dataSet.getUserInfo().getGiftSendId(),
								count,
								channel.getId(),
								title, false);
					} else {
						Util.makeToast(mInstance,
								getString(R.string.tip_send_gift1),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception ex) {
					Util.makeToast(mInstance,
							getString(R.string.tip_send_gift1),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	/**
	 * 
	 * 列表框按钮
	 */
	@Override
	public void onListDialogOK(int id, CharSequence items[], int selectedItem) {
		super.onListDialogOK(id, items, selectedItem);
		if (id == 201326635) {
			// The action is sent as its 1-based position in a type-4 message, while the local
			// animation uses the 0-based index. Example: selectedItem 2 sends "3" and plays
			// actionArray[2].
			String body = (selectedItem + 1) + "";
			MessageController.sendChatMessage(
					session,
					body,
					4, null);
			showLargeAction(getString(R.string.chat_me), selectedItem);
		/**
		 * 图片选择结果
		 */
		} else if (id == 201326636) {
			switch (selectedItem) {
			case 0:
				// The gallery path needs mounted external storage. Its result comes back as
				// request 111.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Util.makeToast(this, getString(R.string.insert_sd_card),
							Toast.LENGTH_LONG).show();
					break;
				}
				Intent localIntent = new Intent("android.intent.action.GET_CONTENT", null);
				localIntent.setType("image/*");
				startActivityForResult(localIntent, 111);
				break;

			case 1:
				// The camera result comes back as request 112. Either way the image is handled in
				// onActivityResult.
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				i.putExtra("android.intent.extra.STREAM", true);
				startActivityForResult(i, 112);
				break;
			}
		} else if (id == 201326639) {
			switch (selectedItem) {
			// Item 0 copies the long-pressed message body. Any lookup error is ignored.
			case 0:
				try {
					IMessage iMessage = this.session.getMessages().get(
							this.currentIMessageIndex);
					if (iMessage != null) {
						Util.textClip(mInstance, iMessage.getBody());
					}
				} catch (Exception e) {

				}
				break;
			}
		} else if (id == 201326637) {
			this.handChannelMember(selectedItem);
		} else if (id == 201326644
				&& temContact != null) {
			// Thread menu: item 0 opens the poster's profile and item 1 copies the text. Item 2
			// removes the notice from memory, then rewrites the room's stored threads by deleting
			// all of them and saving the remaining list.
			switch (selectedItem) {
			case 0:
				switchViews(167772185, temContact, null);
				break;
			case 1:
				if (this.temContact.getThread() != null) {
					Util.textClip(mInstance, temContact.getThread()
							.getDescription());
					Util.makeToast(mInstance,
							getString(R.string.copy_to_clipboard),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				ChannelDao cDao = ChannelDao.getInstance(mInstance);
				if (cDao != null && temContact.getThread() != null
						&& this.channel != null) {
					this.channel.getThreadList().remove(temContact.getThread());
					cDao.delChannelThreadByRoomId(channel.getId());
					cDao.channelThreadSave(channel.getThreadList(),
							channel.getId());// 删除指定的公告
					threadAdaper.notifyDataSetChanged();
				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Gallery result. The picked image is scaled to 480, compressed as JPEG quality 80 and
		// sent as a type-5 message with an empty body.
		case 111:
			if (resultCode == RESULT_OK) {
				ContentResolver resolver = getContentResolver();
				try {
					System.gc();
					Uri originalUri = data.getData(); // 获得图片的uri
					Bitmap tempBitmap = null;
					try {
						// Running out of memory while loading leaves the switch and sends nothing.
						tempBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					} catch (OutOfMemoryError e) {
						break;
					}

					ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
					Bitmap bim = PicFactory.imageScale(tempBitmap, 480);
					bim.compress(Bitmap.CompressFormat.JPEG,80, streamOut);
					// Only the scaled copy is recycled, once its bytes have been written to the
					// stream.
					bim.recycle();

					byte[] bphoto = streamOut.toByteArray();
					streamOut.reset();
					streamOut.close();
					// Type 5 is the same type that onItemLongClick refuses to open a menu for.
					MessageController.sendChatMessage(session, "", 5, bphoto);

					bphoto = null;
					System.gc();
				} catch (Exception e) {
					Log.e(ChannelActivity.class, String.format("Exception  Bitmap Error [%s]", e.toString()));
				}

			}
			break;
		case 112:
			if (resultCode == RESULT_OK) {
				Bitmap tempBitmap = null;
				// Some camera apps return no URI. In that case the bitmap comes from the "data"
				// extra and the decode loop below is skipped.
				Uri uri = data.getData();
				if (uri == null) {
					tempBitmap = (Bitmap) data.getParcelableExtra("data");
				}
				ContentResolver cr = this.getContentResolver();
				try {
					if (tempBitmap == null) {
						// The retry loop runs on the UI thread. tryMax is decremented before each
						// attempt, and each attempt after the first sleeps one second before
						// decoding. So it makes at most 6 decodes, for tryMax 4, 3, 2, 1, 0 and -1,
						// taking about 5 seconds. On the last pass the loop exits even if bim is
						// still null.
						int tryMax = 5;
						while (true) {
							tryMax--;
							if (tryMax < 4)
							try {
								Thread.sleep(1 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Bitmap bim = BitmapFactory.decodeStream(cr.openInputStream(uri));
							if (bim != null || tryMax < 0) {
								tempBitmap = PicFactory.imageScale(bim, 480);
								break;
							}
						}
					}
					// A bitmap from either source is compressed as JPEG quality 80, sent as a
					// type-5 message and then recycled.
					if (tempBitmap != null) {
						ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
						tempBitmap.compress(Bitmap.CompressFormat.JPEG, 80, streamOut);

						byte[] bphoto = streamOut.toByteArray();
						try {
							streamOut.reset();
							streamOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						MessageController.sendChatMessage(
										session, "",
										5, bphoto);
						tempBitmap.recycle();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * 
	 * 表情选择板的控制
	 */
	private void emotionPanelController() {
		// Opening the panel hides the soft keyboard first, so the two never overlap. The slide-in
		// animation is loaded once and reused.
		if (this.emotion_panel.getVisibility() == View.GONE) {
			Util.hideSoftInput(mInstance);
			if (bottomin == null){
				bottomin = AnimationUtils.loadAnimation(this, R.anim.menu_in);
			}
			this.emotion_panel.startAnimation(bottomin);
			this.emotion_panel.setVisibility(View.VISIBLE);
		} else {
			this.emotion_panel.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the edit box closes the emotion panel and re-enables touch focus. Returning
		// false lets the view's own touch and click handling continue.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.EditText:
				this.emotion_panel.setVisibility(View.GONE);
				this.edit.setFocusableInTouchMode(true);
				break;
			}
			break;
			
		 
		}
		return false;
	}

	/**
	 * Unknown user types keep talk_mic_none, and a null view is ignored.
	 */
	private void speakerStatus(int curseType, ImageView v) {
		if(v!=null){
			int res = R.drawable.talk_mic_none;
			switch (curseType) {
			case 1:// 群主
				res = R.drawable.talk_mic_creater;
				break;
			case 2:// 管理
				 
				res = R.drawable.talk_mic_manager;
				break;
			case 3:// VIP
				 
				res = R.drawable.talk_mic_vip;
				break;
			case 4:// 普通
				 
				res = R.drawable.talk_mic_none;
				break;
			case 8:// 讲座管理员
				 
				res = R.drawable.talk_mic_controller;
				break;
			}
			v.setImageResource(res);
		}
	}
	 
	/**
	 * Fills the speaker panel only for a non-null contact. The visibility is applied either way,
	 * so SessionStateIdle can hide the panel with no contact. Level icons need the member
	 * adapter's arrays, so they are skipped until that adapter exists.
	 */
	private void panel_visable(View v, int visable, Contact contact) {
		if (contact != null) {
			speakerStatus(contact.getCusertype(),curseType);
			friendHead.PhotoSet(contact.getPhotoId(), 180,R.drawable.default_head);
			getGiftIconRes(contact, friend_gift_count, f_giftIcon,friend_gift_lay);
			contact.getDisplayName(friendName);
			LinearLayout parent = (LinearLayout) v.findViewById(R.id.level_lay);
			if(parent!=null && memberAdapter!=null)
				contact.matchLevelInChannel(parent, memberAdapter.level1Array, memberAdapter.level5Array, memberAdapter.level10Array);
		}
		if (v != null) {
			v.setVisibility(visable);
		}

	}
 
	/**
	 * Shows the contact's received-gift total, always next to the rose_1 icon, and does nothing
	 * for a null contact.
	 */
	private void getGiftIconRes(Contact ct, TextView count, ImageView icon,View lay) {
		if (ct != null) {
			lay.setVisibility(View.VISIBLE);
			count.setText(ct.getGiftRecvTotal()+"");
			icon.setImageResource(R.drawable.rose_1);
		}
	}

	private void refreshPttButton(int pttState) {

		Log.i(ChannelActivity.class, "CHECK: refreshPttButton");
		// The only place that changes the talk button. Each state sets a background and a hint
		// string.
		switch (pttState) {
		case PTT_STATE_CALLING:
			talkBtn.setBackgroundResource(R.drawable.media_talking);
			talkBtnHint.setText(getString(R.string.chat_building));
			break;
		case PTT_STATE_TALKING:
			talkBtn.setBackgroundResource(R.drawable.media_talking);
			talkBtnHint.setText(getString(R.string.chat_click_stop));
			break;
		case PTT_STATE_IDLE:
			talkBtn.setBackgroundResource(R.drawable.media_idle);
			talkBtnHint.setText(getString(R.string.chat_click_talk));
			break;
		case PTT_STATE_INQUEUE:
			talkBtn.setBackgroundResource(R.drawable.media_talking);
			talkBtnHint.setText(getString(R.string.chat_release_inqueue));
			break;
		case PTT_STATE_APPLYING:
			talkBtn.setBackgroundResource(R.drawable.media_talking);
			talkBtnHint.setText(getString(R.string.chat_click_applying));
			break;
		case PTT_STATE_RELEASING:
			talkBtn.setBackgroundResource(R.drawable.media_talking);
			talkBtnHint.setText(getString(R.string.chat_click_releasing));
			break;
		}
	}

	/**
	 * 
	 * refresh the session data
	 * 
	 */
	private void refreshSession() {
		Log.i(ChannelActivity.class, "CHECK: refreshSession");
		// Session state 0 shows the building dialog unless the screen is exiting, in which case it
		// removes it. State 1 shows it and state 2 removes it. The talk button and speaker panel
		// are refreshed afterwards, and exceptions are swallowed.
		try {
			if (session != null) {
				switch (session.getSessionState()) {
				case 0:
					if (!isExit) {
						showDialog(201326634);
					} else {
						removeDialog(201326634);
					}
					break;
				case 1:
					showDialog(201326634);
					break;
				case 2:
					removeDialog(201326634);
					break;
				}
				refreshMedia(session.getSpeaker());
			}
		} catch (Exception e) {

		}
	}
	/**
	 * 
	 * refresh the media data  
	 * 
	 */
	private void refreshMedia(Contact ct) {
		Log.i(ChannelActivity.class, "CHECK: refreshMedia");
		try {
			// Media state 0 hides the speaker panel and shows calling, in queue or idle, in that
			// priority. State 1 shows the panel with in queue or idle. State 2 shows it with
			// talking. Example: media 1 while queued gives INQUEUE with the panel visible.
			switch (session.getMediaState()) {
			case 0:// 无人说话
				if (session.getSessionState() == 1) {
					refreshPttButton(PTT_STATE_CALLING);
				} else if (session.isInqueue()) {
					refreshPttButton(PTT_STATE_INQUEUE);
				} else {
					refreshPttButton(PTT_STATE_IDLE);
				}
				panel_visable(friendPanel, View.INVISIBLE, ct);
				break;
			case 1:// 有人说话
				if (session.isInqueue()) {
					refreshPttButton(PTT_STATE_INQUEUE);
				} else {
					refreshPttButton(PTT_STATE_IDLE);
				}
				panel_visable(friendPanel, View.VISIBLE, ct);
				break;
			case 2:// 你说话
				Log.i(ChannelActivity.class, "refreshMedia - MEDIA_STATE_TALK");
				refreshPttButton(PTT_STATE_TALKING);
				panel_visable(friendPanel, View.VISIBLE, ct);
				break;
			}
		} catch (Exception e) {
			Log.e(ChannelActivity.class, String.format("refreshMedia-Error   [%s]", e.toString()));

		}
	}

	private void refreshInqueueState() {
		Log.i(ChannelActivity.class, "CHECK: refreshInqueueState");
		try {
			// Unlike refreshMedia, being queued wins over every media state, even talking. The
			// speaker panel is left unchanged.
			if (session.isInqueue()) {
				refreshPttButton(PTT_STATE_INQUEUE);
			} else {
				switch (session.getMediaState()) {
				case 0:
					if (session.getSessionState() == 1) {
						refreshPttButton(PTT_STATE_CALLING);
					} else {
						refreshPttButton(PTT_STATE_IDLE);
					}
					break;
				case 1:
					refreshPttButton(PTT_STATE_IDLE);
					break;
				case 2:
					refreshPttButton(PTT_STATE_TALKING);
					break;
				}

			}
		} catch (Exception e) {

		}
	}

	private void handChannelMember(int selectedItem) {
		if (temContact != null) {
			// Position -1 opens the gift-count dialog unless the member is the user. Positions 0
			// to 3 open the profile, report, kick and shut-up dialogs, which check permissions
			// themselves. Positions 4 to 6 check roles here.
			switch (selectedItem) {
			case -1:
				if (!dataSet.getUserInfo().getIpocId().equals(	temContact.getIpocId())) {
					showDialog(201326677);
				} else {
					Util.makeToast(
							mInstance,
							getString(R.string.tip_send_gift2),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:// 详细资料
				switchViews(167772185, temContact, null);
				break;
			case 1:// 举报
				showDialog(201326700);
				break;
			case 2:// 踢人
				showDialog(201326656);
				break;
			case 3:// 暂时禁言
					showDialog(201326667);
				break;
			case 4:// 提升为管理
				if (this.channel != null) {
					if (this.channel.isRoot(2,temContact)) {
						// Promotion to type 2 needs isRoot(2, temContact) and accepts only members
						// of type 3 or 8.
						if(temContact!=null && (temContact.getCusertype()==3 || temContact.getCusertype()==8)){
							ChatRoomController.serviceChatRoomModify(2,temContact.getIpocId(),channel.getId());
							Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
						}else{
							Util.makeToast(mInstance, getString(R.string.channel_role_error), Toast.LENGTH_SHORT).show();
						}	
					} else {
						Util.makeToast(mInstance,getString(R.string.no_root), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 5:// 降为会员
				if (this.channel != null) {
					// By Java precedence this reads as (temContact non-null and type 2) or type 8.
					// A type 2 member needs isRoot(2, temContact), and a type 8 member needs
					// isRoot(0, temContact). Both are set to type 3.
					if((temContact != null && temContact.getCusertype() == 2 || temContact.getCusertype() == 8)){
						if (this.channel.isRoot(2,temContact) && temContact.getCusertype() == 2) {
							ChatRoomController.serviceChatRoomModify(3, temContact.getIpocId(), channel.getId());
							Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
						} else if(this.channel.isRoot(0,temContact) && temContact.getCusertype() == 8){
							ChatRoomController.serviceChatRoomModify(3, temContact.getIpocId(), channel.getId());
							Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
						} else {
							Util.makeToast(mInstance,getString(R.string.no_root), Toast.LENGTH_SHORT).show();
						}
					}else {
						Util.makeToast(mInstance,getString(R.string.channel_role_error), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 6://提升为讲座管理员
				
				if(this.channel.isRoot(0,temContact)){
					// Only a type 3 member can be raised to type 8, and only under isRoot(0,
					// temContact).
					if(temContact!=null && temContact.getCusertype() == 3){
						ChatRoomController.serviceChatRoomModify(8, temContact.getIpocId(), channel.getId());
						Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
					}else{
						Util.makeToast(mInstance, getString(R.string.channel_role_error), Toast.LENGTH_SHORT).show();
					}	
				}else{
					Util.makeToast(mInstance,getString(R.string.no_root), Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	}

	private void showsSoundPopupWindow() {

		// Built once. The seek bar's range is the music stream's maximum volume, and its position
		// is re-read from the current volume on every opening.
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View seekBarView = inflater.inflate(R.layout.layout_popup_window_seekbar, null);
			mPopupWindow = new PopupWindow(seekBarView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			seekBar = (SeekBar) seekBarView.findViewById(R.id.SoundSettingBarView);
			seekBar.setMax(((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			this.streamVolume = (ImageView) seekBarView.findViewById(R.id.SeekBar);
			seekBar.setOnSeekBarChangeListener(this);
		}
		int streamVolume = Util.getStreamVolume(this);
		seekBar.setProgress(streamVolume);
		mPopupWindow.setAnimationStyle(R.style.menudialog);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation((View) findViewById(R.id.normal_action_panel),
				Gravity.BOTTOM, talkBtn.getRight(), talkBtn.getBottom());
	}	

	/**
	 * 显示menu提示框
	 */
	private void showMenuPopupWindow() {

		// Built once. Both grids and the setting checkboxes are wired to this activity the first
		// time the popup opens.
		if (actionPW == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View actionView = inflater.inflate(R.layout.layout_popup_window_action, null);
			actionPW = new PopupWindow(actionView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			gridMenu = (GridView) actionView.findViewById(R.id.menu_gridview);

			gridMenu.setOnItemClickListener(this);
			gridMenu.setAdapter(menuAdapter);
			
			gridSettingMenu = (GridView) actionView.findViewById(R.id.menu_gridsettingview);
			gridSettingMenu.setOnItemClickListener(this);
			gridSettingMenu.setAdapter(menuSettingAdapter);
			
			set_allow_speak=(CheckBox)actionView.findViewById(R.id.set_allow_speak);
			set_allow_speak.setOnClickListener(this);
			
			set_allow_message=(CheckBox)actionView.findViewById(R.id.set_allow_message);
			set_allow_message.setOnClickListener(this);
			
			set_allow_game=(CheckBox)actionView.findViewById(R.id.set_allow_game);
			set_allow_game.setOnClickListener(this);
			
			layout_channel_setting=(LinearLayout)actionView.findViewById(R.id.layout_channel_setting);
		}

		// 按菜单项数设置宽度
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Width scales with the number of items. Example: a 60-pixel item dimension with 5 items
		// gives (60 + 5) × 5 = 325. The same params object is then given to the setting grid.
		p.width = (int) (getResources().getDimension(R.dimen.pop_menu_grid_width) + 5)* menuAdapter.getCount();
		gridMenu.setLayoutParams(p);
		
		// Reloads the setting labels and icons so they reflect flags changed since the last
		// opening.
		menuSettingArrayReload();
		menuSettingAdapter.setContent(menuSettingArrayText, menuSettingArrayImage);
		menuSettingAdapter.notifyDataSetChanged();
		gridSettingMenu.setLayoutParams(p);
		
		// The allow-speak, message and game switches appear only in room type 1 and only when
		// isRoot(0, ...) holds for the user's own info.
		if (this.channel.isRoot(0,	dataSet.getUserInfo())&& channel.getRoomType()==1) {
			layout_channel_setting.setVisibility(View.VISIBLE);
			set_allow_speak.setChecked(channel.isSetAllowSpeak());
			set_allow_message.setChecked(channel.isSetAllowMessage());
			set_allow_game.setChecked(channel.isSetAllowGame());
			
		}else{
			layout_channel_setting.setVisibility(View.GONE);
		}
		
		actionPW.setAnimationStyle(R.style.menudialog);
		actionPW.setOutsideTouchable(true);
		actionPW.setFocusable(true);
		actionPW.setBackgroundDrawable(new BitmapDrawable());
		actionPW.showAtLocation((View) findViewById(R.id.normal_action_panel), Gravity.BOTTOM, talkBtn.getLeft()-200, talkBtn.getBottom());
	}

	private TextView point_text;
	private TextView del_rwl;
	private View v1;
	/**
	 * 点击队列头像显示的popupwindow
	 */
	private void showPopupPoint(View view,int postion,boolean isPoint) {
		// Built once. Each call re-tags both options with the clicked queue position, which
		// onClick parses back.
		if (mPop_point == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View actionView = inflater.inflate(R.layout.layout_popup_window_point, null);
			mPop_point = new PopupWindow(actionView,(int) getResources().getDimension(R.dimen.pop_del_rwl_height),LayoutParams.WRAP_CONTENT );
			
			point_text = (TextView) actionView.findViewById(R.id.channel_point_text);
			del_rwl=(TextView)actionView.findViewById(R.id.channel_del_rwl_text);
			
			v1=actionView.findViewById(R.id.diveder);
			
			del_rwl.setOnClickListener(mInstance);
			point_text.setOnClickListener(mInstance);

		}
		point_text.setTag(postion + "");
		del_rwl.setTag(postion + "");
		// The point option and its divider are hidden unless isPoint is true. The remove option is
		// always offered.
		point_text.setVisibility(isPoint?View.VISIBLE:View.GONE);
		v1.setVisibility(isPoint?View.VISIBLE:View.GONE);
		mPop_point.setAnimationStyle(R.style.menudialog);
		mPop_point.setOutsideTouchable(true);
		mPop_point.setFocusable(true);
		mPop_point.setBackgroundDrawable(new BitmapDrawable());
		mPop_point.showAtLocation((View) findViewById(R.id.queue_gridview), Gravity.LEFT ,view.getRight()-150, view.getBottom()-120);
	}
	
	/**
	 * 显示大图片
	 */
	private void showLargeImagePpW(Bitmap bm) {
		// Built once. Each call only swaps the bitmap and shows the popup centered over the bottom
		// panel.
		if (imagePW == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View actionView = inflater.inflate(R.layout.layout_popup_window_image, null);
			imagePW = new PopupWindow(actionView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			image_pic = (ImageView) actionView.findViewById(R.id.image_pic);
			image_pic.setOnClickListener(this);
		}
		image_pic.setImageBitmap(bm);
		imagePW.setAnimationStyle(R.style.PopupAnimation);
		imagePW.setOutsideTouchable(true);
		imagePW.setFocusable(true);
		imagePW.setBackgroundDrawable(new BitmapDrawable());
		imagePW.showAtLocation((View) findViewById(R.id.bottom_pannel), Gravity.CENTER, 0, 0);
	}

	/**
	 * 显示道具窗口
	 */
	private void showToolsPw() {
		// An empty gift box shows a toast and no popup.
		List<GiftCategory> box=GiftController.giftBox();
		
		if(box.size() == 0){
			Util.makeToast(Util.getContext(),Util.getContext().getString(R.string.myinfo_no_gift_box), Toast.LENGTH_SHORT).show();
		}else{
			if (toolsPw == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View actionView = inflater.inflate(R.layout.layout_popup_window_tools, null);
				toolsPw = new PopupWindow(actionView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				gridTools = (GridView) actionView.findViewById(R.id.tools_gridview);
				gridTools.setOnItemClickListener(this);
				// The adapter is created from the gift box when the popup is first built and is
				// not rebuilt on later openings.
				toolsAdapter = new ToolsAdapter(mInstance, GiftController.giftBox());
				gridTools.setAdapter(toolsAdapter);
			}
			// 按道具数设置宽度
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.height=(int)getResources().getDimension(R.dimen.pop_menu_tools_height);
			// Width is (item dimension + 5) multiplied by the adapter's item count, and the height
			// comes from a fixed dimension.
			p.width = (int) ((getResources().getDimension(R.dimen.pop_menu_tools_width) + 5)* toolsAdapter.getCount());
			gridTools.setLayoutParams(p);
			toolsPw.setAnimationStyle(R.style.menudialog);
			toolsPw.setOutsideTouchable(true);
			toolsPw.setFocusable(true);
			toolsPw.setBackgroundDrawable(new BitmapDrawable());
			toolsPw.showAtLocation((View) findViewById(R.id.normal_action_panel),Gravity.BOTTOM, talkBtn.getRight(), talkBtn.getBottom());
		}
		
	}
	/**
	 * 显示大图片PW 礼物
	 */
	private void showLargePropsPw(int res) {
		try {
			Log.i(ChannelActivity.class, "showLargePropsPw");
			// Plays the animation and shows the popup. Failures, such as a null gifView after
			// finish, are logged. MpngViewShowFinished closes the popup when the animation ends.
			this.gifView.MpngShow(res);
			this.rosePw.showAtLocation((View) findViewById(R.id.bottom_pannel),Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			Log.e(ChannelActivity.class, String.format("Exception showLargePropsPw-Error [%s]", e.toString()));
		}
	}
 
	/**
	 * 判断是否是讲座管理员
	 */
	public boolean isController() {
		// The controller role is root 8. Callers use it as an alternative to isRoot(0, ...) for
		// queue actions.
		return this.channel.getMyChannelRoot() == 8;
	}

	
	/**
	 * 显示动作提示
	 */
	private void showLargeAction(String displayName, int type) {
		// Only action types 0 to 5 are handled. The tip's {action_type} placeholder is replaced
		// with the matching channel_action_text entry, and the matching actionArray animation is
		// played.
		if(type>=0 && type <=5){
			try {
				String tip = getString(R.string.chat_action_tip);
				tip = tip.replace("{action_type}", getResources().getStringArray(R.array.channel_action_text)[type]);
				Util.makeToast(mInstance, displayName,tip,	Toast.LENGTH_LONG).show();
				showLargePropsPw(actionArray.getResourceId(type, 0));
			} catch (Exception e) {
				Log.e(ChannelActivity.class,"showLargeAction-------error>>"+e.toString());
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Only changes made by the user set the volume. Progress 0 shows the sound-off icon, and
		// any other value shows sound-on.
		if (fromUser) {
			Util.setStreamVolume(this, progress);
			if (progress == 0) {
				this.streamVolume.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
			} else {
				this.streamVolume.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
		// Cancels the pending timeout message 21 while the bar is being dragged.
		TimeOut.time_out_handler.removeMessages(21);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// Registers timeout message 21 again, 3000 ms after the finger lifts.
		TimeOut.RegisteTimeOutMessage(21,
				3000, null);
	}

	private void refreshOnLineCount() {
		Log.e(ChannelActivity.class, "CHECK: refreshOnLineCount");
		// Creates the member adapter on first use. After that the adapter is refreshed only while
		// the member page is showing, and the count text reads online/members, for example 12/50.
		if (this.count != null) {
			int online = 0;
			int maxNum = 0;
			if(channel !=null){
				online =channel.getOnlineNumber();//在线数
				maxNum = channel.getMemberCount();//成员总数
			if(memberAdapter == null){
				memberAdapter = new ChannelMemberAdapter(channel!=null ? channel.MembersGet(): null);
				this.mListView.setAdapter(memberAdapter);
				memberAdapter.notifyDataSetChanged();
				}else if(this.currentPager==PAGE_MEMBER ){
					memberAdapter.notifyDataSetChanged();
				}
			}
			this.count.setText(getString(R.string.online) + online + "/"+ maxNum);
		}
	}

	/**
	 * 刷新成员面板的底栏
	 */
	private void refreshMemBottomBar() {
		Log.i(ChannelActivity.class, "CHECK: refreshMemBottomBar");
		if (this.channel != null) {
			// In room type 3 the add and delete buttons follow isRoot(0, temContact) and the rank
			// button is hidden. Other room types show the rank button and hide add and delete. The
			// role button reads exit_vip for every root except 4.
			if (this.channel.getRoomType() == 3) {
				if (this.channel.isRoot(0,
						temContact)) {
					this.mem_add.setVisibility(View.VISIBLE);
					this.mem_del.setVisibility(View.VISIBLE);
				} else {
					this.mem_add.setVisibility(View.INVISIBLE);
					this.mem_del.setVisibility(View.INVISIBLE);
				}
				this.gift_rank.setVisibility(View.GONE);
			} else {
				this.gift_rank.setVisibility(View.VISIBLE);
				this.mem_add.setVisibility(View.INVISIBLE);
				this.mem_del.setVisibility(View.INVISIBLE);
			}
			if (this.channel.getMyChannelRoot() != 4) {
				mem_apply_vip.setText(getString(R.string.exit_vip));
			} else {
				mem_apply_vip.setText(getString(R.string.add_vip));
			}
		}
	}

	// ++++++++++++++++++数据通知++++++++++++++++++++++++++++++

	/**
	 * 会话建立中
	 */
	@Override
	public void SessionStateCalling(Session session) {
		// Each session callback refreshes the building dialog and media state, then forces a
		// button state. In the idle case the speaker panel is also hidden.
		refreshSession();
		refreshPttButton(PTT_STATE_CALLING);
	}

	/**
	 * 会话建立完成
	 */
	@Override
	public void SessionStateDialoging(Session session) {
		refreshSession();
		refreshPttButton(PTT_STATE_IDLE);
	}

	/**
	 * 取消一个session时
	 */
	@Override
	public void SessionStateIdle(Session session, int reason) {
		refreshSession();
		refreshPttButton(PTT_STATE_IDLE);
		panel_visable(friendPanel, View.INVISIBLE, null);
	}

	/**
	 * 获取当前的session
	 */
	@Override
	public Session getCurrentSession() {
		return this.session;
	}

	/**
	 * 队列通知 终端可以在这里刷新要麦按钮显示## 麦序队列
	 */
	@Override
	public void mediaQueue() {
		Log.d(ChannelActivity.class,"ChannelActivity-->mediaInQueue");
		// The queue adapter is created here if init has not run. The grid is visible only while
		// someone is queued.
		if (this.adapter2 == null) {
			this.adapter2 = new ChannelGridQueueAdapter();
			this.queueGridView.setAdapter(adapter2);
		}
		if (channel != null) {
			this.adapter2.setRoom_id(channel.getId());
			this.queueGridView
					.setVisibility(channel.getUsersInqueues().size() > 0 ? View.VISIBLE
							: View.INVISIBLE);
			
		}
		this.adapter2.notifyDataSetChanged();
	}

	/**
	 * 确认加入队列
	 */
	@Override
	public void mediaQueueConfirm() {
		// Queue confirmations affect only the talk button, through refreshInqueueState.
		refreshInqueueState();
	}

	/**
	 * 终端进入空闲时刷新
	 */
	@Override
	public void mediaStateIdel(Session session) {
		// Idle and listen release the wake lock. Only mediaStateTalk acquires it.
		refreshMedia(session.getSpeaker());
		Util.wakeLock(this, false);
	}

	// 终端进入听的时候刷新
	@Override
	public void mediaStateListen(Session session) {
		refreshMedia(session.getSpeaker());
		Util.wakeLock(this, false);
	}

	// 终端进入自己说的时候刷新
	@Override
	public void mediaStateTalk(Session session) {
		refreshMedia(session.getSpeaker());
		Util.wakeLock(this, true);
	}

	@Override
	public void refushView() {
		refreshPttButton(PTT_STATE_IDLE);
	}

	/**
	 * 连接上
	 */
	@Override
	public void connect(int result, String sessionCode) {
		// Any non-zero result marks the screen as exiting, so the building dialog is not shown
		// again. Result -1 then opens dialog 201326663 and -2 opens 201326664, and both OKs
		// disconnect and finish.
		if (result != 0) {
			isExit = true;
		}
		this.session = dataSet.getSessionByCode(sessionCode);
		// Chat history and the one-time follow notice need both the refreshed session and the
		// message adapter.
		if(this.session != null && msg_adapter!=null){
			if (result == 0 && !Util.isEmpty(chatRoomFollowNotice))
			{
				MessageController.sendChatMessage(this.session,this.chatRoomFollowNotice, 1, null);
			}
			msg_adapter.initData(session.getSessionCode());//初始化聊天记录
			msg_adapter.notifyDataSetChanged();
		}
		refreshSession();
		refreshPttButton(PTT_STATE_IDLE);
		chatRoomFollowNotice = null;
		if (result == -1)// 进入失败
		{
			showDialog(201326663);
		} else if (result == -2)// 聊天室满员
		{
			showDialog(201326664);
		}
	}

	@Override
	public void disConnect() {
		// When the connection drops, this places the call again for the current session.
		if (this.session != null) {
			SessionController.makeCall(this.session);
		}
	}

	@Override
	public void Shortage() {
		// Forces media state 0, so refreshSession and refreshMedia show the button as idle,
		// calling or in queue.
		if(session!=null){
			 			session.setMediaState(0);
		 			refreshSession();
				}
	}

	@Override
	public void ChatRoomListGet() {
		refreshOnLineCount();
		refreshMemBottomBar();
	}

	@Override
	public void ChatRoomMemberGet(List<Contact> member) {
	}

	@Override
	public void ChatRoomMemberOnlineGet() {
		// The speaker panel keeps its current visibility and is refilled with the speaker's
		// updated data.
		if (this.channel != null) {
			this.refreshOnLineCount();
			this.refreshMemBottomBar();
			if (this.friendPanel != null && session!=null && session.getSpeaker()!=null) {
				this.panel_visable(friendPanel,friendPanel.getVisibility(),session.getSpeaker());
			}
		}

	}

	@Override
	public void ChatRoomExitVip() {
		if (this.channel != null) {
			// Leaving the role in a type 3 room closes the screen. Other room types only refresh
			// the views.
			if (this.channel.getRoomType() == 3) {
				this.doDisConnect();
				this.finish();
			} else {
				if (this.threadAdaper != null) {
					this.threadAdaper.notifyDataSetChanged();
				}
				this.refreshOnLineCount();
				this.refreshMemBottomBar();
			}
		}
	}

	@Override
	public void ChatRoomOnLineCountGet() {
		refreshOnLineCount();
	}

	@Override
	public void ChatRoomUserChange() {
		 
		refreshOnLineCount();
	}

	@Override
	public Session GetSession() {
		return this.session;
	}

	@Override
	public void IncomingMessageEvent(IMessage message) {
		if(msg_adapter == null){
			msg_adapter= new ChannelMsgAdapter(session.getSessionCode());
		}
		msg_adapter.notifyDataSetChanged();
	}

	@Override
	public void IncomingMessageIpaEvent(IMessage message) {
	}

	@Override
	public void OutgoingMessageSentEvent(boolean isOk, IMessage message) {
		if(msg_adapter !=null)
			msg_adapter.notifyDataSetChanged();
	}

	@Override
	public void ChannelActionMsgEvent(Contact ct, int type) {
		if(ct != null){
			showLargeAction(ct.getDisplayName(),type);
		}
	}

	@Override
	public void ChatRoomUserKicked() {
		// The building dialog is removed first so that warning 201326638 is the dialog left
		// showing.
		removeDialog(201326634);
		showDialog(201326638);
	}

	@Override
	public void ChatRoomUserBlack() {
		doDisConnect();
		finish();
	}

	@Override
	public void DownloadImageEvent() {
			 
	}

	@Override
	public void UploadImageEvent() {
 
	}

	@Override
	public void ChatRoomThreadGet() {
		if (this.threadAdaper != null) {
			// The thread list is refreshed only if onStart has created the adapter.
			this.threadAdaper.setThreadList(channel.getThreadList(), channel);
		 
		}
	}

	@Override
	public void ChatRoomThreadPut(boolean isOk) {
		 removeDialog(201326674);
		 if(isOk){
			 Util.makeToast(mInstance, getString(R.string.add_thread_success),Toast.LENGTH_LONG).show();
		 } else {
			 Util.makeToast(mInstance, getString(R.string.add_thread_fail),Toast.LENGTH_LONG).show();
		 }
		 
	}

	@Override
	public void ChatRoomTreeGet() {
		
	}

	@Override
	public void ChatRoomUserShutUp() {
		
	}

	@Override
	public void ChatRoomGift(String toIpocid, String fromIpocid, int giftId, int level, int giftCount) {
		// The count is updated only when the gift's recipient is the current speaker. Rose gifts,
		// id 1 with level 1 to 5, play roseLevel at index level - 1; for example level 3 uses
		// index 2.
		if (this.session != null && this.session.getSpeaker()!=null && this.session.getSpeaker().getIpocId().equals(toIpocid)) {
			this.friend_gift_count.setText(giftCount+"");
			 
		 }
		if (giftId == 1 && level >= 1 && level <= 5) {
			showLargePropsPw(roseLevel.getResourceId(level - 1, 0));
		}
	}

	@Override
	public void GiftListMyCountEvent(boolean isOk) {
		 
	}

	@Override
	public void GiftListMyRecordRecvEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount) {
		 
		
	}

	@Override
	public void GiftListMyRecordSentEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount) {
		 
		
	}

	@Override
	public void GiftListTopUserEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount) {
		 
		
	}

	@Override
	public void GiftSendEvent(int result, int orderid, int giftId, String toIpocId) {
		
		// Only result 456 opens dialog 201326687, whose OK opens view 167772198. Other results are
		// ignored here.
		if(result == 456)
		 this.showDialog(201326687);
		
	}

	@Override
	public void GiftSendTryEvent(boolean isOk, int orderId, String code, String message) {
		// Closes the express check dialog 201326686. On success it opens input dialog 201326685,
		// which sends the gift from onInputDialogOK.
		removeDialog(201326686);
		if(isOk){//检查完成
			showDialog(201326685);
		}
	}

	@Override
	public void IcomingMessageExpressEvent(IMessage message) {
		 
		if(message!=null){
			// A new temporary Contact carries only the express text. The dialog is removed before
			// it is shown so that onCreateDialog rebuilds it with the new text.
			temContact = new Contact();
			this.temContact.setTag(message.getBody());
			removeDialog(201326684);
			showDialog(201326684);
		}
	}

	//动画播放完成-------------
	 
	@Override
	public void MpngViewShowFinished() {
		Log.i(ChannelActivity.class, "MpngViewShowFinished");
		try{
			// Closes the gift popup if it is still showing, swallowing any error, then runs the
			// rose request.
			if(rosePw!=null && rosePw.isShowing()){
				rosePw.dismiss();
			}
		} catch (Exception ee){
			 
		}
		PocEngine.serviceChatRoomGiftRoseGet();
	}

	@Override
	public void ChatRoomRank(List<ContactList> tree) {
		 // Closes the wait dialog opened with the rank request. A non-empty list opens view
		 // 167772194, an empty one shows a toast, and null does nothing more.
		 removeDialog(201326674);
		 if(tree!=null){
			 if( tree.size() > 0){
				switchViews(167772194, tree, null);
			 }else{
				 Util.makeToast(mInstance,getString(R.string.no_rank_info), Toast.LENGTH_SHORT).show();
			 }
		 }
	}

	@Override
	public void eventGame(int mode, int time, Game param) {
 		
	}

	@Override
	public void eventGameNotifier(Game param) {
		 
		// Shows the game notice with its info text, sliding in from bottom to top.
		this.gameNofity.setVisibility(View.VISIBLE);
		this.gameNotifyInfo.setText(param.getInfo());
		gameNotifyAnimation(gameNofity, 0f, 0f, gameNofity.getBottom(), gameNofity.getTop());
		
	}
	
	@Override
	public void ChatRoomSettingSet(boolean isOk,boolean allowSpeak, boolean allowMessage, boolean allowGame) {
		// Reports only whether the settings request succeeded. The channel's flags were already
		// set in onWarningDialogOK.
		if(isOk){
			Util.makeToast(this, getString(R.string.channel_submit_ok), Toast.LENGTH_LONG).show();
		}else{
			Util.makeToast(this, getString(R.string.channel_submit_fail), Toast.LENGTH_LONG).show();
		}
		
	}
	
}
