/*
 * Shows a profile screen for the contact that ContactController.getCurrentContact() returns, in
 * one of two modes: the logged-in user's own profile, or another person's profile, chosen by
 * comparing ipocIds. onStart registers the activity as the contact, gift and photo listener, then
 * initFriendInfo shows the cached data and sends server queries whose callbacks (ContactInfoEvent,
 * ContactIntegral, GiftListMyCountEvent, the Photo*Event methods, ContactFollowRoom,
 * ContactStatusGe) update userInfo and redraw parts of the screen. finish clears those listeners
 * again. Clicks open numbered dialogs whose OK handlers send requests or switch screens. Adding a
 * photo runs through a picker dialog, the gallery or camera, an optional crop and
 * onActivityResult.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.AlbumAdapter;
import cn.com.zenlevik.android.adapters.AlbumEditAdapter;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.GiftController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.GiftRecord;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.interfaces.GiftListener;
import cn.com.zenlevik.android.interfaces.PhotoManageListener;
import cn.com.zenlevik.android.interfaces.PocContactListener;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves as its own click, grid-item and long-click handler and as the callback target that the
 * contact, gift and photo controllers call while it is registered.
 */
public class InfoUserActivity extends BaseActivity implements PocContactListener, GiftListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PhotoManageListener
{
	/**
	 * Set to the running activity in onStart; getInstance returns it, and many dialogs and toasts
	 * here use it as their Context.
	 */
	private static InfoUserActivity					mInstance						= null;

	private LinearLayout							info_layout_all;
	private LinearLayout							info_layout_habit;
	private LinearLayout							info_layout_job;
	private LinearLayout							info_layout_company;
	private LinearLayout							info_layout_school;
	private LinearLayout							info_layout_location;

	private TextView								textTitle;
	private TextView								textConstellation;
	private TextView								textAge;
	private TextView								textTime;
	private TextView								textDistance;
	private TextView								textDistance1;
	private TextView								textSign;
	private LinearLayout							lay_ipocid;
	private TextView								textIntegral;

	private TextView								textHobby;
	private TextView								textJob;
	private TextView								textCompany;
	private TextView								textSchool;
	private TextView								textAddress;

	private TextView								textMsn;
	private TextView								textQQ;
	private TextView								textMail;

	private ImageView								sex;
	private ImageView								ivAdd;
	private TextView								tvAdd;
	private TextView								textEdit1;
	private RelativeLayout							btnEdit;

	private TextView								textEidtTip;
	private TextView								textGetCount;
	private TextView								textSendCount;
	private TextView								textBuyCount;
	private TextView								textRecvCount;
	private TextView								textTotalCount;

	private GridView								albumGridView;

	private LinearLayout							mytipLayout;
	private View									layAdd;
	private View									info1;
	private View									info2;
	private View									btnReport;
	private TextView								relationText;
	private LinearLayout							relationLayout;

	/**
	 * True when the shown contact has the logged-in user's ipocId; set in onStart and read by
	 * nearly every init method to choose own-profile or other-profile layout.
	 */
	private boolean									isUserinfo						= false;
	/**
	 * Loaded from getGiftRecvTotal in each initGift call; GiftSendEvent adds to it and writes it
	 * straight to textGetCount.
	 */
	private int										giftGetCount					= 0;

	/**
	 * The contact being displayed. It is replaced by DataSet's own user in own mode, by the server
	 * copy in ContactInfoEvent, and by DataSet's user again in GiftListMyCountEvent and on result
	 * 119.
	 */
	private Contact									userInfo						= null;
	private DataSet									dataSet							= DataSet.getInstance();
	/**
	 * Set true when the received-gifts list is opened so initGift keeps the new-gift badge hidden;
	 * onStart resets it to false.
	 */
	public boolean									isGet							= false;
	/**
	 * True when the album holds exactly 8 photos; while false the last grid cell is treated as the
	 * add-photo cell.
	 */
	public boolean									isAlbumFull						= false;

	private View									btnGiftGet;
	private View									btnGiftSend;
	private View									btnGiftStrorge;
	private View									btnGiftSendS;
	private View									btnCoinSend;

	private View									new_present;

	/**
	 * AlbumEditAdapter in own mode, AlbumAdapter otherwise; a new one is made on each initAblum
	 * call.
	 */
	private BaseAdapter								adapter;

	public GridView getAlbumGridView()
	{
		return albumGridView;
	}

	public Contact getUserInfo()
	{
		return userInfo;
	}

	/**
	 * Grid position recorded by onItemLongClick and read when the photo edit dialog 201326678
	 * returns.
	 */
	private int			currentSelectedItem	= 0;
	/**
	 * Both strings are written by ContactFollowRoom just before dialog 201326688 is shown, and are
	 * read by onCreateDialog and onWarningDialogOK.
	 */
	private String		roomid				= "";	// 被Follow的联系人所在的房间号码
	private String		followTip			= "";// Follow返回的提示信息

	/**
	 * Left empty; view binding happens in doInitFindView and profile setup in onStart.
	 */
	@Override
	public void doInit(Bundle savedInstanceState)
	{
	}

	public static InfoUserActivity getInstance()
	{
		return mInstance;
	}

