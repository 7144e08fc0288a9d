/*
 * Screen where the user writes a short text and then either comments on one photo of a contact,
 * optionally with a score, or shares the text to the platforms ticked in three checkboxes. doInit
 * picks the mode from intent extras. A send tap goes through comment() and/or sendWeibo(), which
 * pass the text, curResId and optional JPEG bytes to WeiboController. Results come back through
 * the WeiboListener callbacks, which update checkboxes, ask the user to bind an account, or close
 * the screen. Binding an unlinked platform starts with WeiboController.WeiboBindInfo, continues in
 * the WeiboBindInfo callback by switching to an authorisation view, and ends in WeiboBindConfirm.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.SmileyGridAdapter;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Smilify;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.controller.WeiboController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.interfaces.WeiboListener;
import cn.com.zenlevik.android.weibo.OAuthV1;
import cn.com.zenlevik.android.weibo.OAuthV1Client;
import cn.com.zenlevik.android.weibo.QHttpClient;
import cn.com.zenlevik.android.weibo.WeiboParameters;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WeiboShareActivity extends BaseActivity implements
		View.OnClickListener, WeiboListener, TextWatcher, AdapterView.OnItemClickListener,
		View.OnTouchListener, RatingBar.OnRatingBarChangeListener, View.OnLongClickListener {

	/**
	 * Values of the "type" intent extra read in doInit: 0 opens comment mode, and any other number
	 * opens share mode.
	 */
	public static final int TYPE_COMMENT = 0;
	public static final int TYPE_WEIBO_SENT = 1;

	// UI
	private TextView sendWeibo, shareTitle, txtRepScroe, shareCountTv;
	private RatingBar ratingBar;
	/**
	 * Each box is ticked only while the matching account is bound; sendWeibo turns the ticked
	 * boxes into platform codes 1, 2 and 3.
	 */
	private CheckBox shareSina, shareTencent, shareRenren;
	private ImageView shareImage, shareEmotion, sharePic, popImage;
	private EditText shareText;
	private LinearLayout shareTextCounts, shareScroe;
	private GridView emotionView;
	private View emotion_panel;
	private Animation bottomin;
	private PopupWindow popWindow;
	/**
	 * Scaled preview of the attached picture; it is recycled when the picture is deleted and in
	 * finish.
	 */
	private Bitmap bitmapPic;
	// data
	private Contact ct;
	private SmileyGridAdapter mSmileyGridAdapter;
	private OAuthV1 oAuth;
	/**
	 * scroe stays empty until the rating bar moves off zero; an empty value makes comment() post a
	 * plain comment instead of a scored one.
	 */
	private String curResId, curContext, scroe = "";
	private boolean isComment;
	/**
	 * Index into ct.getPhotos() for the photo being commented on; -1 from the intent leaves
	 * comment mode off.
	 */
	private int currentPosition;
	private Contact userInfo;
	/**
	 * JPEG bytes (quality 80) of the attached picture, uploaded by sendWeibo; null means no
	 * picture.
	 */
	private byte[] picArray;

	@Override
	public void doInit(Bundle savedInstanceState) {
		userInfo = DataSet.getInstance().getUserInfo();
		WeiboController.SetWeiboListener(this);
		Intent intent = getIntent();
		if (intent == null) {
			Util.makeToast(this, getString(R.string.system_error), Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The "type" extra must be a decimal integer string, because it goes through
			// Integer.parseInt.
			int type = Integer.parseInt(intent.getStringExtra("type"));
			if (type == TYPE_COMMENT) {
				ct = (Contact) intent.getSerializableExtra("contact");
				String res = intent.getStringExtra("resId");
				currentPosition = Integer.valueOf(res);

				// Comment mode needs both a contact and a real photo index; otherwise isComment
				// stays false and the title and score row stay unchanged.
				if (ct != null && currentPosition != -1) {
					isComment = true;
					shareTitle.setText(getString(R.string.comment));
					shareEmotion.setVisibility(View.VISIBLE);
					shareScroe.setVisibility(View.VISIBLE);
					curResId = ((ResPhoto) ct.getPhotos().get(currentPosition)).getId();
				}
			} else {
				curContext = intent.getStringExtra("content");
				if (!Util.isEmpty(curContext)) {
					shareText.setText(curContext);
				}
				shareTitle.setText(getString(R.string.sendWeibo));
				isComment = false;
				shareImage.setVisibility(View.VISIBLE);

				// InitData
				curResId = null;
				// Share mode starts with no resource id, no picture and no contact, so
				// afterTextChanged never switches the screen into comment mode.
				picArray = null;
				ct = null;
			}

			// 初始化表情
			mSmileyGridAdapter = new SmileyGridAdapter(this);
			emotionView.setAdapter(mSmileyGridAdapter);

			// 根据绑定状态设置同步选项
			bindInit();

			// The listener is added only after any preset text is placed, so the counter starts
			// updating from the user's first edit.
			shareText.addTextChangedListener(this);
		}
	}

	@Override
	public void doInitFindView() {
		// 声明组件
		sendWeibo = (TextView) findViewById(R.id.weibo_share_send);
		shareScroe = (LinearLayout) findViewById(R.id.share_weibo_scroe);
		shareTextCounts = (LinearLayout) findViewById(R.id.share_text_count);
		shareCountTv = (TextView) findViewById(R.id.share_text_count_tv);

		shareText = (EditText) findViewById(R.id.weibo_share_edit);
		shareSina = (CheckBox) findViewById(R.id.share_to_sina);
		shareTencent = (CheckBox) findViewById(R.id.share_to_tencent);
		shareRenren = (CheckBox) findViewById(R.id.share_to_renren);
		shareImage = (ImageView) findViewById(R.id.weibo_share_photo);
		shareEmotion = (ImageView) findViewById(R.id.weibo_share_emotion);
		// title
		TextView backText = (TextView) findViewById(R.id.text1);
		shareTitle = (TextView) findViewById(R.id.header_title);
		
		shareTitle.setCompoundDrawables(null,null,null,null);

		emotionView = (GridView) findViewById(R.id.gridview);
		emotion_panel = findViewById(R.id.emotion);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		txtRepScroe = (TextView) findViewById(R.id.rep_scroe);
		sharePic = (ImageView) findViewById(R.id.sharePic);
		// 初始化组件
		shareText.requestFocus();
		backText.setText(R.string.back);

		// 绑定监听器
		sendWeibo.setOnClickListener(this);
		findViewById(R.id.btn001).setOnClickListener(this);
		shareSina.setOnClickListener(this);
		shareTencent.setOnClickListener(this);
		shareRenren.setOnClickListener(this);
		shareTextCounts.setOnClickListener(this);

		shareText.setOnClickListener(this);
		shareText.setOnTouchListener(this);
		shareImage.setOnClickListener(this);
		shareEmotion.setOnClickListener(this);

		ratingBar.setOnRatingBarChangeListener(this);
		emotionView.setOnItemClickListener(this);
		sharePic.setOnClickListener(this);
		sharePic.setOnLongClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_weibo_share;
	}

	@Override
	public void finish() {
		super.finish();
		// The byte array is cleared and the bitmap recycled only if it is not already recycled, so
		// a second finish call does not recycle it twice.
		picArray = null;
		if (bitmapPic != null) {
			if (!bitmapPic.isRecycled()) {
				bitmapPic.recycle();
			}
		}
	}

	private void bindInit() {
		if (userInfo.isWeiboSinaBind()) {
			shareSina.setChecked(true);
		} else {
			shareSina.setChecked(false);
		}
		if (userInfo.isWeiboTencentBind()) {
			shareTencent.setChecked(true);
		} else {
			shareTencent.setChecked(false);
		}
		if (userInfo.isWeiboRenrenBind()) {
			shareRenren.setChecked(true);
		} else {
			shareRenren.setChecked(false);
		}
		// Users cannot score a contact that is themselves, so the score row is hidden when the
		// contact's id matches the signed-in user's.
		if(ct != null && TextUtils.equals(ct.getIpocId(),DataSet.getInstance().getMyIpocId())){
			shareScroe.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharePic:
			// The popup and its image view are built once and reused; a tap on popImage comes back
			// here under R.id.image_pic and dismisses it.
			if (popWindow == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupwindow = layoutInflater.inflate(
						R.layout.layout_popup_window_image, null);
				popWindow = new PopupWindow(popupwindow,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				popImage = (ImageView) popupwindow.findViewById(R.id.image_pic);
				popImage.setClickable(true);
				popImage.setOnClickListener(this);
			}
			popImage.setImageBitmap(bitmapPic);
			popWindow.setAnimationStyle(R.style.PopupAnimation);
			popWindow.setOutsideTouchable(true);
			popWindow.setFocusable(true);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.showAtLocation((View) findViewById(R.id.weibo_share_edit), Gravity.CENTER, 0, 0);
			break;
		case R.id.share_text_count:
			// The clear-text confirmation is shown only when there is text to clear.
			if (shareText.getText().toString().length() != 0) {
				showDialog(201326683);
			}
			break;
		case R.id.image_pic:
			popWindow.dismiss();
			break;
		case R.id.weibo_share_emotion:
			emotionPanelController();
			break;
		case R.id.weibo_share_photo:
			showDialog(201326604);
			break;
		case R.id.share_to_sina:
			// Tapping an unbound platform unticks it again, shows a progress dialog and asks the
			// controller for bind info; the reply arrives in WeiboBindInfo.
			if (!userInfo.isWeiboSinaBind()) {
				shareSina.setChecked(false);
				showDialog(201326674);
				WeiboController.WeiboBindInfo(1);
			}
			break;
		case R.id.share_to_tencent:
			if (!userInfo.isWeiboTencentBind()) {
				shareTencent.setChecked(false);
				showDialog(201326674);
				WeiboController.WeiboBindInfo(2);
			}
			break;
		case R.id.share_to_renren:
			// Renren is only unticked here; binding it is started from the warning dialog in
			// onWarningDialogOK.
			if (!userInfo.isWeiboRenrenBind()) {
				shareRenren.setChecked(false);
			}
			break;
		case R.id.weibo_share_send:
			curContext = shareText.getText().toString();
			// Share mode needs at least one ticked platform. Comment mode also needs
			// AccountController.checkAccountState() to pass, or an unknown-problem toast is shown.
			if (!isComment) {// 微博模式下发送微博
				if (shareSina.isChecked() || shareTencent.isChecked()
						|| shareRenren.isChecked()) {
					sendWeibo(curContext);
				} else {
					Util.makeToast(this, getString(R.string.switch_weibo), Toast.LENGTH_SHORT).show();
				}
			} else if (isComment && AccountController.checkAccountState()) {// 评论模式下发送点评
				comment(curContext);
			} else {
				Util.makeToast(this, getString(R.string.unknown_problem), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn001:
			finish();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog mDiaBuilder = null;
		Resources r = getResources();
		switch (id) {
		case 201326604:
			mDiaBuilder = createItemLongClickListDialog(this, id, r.getString(R.string.option), mSimpleAdapter(this, r.getStringArray(R.array.image_select), R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, this);
			break;
		case 201326674:
			mDiaBuilder = createSBProgressDialog(this, id, r.getString(R.string.please_wait), "", this);
			break;
		case 201326689:
			mDiaBuilder = createYesNoWarningDialog(this, id, r.getString(R.string.sina_need_bind), this);
			break;
		case 201326690:
			mDiaBuilder = createYesNoWarningDialog(this, id, r.getString(R.string.tencent_need_bind), this);
			break;
		case 201326691:
			mDiaBuilder = createYesNoWarningDialog(this, id, r.getString(R.string.renren_need_bind), this);
			break;
		case 201326692:
			mDiaBuilder = createSBProgressDialog(this, id, r.getString(R.string.weibo_sending), "", this);
			break;
		case 201326683:
			mDiaBuilder = createYesNoWarningDialog(this, id, r.getString(R.string.clean_text), this);
			break;
		case 201326695:
			mDiaBuilder = createYesNoWarningDialog(this, id, r.getString(R.string.weibo_tip), this);
			break;
		case 201326693:
			mDiaBuilder = createYesNoWarningDialog(this, id, r.getString(R.string.del_pic), this);
			break;
		default:
			mDiaBuilder = super.onCreateDialog(id);
			break;
		}
		return mDiaBuilder;
	}

	@Override
	public void onWarningDialogOK(int id) {
		// Runs when the user confirms a yes/no warning; the id tells which warning was shown.
		super.onWarningDialogOK(id);
		switch (id) {

		case 201326689:
			showDialog(201326674);
			WeiboController.WeiboBindInfo(1);
			break;
		case 201326690:
			showDialog(201326674);
			WeiboController.WeiboBindInfo(2);
			break;
		case 201326691:
			// Unlike Sina and Tencent, Renren binding starts without a progress dialog.
			WeiboController.WeiboBindInfo(3);
			break;
		case 201326683:
			shareText.setText("");
			break;
		case 201326695:
			// After a new bind, the guide message is sent with the user's own photo id as the
			// resource, using the display name in the format string.
			Contact user = DataSet.getInstance().getUserInfo();
			if (user != null) {
				curResId = user.getPhotoId();
				sendWeibo(String.format(getString(R.string.weibo_guide), user.getDisplayName()));
			}
			break;
		case 201326693:
			// Deleting the picture hides the preview and drops both the bitmap and the JPEG bytes,
			// so a later send has no image.
			sharePic.setImageBitmap(null);
			sharePic.setVisibility(View.GONE);
			if (bitmapPic != null) {
				if (!bitmapPic.isRecycled()) {
					bitmapPic.recycle();
					bitmapPic = null;
				}
			}
			picArray = null;
			break;
		default:
			break;
		}
	}

	@Override
	public void onListDialogOK(int id, CharSequence[] listItems, int whichButton) {
		Intent localIntent;
		switch (id) {
		case 201326604:
			switch (whichButton) {
			case 0:
				// Choosing from the gallery needs mounted external storage; without it a toast is
				// shown and no picker opens.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Util.makeToast(this, getString(R.string.insert_sd_card), Toast.LENGTH_LONG).show();
					return;
				}
				localIntent = new Intent("android.intent.action.GET_CONTENT",null);
				localIntent.setType("image/*");
				// Request code 111 is handled as a gallery pick in onActivityResult.
				startActivityForResult(localIntent, 111);
				break;
			case 1:
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				i.putExtra(Intent.EXTRA_STREAM, true);
				// Request code 112 is handled as a camera capture in onActivityResult.
				startActivityForResult(i, 112);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
		case R.id.gridview:
			// The smiley is inserted at the cursor start, so with text selected it goes before the
			// selection rather than replacing it.
			int curPosition = shareText.getSelectionStart();
			// Carriage returns are removed before the smiley code is turned into a spannable with
			// its image.
			String msg_body = mSmileyGridAdapter.getSmiley(position).replaceAll("\r", "");
			Spannable span = Util.buildPlainMessageSpannable(Util.getContext(), msg_body.getBytes());
			shareText.getText().insert(curPosition, span);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		switch (v.getId()) {
		case R.id.weibo_share_edit:
			emotion_panel.setVisibility(View.GONE);
			break;
		}
		// Returning false leaves the touch to the edit box itself, so focus and cursor handling
		// still happen after the panel is hidden.
		return false;
	}

	private void emotionPanelController() {
		if (emotion_panel.getVisibility() == View.GONE) {
			// The soft keyboard is hidden before the panel slides in; the slide-in animation is
			// loaded on first use and then reused.
			Util.hideSoftInput(this);
			if (bottomin == null)
				bottomin = AnimationUtils.loadAnimation(this,
						R.anim.push_up_in);
			emotion_panel.startAnimation(bottomin);
			emotion_panel.setVisibility(View.VISIBLE);
		} else {
			emotion_panel.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back closes an open smiley panel first; only a second press finishes the screen. Back is
		// always consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emotion_panel.getVisibility() == View.VISIBLE)
				emotion_panel.setVisibility(View.GONE);
			else
				finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// ----------------------评论操作--------------------------
	private void comment(String msg) {
		try {
			// Input is trimmed before checking, so "  abc " counts as 3 characters and is rejected
			// with the too-short tip.
			if (msg == null || msg.trim().equals("")) {
				Util.makeToast(this, getString(R.string.tip_commond1), Toast.LENGTH_SHORT).show();
			} else if (msg.trim().length() < 5) {
				Util.makeToast(this, getString(R.string.tip_commond3), Toast.LENGTH_SHORT).show();
			} else {
				msg = Smilify.smilifFilter(msg);
				// A non-empty score sends a scored comment and then clears scroe, so the next
				// comment has no score unless the bar moves again.
				if (Util.isEmpty(scroe)) {
					ResPhotoController.PhotoNoteComment(
							(ResPhoto) ct.getPhotos().get(currentPosition), msg);
				} else {
					ResPhotoController.PhotoNoteScore(
							(ResPhoto) ct.getPhotos().get(currentPosition), scroe, msg);
					scroe = "";
				}
				// The same text is also shared to the ticked platforms. With neither Sina nor
				// Tencent ticked the screen closes at once; otherwise WeiboSent decides.
				sendWeibo(msg);
				if (!shareSina.isChecked() && !shareTencent.isChecked()) {
					finish();
				}
			}
			emotion_panel.setVisibility(View.GONE);
		} catch (Exception e) {
			// Any exception during validation, posting or sharing ends in a generic failure toast.
			Util.makeToast(this, getString(R.string.tip_commond4), Toast.LENGTH_SHORT).show();
		}
	}

	// 相册选择和拍照操作返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			if (resultCode == RESULT_OK) {
				ContentResolver resolver = getContentResolver();
				try {
					Uri originalUri = data.getData();
					Bitmap tempBitmap;
					try {
						// Running out of memory while decoding leaves the earlier picture, if any,
						// in place; other errors are caught and ignored below.
						tempBitmap = MediaStore.Images.Media.getBitmap(resolver,originalUri);
					} catch (OutOfMemoryError e) {
						break;
					}
					ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
					// The picture passes through PicFactory.imageScale with 480 and is stored as
					// quality-80 JPEG bytes, which are uploaded later.
					bitmapPic = PicFactory.imageScale(tempBitmap, 480);
					bitmapPic.compress(Bitmap.CompressFormat.JPEG, 80, streamOut);
					picArray = streamOut.toByteArray();
					streamOut.reset();
					streamOut.close();
					sharePic.setVisibility(View.VISIBLE);
					sharePic.setImageBitmap(bitmapPic);
				} catch (Exception e) {
				}
			}
			break;
		case 112:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri == null) {
					// With no uri, the bitmap is taken from the "data" extra. A uri is always
					// decoded below and replaces any earlier picture.
					bitmapPic = data.getParcelableExtra("data");
				}
				ContentResolver cr = getContentResolver();
				Bitmap bim;
				try {
					if (uri != null) {
						// 图片可能尚未写完，最多重试几次
						int tryMax = 5;
						do {
							tryMax--;
							if (tryMax < 4)
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							bim = BitmapFactory.decodeStream(cr.openInputStream(uri));
						} while ((bim == null) && (tryMax >= 0));
						bitmapPic = PicFactory.imageScale(bim, 480);
					}
					// Both camera paths meet here: the bitmap is compressed to JPEG bytes for
					// upload and shown in the preview.
					if (bitmapPic != null) {
						ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
						bitmapPic.compress(Bitmap.CompressFormat.JPEG, 80, streamOut);
						picArray = streamOut.toByteArray();
						try {
							streamOut.reset();
							streamOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						sharePic.setVisibility(View.VISIBLE);
						sharePic.setImageBitmap(bitmapPic);
						System.gc();
					}
				} catch (FileNotFoundException e1) {
					// An unreadable uri leaves picArray as it was.
					e1.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.sharePic:
			showDialog(201326693);
			break;
		}
		// Returning true consumes the long press, so no click follows and the preview popup does
		// not open.
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// WeiboSent resets isComment to false. In comment mode (ct set), any edit while a resource
		// id is set switches the screen back to comment mode.
		if (curResId != null && ct != null)
			isComment = true;
		// The counter shows how many of 140 characters remain; for example, 150 characters shows
		// -10.
		shareCountTv.setText(String.valueOf(140 - s.length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (shareText != null) {
			// Scrolls the cursor into view before the edit is applied.
			shareText.moveCursorToVisibleOffset();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves curContext, which holds the intent content or the text from the last send tap;
		// onRestoreInstanceState puts it back into the edit box.
		outState.putString("curContext", curContext);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRatingChanged(RatingBar arg0, float rat, boolean arg2) {
		// The label always follows the bar. scroe keeps only non-zero ratings, so 3.5 stores
		// "3.5", and moving back to 0 leaves the earlier value.
		txtRepScroe.setText(rat + getString(R.string.score));
		if (rat != 0) {
			scroe = rat + "";
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		shareText.setText(savedInstanceState.getString("curContext"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void sendWeibo(String context) {
		// Empty text shows a toast. Non-empty text with no ticked platform returns without sending
		// or telling the user.
		if (context.length() > 0) {
			if (shareSina.isChecked() || shareTencent.isChecked()|| shareRenren.isChecked()) {
				showDialog(201326692);
				// Each slot holds the platform code when ticked and 0 when not; for example, Sina
				// and Renren ticked gives {1, 0, 3}.
				WeiboController.WeiboSend(new int[] {shareSina.isChecked() ? 1 : 0,shareTencent.isChecked() ? 2 : 0,shareRenren.isChecked() ? 3 : 0},
						context, 1, curResId, picArray);
			}
		} else {
			Util.makeToast(this,getString(R.string.weibo_no_context), Toast.LENGTH_SHORT).show();
		}
	}

	// -------------weibo接口监听----------------
	// 绑定微博
	@Override
	public void WeiboBindInfo(boolean success, int typecode, String code,
			String codeTwo) {
		// The progress dialog from the bind request is removed on every result. Failure, empty
		// codes or typecode 3 change nothing else.
		removeDialog(201326674);
		switch (typecode) {
		case 1:
			if (success && !Util.isEmpty(code) && !Util.isEmpty(codeTwo)) {
				WeiboParameters params = new WeiboParameters();
				params.add("client_id", code);
				params.add("response_type", "token");
				params.add("redirect_uri", "http://www.apphost.example");
				params.add("display", "mobile");
				// code is used as client_id and codeTwo is kept in
				// WeiboController.SINA_TOKENSECRET before the authorisation view opens with
				// platform "1" and the URL.
				WeiboController.SINA_TOKENSECRET = codeTwo;
				String url = "https://api.weibo.com/oauth2/authorize?" + WeiboController.encodeUrl(params)+ "&forcelogin=true";
				switchViews(167772195, null, new String[] {String.valueOf(1), url });
				removeDialog(201326674);
			}
			break;
		case 2:
			if (success && !Util.isEmpty(code) && !Util.isEmpty(codeTwo)) {
				oAuth = new OAuthV1("null");
				oAuth.setOauthConsumerKey(code);
				oAuth.setOauthConsumerSecret(codeTwo);
				// The shared client's connection is closed and replaced before requesting a token,
				// so the token request runs on a new client.
				OAuthV1Client.getQHttpClient().shutdownConnection();
				OAuthV1Client.setQHttpClient(new QHttpClient());
				try {
					oAuth = OAuthV1Client.requestToken(oAuth);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				// The view is opened even if the token request threw, using oAuth as it stood
				// after the failure.
				switchViews(167772195, oAuth, new String[] {
						String.valueOf(2),
						"no_url" });
				removeDialog(201326674);
			}
			break;
		}
	}

	// 继续微博绑定
	@Override
	public void WeiboBindConfirm(boolean success, int typecode, String code,
			String codeTwo) {
		// On success the box for the bound platform (1 Sina, 2 Tencent, 3 Renren) is ticked. The
		// follow-up warning lets the user post the guide message through onWarningDialogOK.
		if (success) {
			switch (typecode) {
			case 1:
				shareSina.setChecked(true);
				break;
			case 2:
				shareTencent.setChecked(true);
				break;
			case 3:
				shareRenren.setChecked(true);
				break;
			}
			Util.makeToast(this, getString(R.string.bind_success),Toast.LENGTH_SHORT).show();
			showDialog(201326695);
		}
	}

	// 微博分享回复
	@Override
	public void WeiboSent(boolean success, int sinaResult, int tencentResult,
			int renrenResult) {
		removeDialog(201326692);
		// Comment mode ends after any send result. afterTextChanged restores it on the next edit
		// if curResId and ct are set.
		isComment = false;// 重置初始状态
		// Per platform: 1 shows a failure toast, 2 asks the user to bind, 0 unticks the box, and 3
		// or other values leave it as is.
		if (success) {
			switch (sinaResult) {
			case 1:
				Util.makeToast(this, getString(R.string.sina_failed),Toast.LENGTH_LONG).show();
				break;
			case 2:
				showDialog(201326689);
				break;
			case 0:
				shareSina.setChecked(false);
				break;
			case 3:
				break;
			default:
				break;
			}
			switch (tencentResult) {
			case 1:
				Util.makeToast(this, getString(R.string.tencent_failed),Toast.LENGTH_LONG).show();
				break;
			case 2:
				showDialog(201326690);
				break;
			case 0:
				shareTencent.setChecked(false);
				break;
			case 3:
				break;
			default:
				break;
			}
			// The screen closes with a success toast only when neither Sina nor Tencent is still
			// ticked, meaning each returned 0 or was never ticked.
			if (!shareSina.isChecked() && !shareTencent.isChecked()) {
				Util.makeToast(this, getString(R.string.share_success),Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			// A failed send keeps the screen open with the text and picture in place, so the user
			// can try again.
			Util.makeToast(this, getString(R.string.share_failed),Toast.LENGTH_SHORT).show();
		}
	}
}