	/**
	 * Runs each time the screen comes to the foreground, so the profile, listeners and mode are
	 * rebuilt every time. With no current contact the screen closes. Any exception during setup is
	 * caught and dropped, leaving the screen as far as setup got.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			mInstance = this;
			isGet = false;

			userInfo = ContactController.getCurrentContact();
			if (userInfo != null)
			{
				// Listeners are set before initFriendInfo because that method sends the queries
				// whose replies arrive through these listeners.
				ContactController.SetContactListener(this);
				GiftController.SetGiftListener(this);
				ResPhotoController.SetPhotoManageListener(this);

				// Assumes both contacts and both ipocIds are non-null; a null here throws and ends
				// up in the catch below.
				isUserinfo = userInfo.getIpocId().equals(dataSet.getUserInfo().getIpocId());

				// Depends on isUserinfo having just been computed.
				initFriendInfo();

				if (isUserinfo)
				{
					relationText.setText(getString(R.string.myset_info_relation));
					btnReport.setVisibility(View.GONE);
				}
				else
				{
					relationText.setText(getString(R.string.myset_itsinfo_relation));
					btnReport.setVisibility(View.VISIBLE);
					btnReport.setOnClickListener(this);
				}
			}
			else
				finish();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Binds every view field; onStart and the init methods dereference these fields, so the
	 * binding must already have happened when they run. It also hides point3 to point11 and
	 * referers_lay1 for good.
	 */
	public void doInitFindView()
	{
		textTitle = (TextView) findViewById(R.id.header_title);
		textConstellation = (TextView) findViewById(R.id.profile_tv_constellation);
		textAge = (TextView) findViewById(R.id.profile_tv_age);
		textTime = (TextView) findViewById(R.id.profile_tv_time);
		textDistance = (TextView) findViewById(R.id.profile_tv_distance);
		textDistance1 = (TextView) findViewById(R.id.textviewdistancename);
		textSign = (TextView) findViewById(R.id.profile_tv_sign);
		lay_ipocid = (LinearLayout) findViewById(R.id.lay_ipocid);
		textIntegral = (TextView) findViewById(R.id.profile_tv_integral);
		textHobby = (TextView) findViewById(R.id.profile_tv_interest);
		textJob = (TextView) findViewById(R.id.profile_tv_job);
		textCompany = (TextView) findViewById(R.id.profile_tv_company);
		textSchool = (TextView) findViewById(R.id.profile_tv_school);
		textAddress = (TextView) findViewById(R.id.profile_tv_hangout);
		textMsn = (TextView) findViewById(R.id.msn);
		textQQ = (TextView) findViewById(R.id.qq);
		textMail = (TextView) findViewById(R.id.email);
		textEdit1 = (TextView) findViewById(R.id.text1);
		textEidtTip = (TextView) findViewById(R.id.tv_editavatar_tip);

		sex = (ImageView) findViewById(R.id.profile_iv_sex);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		tvAdd = (TextView) findViewById(R.id.tv_add);
		btnEdit = (RelativeLayout) findViewById(R.id.btn001);
		mytipLayout = (LinearLayout) findViewById(R.id.layout_profile_mytip);

		textGetCount = (TextView) findViewById(R.id.get_present_count);
		textSendCount = (TextView) findViewById(R.id.send_present_count);
		textBuyCount = (TextView) findViewById(R.id.buy_count);
		textRecvCount = (TextView) findViewById(R.id.recy_count);
		textTotalCount = (TextView) findViewById(R.id.taobi_total);

		// 相片列表的视图
		albumGridView = (GridView) findViewById(R.id.profile_gv_avater);

		// 底部的礼券信息区域组件的初始化
		btnGiftGet = findViewById(R.id.lay_get);
		btnGiftSend = findViewById(R.id.lay_send);
		btnGiftStrorge = findViewById(R.id.lay_stroage);
		btnGiftSendS = findViewById(R.id.lay_send_btn);

		btnCoinSend = findViewById(R.id.lay_coin_send_btn);
		new_present = findViewById(R.id.new_present);
		layAdd = findViewById(R.id.info_talk_history);

		info1 = findViewById(R.id.l_info1);
		info2 = findViewById(R.id.l_info2);
		btnReport = findViewById(R.id.btnReport);

		relationText = (TextView) findViewById(R.id.info_relation_text);
		relationLayout = (LinearLayout) findViewById(R.id.info_relation);

		// Opens the help dialog 201326694.
		findViewById(R.id.about_info).setOnClickListener(this);

		findViewById(R.id.point3).setVisibility(View.GONE);
		findViewById(R.id.point4).setVisibility(View.GONE);
		findViewById(R.id.point5).setVisibility(View.GONE);
		findViewById(R.id.point6).setVisibility(View.GONE);
		findViewById(R.id.point7).setVisibility(View.GONE);
		findViewById(R.id.point8).setVisibility(View.GONE);
		findViewById(R.id.point9).setVisibility(View.GONE);
		findViewById(R.id.point10).setVisibility(View.GONE);
		findViewById(R.id.point11).setVisibility(View.GONE);
		findViewById(R.id.referers_lay1).setVisibility(View.GONE);

		// The click listeners for lay_get, lay_send, lay_stroage and lay_send_btn are attached
		// later in initGift, according to the mode.
		btnCoinSend.setOnClickListener(this);

		info1.setOnClickListener(this);
		info2.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		relationText.setOnClickListener(this);
		relationLayout.setOnClickListener(this);

		info_layout_all = (LinearLayout) findViewById(R.id.info_layout_all);
		info_layout_habit = (LinearLayout) findViewById(R.id.info_layout_habit);
		info_layout_job = (LinearLayout) findViewById(R.id.info_layout_job);
		info_layout_company = (LinearLayout) findViewById(R.id.info_layout_company);
		info_layout_school = (LinearLayout) findViewById(R.id.info_layout_school);
		info_layout_location = (LinearLayout) findViewById(R.id.info_layout_location);

	};

	/**
	 * Handles the photo flow and returns from other screens: 111 is the gallery pick, 112 the
	 * camera shot, 113 the crop started below, 114 refreshes the album and 119 reloads the own
	 * profile. For 111 and 113 the whole result Intent is forwarded to switchViews together with
	 * the request code as a string.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// The gallery was launched with crop extras, so its result is forwarded without
			// another crop step.
			case 111:
				if (resultCode == RESULT_OK)
				{
					if (data != null)
						switchViews(167772191, data, new String[] { requestCode + "" });
					else
						Util.makeToast(mInstance, getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT).show();

				}
				break;
			// The camera result carries either a bitmap in the "data" extra, read only when no URI
			// came back, or a URI that is decoded below.
			case 112:
				if (resultCode == RESULT_OK)
				{
					if (data != null)
					{
						Bitmap tempBitmap = null;
						Uri uri1 = data.getData();
						if (uri1 == null)
						{
							tempBitmap = (Bitmap) data.getParcelableExtra("data");
						}

						ContentResolver cr = this.getContentResolver();
						if (tempBitmap == null)
						{
							// Each attempt after the first waits one second. tryMax counts 4, 3, 2,
							// 1, 0, -1, so there are at most six attempts (about five seconds)
							// before the loop gives up and scales whatever was decoded. A missing
							// file stops at once and leaves tempBitmap null.
							int tryMax = 5;
							while (true)
							{
								tryMax--;
								try
								{
									// The first pass, where tryMax is 4, decodes at once without
									// sleeping.
									if (tryMax < 4)
									try
									{
										Thread.sleep(1000);
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
									Bitmap bim = BitmapFactory.decodeStream(cr.openInputStream(uri1));
									if (bim != null || tryMax < 0)
									{
										tempBitmap = PicFactory.imageScale(bim, 480);
										break;
									}
								}
								catch (FileNotFoundException e)
								{
									e.printStackTrace();
									break;
								}
							}
						}

						try
						{
							// Asks a crop activity to cut the bitmap to a 1:1 square and return it
							// as data; its answer comes back as request 113.
							Intent intent = new Intent("com.android.camera.action.CROP");
							intent.setType("image/*");

							intent.putExtra("data", tempBitmap);

							intent.putExtra("crop", "true");

							// aspectX aspectY 是宽高的比例
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);

							intent.putExtra("return-data", true);

							intent.putExtra("scale", true);
							intent.putExtra("noFaceDetection", true);
							startActivityForResult(intent, 113);
						}
						catch (Exception e)
						{
							// When no crop activity can be started, the uncropped camera result is
							// forwarded with code 115 instead of 113, so the receiver can tell the
							// two apart.
							switchViews(167772191, data, new String[] { 115 + "" });
						}

					}
					else
						Util.makeToast(mInstance, getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			// The crop result is forwarded the same way as the gallery result.
			case 113:
				if (resultCode == RESULT_OK)
				{
					if (data != null)
						switchViews(167772191, data, new String[] { requestCode + "" });
					else
						Util.makeToast(mInstance, getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 114:
				// 显示头像详情后返回，更新相册
				if (resultCode == RESULT_OK)
					ablumNotifyDataSetChanged();
				break;
			case 119:
				if (resultCode == RESULT_OK)
				{
					// 返回到Profile界面，更新界面信息
					userInfo = dataSet.getUserInfo();
					initCommonInfo();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Layout id that BaseActivity inflates for this screen.
	 */
	@Override
	protected int getContentView()
	{
		return R.layout.activity_info_otherprofile;
	}

	/**
	 * Besides the slide-out animation, it clears the three controller listeners so callbacks stop
	 * reaching this activity. Several paths call it: a missing contact, starting a chat, and
	 * entering a room.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
		ContactController.SetContactListener(null);
		GiftController.SetGiftListener(null);
		ResPhotoController.SetPhotoManageListener(null);
	}

	/**
	 * Every click is ignored while AccountController.checkAccountState() returns false.
	 */
	public void onClick(View v)
	{
		if (!AccountController.checkAccountState())
			return;

		switch (v.getId())
		{

			// btn001 and l_info2 share one action, chosen by the tag initFriendInfo gave them:
			// EDIT in own mode, CHAT for a saved contact, ADD for a stranger.
			case R.id.l_info2:// 打开编辑页面或创建一对一
			case R.id.btn001:// 打开编辑页面或创建一对一
				if (v.getTag().equals("EDIT"))
					this.switchViews(167772186, userInfo, null);
				else if (v.getTag().equals("CHAT"))
				{
					// This local shadows the dataSet field; both come from DataSet.getInstance().
					DataSet dataSet = DataSet.getInstance();
					if (userInfo != null)
					{
						// Gets the one-to-one session code from the engine, registers the session
						// with type 0, refreshes the session list if its screen exists, opens the
						// session and closes this profile.
						String sessionCode = PocEngine.serviceGetSessionCode1to1(userInfo.getIpocId());
						// 联系人创建会话
						dataSet.sessionListUpdate(0, sessionCode, userInfo);
						// 刷新最近会话页面
						if (MainSessionListActivity.getInstance() != null)
							MainSessionListActivity.getInstance().refreshSessionList();
						// 跳转会话
						this.switchViews(167772165, null, new String[] { sessionCode });

						finish();
					}
				}
				else if (v.getTag().equals("ADD"))
					showDialog(201326640);
				break;
			case R.id.l_info1:// Follow-->跳转到房间
				if (userInfo != null)
				{
					// 发送协议
					ContactController.ContactFollowRoom(userInfo.getIpocId());
					showDialog(201326674);
				}
				break;
			case R.id.btnReport:// 举报
				showDialog(201326700);
				break;
			case R.id.about_info:// 关于收取币的说明
				showDialog(201326694);
				break;
			case R.id.lay_get:
				// The same list screen opens with "0" from the received button and "1" from the
				// sent button; isGet stops the new-gift badge from reappearing.
				isGet = true;
				switchViews(167772188, userInfo, new String[] { "0" });
				break;
			case R.id.lay_send:
				isGet = false;
				switchViews(167772188, userInfo, new String[] { "1" });
				break;
			case R.id.lay_send_btn:
				showDialog(201326677);
				break;
			case R.id.lay_coin_send_btn:
				// Passes the contact's ipocId and display name as the two string arguments.
				if (userInfo != null)
					switchViews(167772199, null, new String[] { userInfo.getIpocId(), userInfo.getDisplayName() });
				break;
			case R.id.info_relation:
			case R.id.info_relation_text:
				if (userInfo != null)
					switchViews(167772202, userInfo, null);
				break;
		}
	}

	/**
	 * Builds each dialog id used in this class and returns null for any other id. Dialog 201326700
	 * also returns null when no contact is loaded.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{

			case 201326640:// 添加联系人
				dialog = createInputDialog(mInstance, id, getString(R.string.add_contact), getString(R.string.check_msg), "", this,
						20, false);
				break;
			case 201326674:
				dialog = createSBProgressDialog(mInstance, id, getString(R.string.follow_waiting), "", this);
				break;
			case 201326677:
				// The second text defaults to "0"; with a user whose mbill is 30 and mcoin is 12
				// it becomes "42".
				Contact user = dataSet.getUserInfo();
				String coin = "0";
				if (user != null)
					coin = (user.getMbill() + user.getMcoin()) + "";

				dialog = createInputDialog(mInstance, id, getString(R.string.send_gift_tag), coin, "", this, 20, false);
				break;

			case 201326604:
				dialog = createListDialog(this, id, null, getResources().getStringArray(R.array.set_photo_mode), 0, getString(R.string.cancel),
						getString(R.string.ok), this);
				break;
			case 201326678:
				String[] items = getResources().getStringArray(R.array.edit_photo);
				dialog = createItemLongClickListDialog(mInstance, id, getString(R.string.option),
						mSimpleAdapter(this, items, R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, mInstance);
				break;
			// The confirm label is empty when roomid is empty, so the user gets only the tip and
			// the cancel choice.
			case 201326688:
				// 创建询问进入房间对话框
				dialog = createWarningDialog(mInstance, id, followTip, Util.isEmpty(roomid) ? "" : getString(R.string.follow_her), getString(R.string.cancel),
						this);
				break;
			case 201326694:
				// The help dialog is built by hand with a WebView page. It is kept in the class's
				// static dialog field and also returned.
				InfoUserActivity.dialog = new Dialog(mInstance, R.style.MyDialog);
				View view = Util.getLayoutInflater(mInstance).inflate(R.layout.dialog_webview, null);
				WebView web = (WebView) view.findViewById(R.id.wv_taobi);
				web.loadUrl("http://m.pocapp.example/help/pay.html");
				InfoUserActivity.dialog.setContentView(view);
				dialog = InfoUserActivity.dialog;
				break;
			case 201326700:
				if (userInfo != null)
					dialog = createInputDialog(this, id, this.getString(R.string.reportContact) + " " + userInfo.getDisplayName(),
							this.getString(R.string.reportContactHint), "", this, 256, false);
				break;
		}
		return dialog;
	}

	/**
	 * OK handler for the send-gift dialog 201326677; value is passed on as the gift's last
	 * argument and value2 as the count. An empty value2 means 1, and "5" sends giftSend(id, 1, 5,
	 * value). A count of 0 or less shows gift_send_enough, and non-numeric text throws
	 * NumberFormatException, which shows gift_send_fail.
	 */
	public void onInputDialogOK(int id, String value, String value2)
	{
		// This calls the base two-argument handler, not the override below, so the add-contact and
		// report branches do not run from here.
		super.onInputDialogOK(id, value);

		if (id == 201326677)
		{
			if (userInfo != null)
			{
				// 赠送
				try
				{
					int coin = 1;
					if (value2.equals(""))
					{
						coin = 1;
					}
					else
					{
						coin = Integer.parseInt(value2);
					}
					if (coin <= 0)
					{
						Util.makeToast(mInstance, getString(R.string.gift_send_enough), Toast.LENGTH_LONG).show();
					}
					else
					{
						GiftController.giftSend(userInfo.getIpocId(), 1, coin, value);
						Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
					Util.makeToast(mInstance, getString(R.string.gift_send_fail), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Handles the add-contact dialog, which sends an invite with the own photoId and the typed
	 * message, and the report dialog, which sends the trimmed text only when it is not empty.
	 */
	@Override
	public void onInputDialogOK(int id, String value)
	{
		super.onInputDialogOK(id, value);
		if (id == 201326640)
		{
			if (userInfo != null)
			{
				ContactController.contactInvite(userInfo, dataSet.getUserInfo().getPhotoId(), value);
				Util.makeToast(mInstance, getString(R.string.invite_sms_hint), Toast.LENGTH_LONG).show();
			}
		}
		else if (id == 201326700)
		{
			if (!Util.isEmpty(value) && userInfo != null)
			{
				ContactController.ContactReportPeople(userInfo.getIpocId(), value.trim());
				Util.makeToast(this, getString(R.string.reportContactTip), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * For dialog 201326604, item 0 opens the gallery with square-crop extras and item 1 opens the
	 * camera; their results arrive as 111 and 112. For dialog 201326678, item 0 removes and item 1
	 * changes the long-clicked photo, and PhotoRemovedEvent or PhotoChangedEvent later refreshes
	 * the album.
	 */
	@Override
	public void onListDialogOK(int id, CharSequence[] items, int selectedItem)
	{
		switch (id)
		{
			case 201326604:

				switch (selectedItem)
				{
					case 0:
						// 打开图库，最多8张
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						{
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
							intent.setType("image/*");
							intent.putExtra("crop", "true");

							// aspectX aspectY 是宽高的比例
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);

							try
							{
								intent.putExtra("return-data", true);
								startActivityForResult(intent, 111);
							}
							catch (ActivityNotFoundException e)
							{
							}
						}
						else
							Util.makeToast(this, getString(R.string.insert_sd_card), Toast.LENGTH_LONG).show();

						break;
					case 1:
						// 打开相机拍照后上传
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						i.putExtra(Intent.EXTRA_STREAM, true);
						startActivityForResult(i, 112);
						break;
				}
				break;
			case 201326678:
				if (currentSelectedItem != -1)
				{
					// Guards against a stale position after the photo list shrank since the long
					// click.
					if (currentSelectedItem < userInfo.getPhotoCount())
					{
						ResPhoto p = userInfo.getPhotos().get(currentSelectedItem);
						if (p != null)
						{
							switch (selectedItem)
							{
								case 0:
									ResPhotoController.PhotoRemove(p.getId());
									break;
								case 1:
									ResPhotoController.PhotoChange(p.getId());
									break;
							}
							// The submitted toast appears for any item once the photo exists; the
							// final outcome comes through the photo callbacks.
							Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Confirms entering the followed contact's room. A Channel holding only the room id is added
	 * to DataSet's channels and session list with type 3. If that channel is already connected the
	 * profile just closes; otherwise any open ChannelActivity is closed before switching to the
	 * room with its id and a notice naming the contact.
	 */
	@Override
	public void onWarningDialogOK(int id)
	{
		super.onWarningDialogOK(id);
		if (id == 201326688)
		{
			Channel c = new Channel();
			c.setId(roomid);
			dataSet.channelsUpdate(c);
			dataSet.sessionListUpdate(3, c);

			Channel preChannel = dataSet.getConnectedChannel();
			if (preChannel != null)
			{
				if (preChannel.getId().equals(c.getId()))// 相同房间，退出当前页面即可
				{
					finish();
					return;
				}
				else
				{
					// 若已有的房间已经打开，则关闭
					if (ChannelActivity.getInstance() != null)
						ChannelActivity.getInstance().finish();
				}

			}
			String notices = String.format(getString(R.string.follow_in_chatroom_notice), userInfo.getDisplayName());
			// 跳转到房间
			switchViews(167772171, c, new String[] { c.getId(), notices });
			finish();
		}
	}

	/**
	 * In own mode the last position opens the add-photo dialog unless the album is full. For
	 * example, with an adapter count of 4, position 3 opens 201326604 and positions 0 to 2 open
	 * the photo viewer with that photo's id. In other mode every position opens a photo.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
			case R.id.profile_gv_avater:
				if (isUserinfo)
				{

					if (!isAlbumFull && position == adapter.getCount() - 1)
						showDialog(201326604);
					else
					{
						String photoId = userInfo.getPhotos().get(position).getId();
						switchViews(167772189, userInfo, new String[] { photoId });
					}

				}
				else
				{
					String photoId = userInfo.getPhotos().get(position).getId();
					switchViews(167772189, userInfo, new String[] { photoId });
				}
				break;

		}
	}

	/**
	 * Only positions below getCount() - 1 open the edit menu; with a count of 5 that is positions
	 * 0 to 3. The listener is attached only in own mode, and returning true consumes the press so
	 * no click follows.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
			case R.id.profile_gv_avater:
				if (position < adapter.getCount() - 1)
				{
					currentSelectedItem = position;
					showDialog(201326678);
					return true;
				}

				break;
		}
		return false;
	}

	/**
	 * Redraws the gift panel from the current userInfo when the screen comes back from the
	 * background.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		initGift(isUserinfo);
	}

	/**
	 * In own mode it switches userInfo to DataSet's user, sets the EDIT tag, shows the completion
	 * tip only when the profile is incomplete, and asks for gift counts, points and, unless a
	 * photo download is running, the photo list. In other mode it sets the CHAT or ADD look by
	 * whether DataSet knows the contact, then queries details and presence. refreshView then shows
	 * the cached data at once, and later callbacks redraw it.
	 */
	private void initFriendInfo()
	{
		if (userInfo != null)
		{
			if (isUserinfo)
			{
				userInfo = dataSet.getUserInfo();

				// 设置本人的编辑按钮
				textEdit1.setText(this.getString(R.string.edit));
				textEdit1.setBackgroundResource(R.drawable.transparent);
				btnEdit.setTag("EDIT");// 自己显示编辑按钮
				if (AccountController.userInfoCompletionCheck())
					mytipLayout.setVisibility(View.GONE);
				else
					mytipLayout.setVisibility(View.VISIBLE);
				this.layAdd.setVisibility(View.GONE);
				this.textDistance.setVisibility(View.INVISIBLE);
				this.textDistance1.setVisibility(View.INVISIBLE);
				this.textTime.setVisibility(View.INVISIBLE);

				// 在线查询自己可赠送礼券
				GiftController.giftListMyCount();
				// 在线查询积分
				ContactController.serviceUserIntegral(userInfo.getIpocId());

				if (!userInfo.isLoading())
					// 如果不是正在下载图片则重新调用接口下载
					ResPhotoController.PhotoListGet();
			}
			else
			{
				this.textDistance.setVisibility(View.VISIBLE);
				this.textDistance1.setVisibility(View.VISIBLE);
				this.textTime.setVisibility(View.VISIBLE);
				layAdd.setVisibility(View.VISIBLE);
				mytipLayout.setVisibility(View.GONE);

				Util.makeToast(this, this.getString(R.string.myinfo_waiting_hint), Toast.LENGTH_LONG).show();

				// 确定陌生人与联系人对应的界面显示
				if (dataSet.getContact(userInfo.getIpocId()) == null)
				{
					// 按钮显示陌生人时的效果

					textEdit1.setText("");
					textEdit1.setBackgroundResource(R.drawable.add_friend);
					btnEdit.setTag("ADD");// 标签为ADD（添加联系人）
					// 底部按钮
					ivAdd.setImageResource(R.drawable.friend_info_add);
					tvAdd.setText(R.string.add_contact);
					tvAdd.setTextColor(0xff545454);
					info2.setTag("ADD");

				}
				else
				{
					// 按钮显示联系人时的效果
					textEdit1.setText("");
					textEdit1.setBackgroundResource(R.drawable.chat);
					btnEdit.setTag("CHAT");// 标签为CHAT（打开联系人会话）
					// 底部按钮
					ivAdd.setImageResource(R.drawable.friend_info_session);
					tvAdd.setText(R.string.chat_with_this);
					tvAdd.setTextColor(0xff719e11);
					info2.setTag("CHAT");
				}
				// 向服务器查询用户详情
				ContactController.contactInfo(userInfo.getIpocId(), userInfo.getVersion());
				// 向服务器查询此用户的状态 不在线？几分钟前？
				ContactController.ContactStatusGet(userInfo.getIpocId());
			}

			refreshView();
		}
	}

	/**
	 * Redraws the text, gift panel and album. In other mode it also shows hints and hides empty
	 * profile rows.
	 */
	private void refreshView()
	{
		initCommonInfo();
		// 相册的初始化
		initAblum();

		// 查看他人资料时可以看到快速匹配的内容
		if (!isUserinfo)
		{
			// 匹配信息，并隐藏空字段
			matchOtherInfo();
			hideFields();
		}
	}

	/**
	 * Location is shown only when the contact has one and the own user has LBS tracking on; the
	 * literal "unknown" is replaced by the localized string. The age line is the computed age
	 * followed by the age suffix.
	 */
	private void initCommonInfo()
	{
		// 通用信息的匹配
		textTitle.setText(userInfo.getDisplayName(mInstance));
		textSign.setText(userInfo.getTag(mInstance));
		matchSexInfo(sex, userInfo.getSex());
		userInfo.getIpocId(lay_ipocid, getResources().getDimension(R.dimen.ipocid_large_size));

		// 微博邮箱等信息
		textMail.setText(userInfo.getiEmail());
		textAge.setText(Util.getAge(userInfo.getBirthday()) + getString(R.string.age));
		if (!Util.isEmpty(userInfo.getLocation()) && dataSet.getUserInfo().isLbsTrack())
		{
			// 地理位置获取失败时,不直接显示unknown
			if (userInfo.getLocation().equals("unknown"))
				textDistance.setText(R.string.unknown);
			else
				textDistance.setText(userInfo.getLocation());
		}
		else
		{
			textDistance.setText(R.string.unknown);
		}
		textConstellation.setText(Util.getConstellation(userInfo.getBirthday()));
		textQQ.setText(userInfo.getiQq());
		textMsn.setText(userInfo.getiMsn());
		textIntegral.setText(userInfo.getIntegral() + "");

		// 兴趣爱好
		textHobby.setText(userInfo.getHobby());
		textJob.setText(userInfo.getJob());
		textCompany.setText(userInfo.getCorporation());
		textSchool.setText(userInfo.getUniversity());
		textAddress.setText(userInfo.getAddress());

		// 礼券
		initGift(isUserinfo);
	}

	/**
	 * Hides the whole detail block when hobby, job, company, school and address are all empty, and
	 * otherwise hides each empty row on its own.
	 */
	private void hideFields()
	{
		if (Util.isEmpty(userInfo.getHobby()) && Util.isEmpty(userInfo.getJob()) && Util.isEmpty(userInfo.getCorporation())
				&& Util.isEmpty(userInfo.getUniversity()) && Util.isEmpty(userInfo.getAddress()))
		{
			info_layout_all.setVisibility(View.GONE);
		}
		else
		{
			info_layout_all.setVisibility(View.VISIBLE);
		}

		if (Util.isEmpty(userInfo.getHobby()))
			info_layout_habit.setVisibility(View.GONE);
		else
			info_layout_habit.setVisibility(View.VISIBLE);

		if (Util.isEmpty(userInfo.getJob()))
			info_layout_job.setVisibility(View.GONE);
		else
			info_layout_job.setVisibility(View.VISIBLE);

		if (Util.isEmpty(userInfo.getCorporation()))
			info_layout_company.setVisibility(View.GONE);
		else
			info_layout_company.setVisibility(View.VISIBLE);

		if (Util.isEmpty(userInfo.getUniversity()))
			info_layout_school.setVisibility(View.GONE);
		else
			info_layout_school.setVisibility(View.VISIBLE);

		if (Util.isEmpty(userInfo.getAddress()))
			info_layout_location.setVisibility(View.GONE);
		else
			info_layout_location.setVisibility(View.VISIBLE);
	}

	/**
	 * Sex code 1 shows the male icon, 2 the female icon, and any other value hides the view.
	 */
	private void matchSexInfo(ImageView v, int sex)
	{
		switch (sex)
		{
			case 1:
				v.setVisibility(View.VISIBLE);
				v.setImageResource(R.drawable.ic_user_male);
				v.setBackgroundResource(R.drawable.bg_user_info_male);
				break;
			case 2:
				v.setVisibility(View.VISIBLE);
				v.setImageResource(R.drawable.ic_user_famale);
				v.setBackgroundResource(R.drawable.bg_user_info_famale);
				break;
			default:
				v.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Reads the logged-in user's own fields, not the shown contact's, and makes a hint visible for
	 * each empty one. It only ever turns hints on.
	 */
	private void matchOtherInfo()
	{
		Contact i = dataSet.getUserInfo();
		if (Util.isEmpty(i.getAddress()))
			findViewById(R.id.profile_hint_place).setVisibility(View.VISIBLE);

		if (Util.isEmpty(i.getHobby()))
			findViewById(R.id.profile_hint_interest).setVisibility(View.VISIBLE);

		if (Util.isEmpty(i.getUniversity()))
			findViewById(R.id.profile_hint_school).setVisibility(View.VISIBLE);

		if (Util.isEmpty(i.getJob()))
			findViewById(R.id.profile_hint_job).setVisibility(View.VISIBLE);

		if (Util.isEmpty(i.getCorporation()))
			findViewById(R.id.profile_hint_company).setVisibility(View.VISIBLE);

		if (Util.isEmpty(i.getiQq()))
			findViewById(R.id.profile_hint_qq).setVisibility(View.VISIBLE);

		if (Util.isEmpty(i.getiMsn()))
			findViewById(R.id.profile_hint_msn).setVisibility(View.VISIBLE);

		if (Util.isEmpty(i.getiEmail()))
			findViewById(R.id.profile_hint_email).setVisibility(View.VISIBLE);
	}

	/**
	 * Always makes the received button clickable and reloads giftGetCount. Own mode shows
	 * received, sent and storage figures, and the balance as mbill plus mcoin followed by " =";
	 * for example 30 and 12 give "42 =". The new-gift badge appears only when isGiftRecvNew is
	 * true and isGet is false. Other mode shows the send-gift and coin buttons and only the
	 * received count.
	 */
	private void initGift(boolean isUserInfo)
	{
		btnGiftGet.setOnClickListener(this);
		giftGetCount = userInfo.getGiftRecvTotal();
		if (isUserInfo)
		{
			btnGiftSendS.setVisibility(View.GONE);
			btnCoinSend.setVisibility(View.GONE);
			btnGiftGet.setVisibility(View.VISIBLE);
			btnGiftSend.setVisibility(View.VISIBLE);
			btnGiftStrorge.setVisibility(View.VISIBLE);
			btnGiftStrorge.setOnClickListener(this);
			btnGiftSend.setOnClickListener(this);

			textGetCount.setText(userInfo.getGiftRecvTotal() + "");
			if (userInfo.isGiftRecvNew() && !isGet)
			{
				new_present.setVisibility(View.VISIBLE);
			}
			else
			{
				new_present.setVisibility(View.GONE);
			}
			textSendCount.setText(userInfo.getGiftSentTotal() + "");
			textRecvCount.setText(userInfo.getMbill() + "");
			textBuyCount.setText(userInfo.getMcoin() + "");
			textTotalCount.setText((userInfo.getMbill() + userInfo.getMcoin()) + " =");
		}
		else
		{
			btnCoinSend.setVisibility(View.VISIBLE);
			btnGiftSendS.setVisibility(View.VISIBLE);
			btnGiftGet.setVisibility(View.VISIBLE);
			btnGiftSend.setVisibility(View.GONE);
			btnGiftStrorge.setVisibility(View.GONE);
			new_present.setVisibility(View.GONE);
			btnGiftSendS.setOnClickListener(this);

			textGetCount.setText(userInfo.getGiftRecvTotal() + "");
		}

	}

	/**
	 * Sets the grid height first, then installs a new adapter.
	 */
	private void initAblum()
	{
		refreshAblumListView();
		albumGridView.setOnItemClickListener(this);

		if (isUserinfo)
		{
			albumGridView.setOnItemLongClickListener(this);
			adapter = new AlbumEditAdapter();
		}
		else
			adapter = new AlbumAdapter();

		albumGridView.setAdapter(adapter);
	}

	/**
	 * Grid height depends on mode and photo count. Own mode uses the single-row height under 4
	 * photos and the double-row height from 4 on. Other mode uses double above 4, single for 1 to
	 * 4 and the zero height for none, so 4 photos give double height in own mode but single height
	 * in other mode.
	 */
	private void refreshAblumListView()
	{
		// 获得相册中所拥有的图片数量
		int count = userInfo.getPhotoCount();
		// Exactly 8 photos counts as full; any other count leaves the add cell in use.
		isAlbumFull = count == 8;


		int offset = (int) getResources().getDimension(R.dimen.hdpi_album_double_h);
		int height = 0;

		if (isUserinfo)
		{
			height = (int) getResources().getDimension(
					count < 4 ? R.dimen.hdpi_album_single_h : R.dimen.hdpi_album_double_h);

			textEidtTip.setVisibility(count >= 1 ? View.VISIBLE : View.GONE);
			textEidtTip.setText(getString(R.string.user_profile_edit_avatar_tip));
		}
		else
		{
			height = (int) getResources().getDimension(
					(count > 4 ? R.dimen.hdpi_album_double_h
							: (count > 0 ? R.dimen.hdpi_album_single_h : R.dimen.hdpi_album_zero_h)));

			textEidtTip.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
			// The tip text depends on isLoading; it is visible only when the contact has no
			// photos.
			textEidtTip.setText(getString(!userInfo.isLoading() ? R.string.pic_loading_tip : R.string.user_profile_no_avatar_tip));
		}

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		albumGridView.setLayoutParams(p);
	}

	/**
	 * Recomputes the height, since the photo count may have changed, before telling the adapter to
	 * redraw.
	 */
	private void ablumNotifyDataSetChanged()
	{
		refreshAblumListView();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Passes the confirmation on to the main screen so it refreshes its data.
	 */
	@Override
	public void ContactConfirmEvent(Contact contact, boolean isConfirm)
	{
		if (MainIpocActivity.getInstance() != null)
			MainIpocActivity.getInstance().dataChange();
	}

	@Override
	public void ContactDelEvent(boolean isOk, String ipocid)
	{
	}

	@Override
	public void ContactGetEvent(List<Contact> contacts)
	{
	}

	/**
	 * Replies for any other contact are ignored. A matching reply replaces userInfo, redraws the
	 * screen and asks again for points, since the new object may lack them.
	 */
	@Override
	public void ContactInfoEvent(Contact contact)
	{
		// 向服务器查询用户详情返回

		if (contact != null)
		{
			if (userInfo != null && userInfo.getIpocId().equals(contact.getIpocId()))
			{
				userInfo = contact;
				refreshView();

				// 在线查询积分
				ContactController.serviceUserIntegral(userInfo.getIpocId());
			}

		}
	}

	/**
	 * Copies only the points from the reply into the shown contact and its text view.
	 */
	@Override
	public void ContactIntegral(Contact contact)
	{
		if (contact != null)
		{
			userInfo.setIntegral(contact.getIntegral());
			textIntegral.setText(userInfo.getIntegral() + "");
		}
	}

	@Override
	public void ContactInviteEvent()
	{
	}

	@Override
	public void ContactRemark(boolean isOk, Contact ct)
	{
	}

	@Override
	public void ContactSearchEvent(boolean isOk, List<Contact> contacts, int contactMax, int isFinish)
	{
	}

	@Override
	public void ContactSyncEvent(List<Contact> contacts)
	{
	}

	/**
	 * The gift counts were stored on DataSet's own user, so userInfo is reloaded from there before
	 * the panel is redrawn.
	 */
	@Override
	public void GiftListMyCountEvent(boolean isOk)
	{
		if (isOk)
		{
			userInfo = dataSet.getUserInfo();
			initGift(isUserinfo);
		}
	}

	@Override
	public void GiftListMyRecordRecvEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount)
	{
	}

	@Override
	public void GiftListMyRecordSentEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount)
	{
	}

	@Override
	public void GiftListTopUserEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount)
	{
	}

	/**
	 * Result 0 means success; with 7 shown and 2 sent the text becomes "9". Other results change
	 * nothing.
	 */
	@Override
	public void GiftSendEvent(int result, int id, int sentCount, String content)
	{
		if (result == 0)
		{
			giftGetCount += sentCount;
			textGetCount.setText(new StringBuilder(String.valueOf(giftGetCount)).toString());
		}
	}

	@Override
	public void ContactPreferTree(List<ContactList> contactList)
	{
	}

	/**
	 * Each successful photo event recomputes the grid height and redraws the album.
	 */
	@Override
	public void PhotoChangedEvent(boolean isOk)
	{
		if (isOk)
			ablumNotifyDataSetChanged();
	}

	@Override
	public void PhotoListEvent(boolean isOk)
	{
		if (isOk)
			ablumNotifyDataSetChanged();
	}

	@Override
	public void PhotoRemovedEvent(boolean isOk)
	{
		if (isOk)
			ablumNotifyDataSetChanged();
	}

	@Override
	public void GiftSendTryEvent(boolean isOk, int id, String toId, String toName)
	{
	}

	/**
	 * 用户选择FOLLOW他人后，返回状态提示
	 * 
	 * @param isOk
	 */
	public void ContactFollowRoom(boolean isOk, String roomid, String tip)
	{
		// The progress dialog is removed, not just dismissed, so showDialog builds a fresh one on
		// the next follow.
		removeDialog(201326674);
		if (isOk)
		{
			// 询问是否进入该房间
			this.roomid = roomid;
			// Both values are stored before showDialog, because building the dialog and its OK
			// handler read them.
			this.followTip = tip;
			showDialog(201326688);
		}
		else
		{
			// 获取失败
			Util.makeToast(mInstance, getString(R.string.follow_get_fail), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用户状态查询返回事件处理
	 * 
	 * @param isOk
	 * @param status
	 */
	@Override
	public void ContactStatusGe(boolean isOk, String status)
	{
		// On success the presence text is stored on the contact and shown in the time view, which
		// is also made visible.
		if (isOk)
		{
			// 设置联系人状态介绍
			userInfo.setPresence(status);
			this.textTime.setVisibility(View.VISIBLE);
			this.textTime.setText(status);
		}
	}

	@Override
	public void ContactNearByEvent(boolean isOk, List<Contact> contacts)
	{
	}
}
