/*
 * Shows one note on a photo (its author, date, text and reply count) above a list of its replies,
 * and lets the user add replies with optional smileys or delete them. doInitFindView binds the
 * views, then doInit picks the photo and note by two intent extras from the photo list held by the
 * live LightAblumBolgInfoActivity instance, so that screen must exist with its photos loaded.
 * Sends and deletes go to ResPhotoController, and the outcomes come back through the
 * PhotoNoteListener callbacks registered in doInit. Those callbacks redraw the count and the list
 * from the same ResNote.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.AlbumInfoBolgReplyAdapter;
import cn.com.zenlevik.android.adapters.SmileyGridAdapter;
import cn.com.zenlevik.android.common.Smilify;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.interfaces.PhotoNoteListener;
import cn.com.zenlevik.android.widget.MyImageView;

public class LightAblumBolgReplyActivity extends BaseActivity implements
		PhotoNoteListener, View.OnClickListener, AdapterView.OnItemClickListener,
		TextWatcher, View.OnTouchListener {

	/**
	 * Set in doInit and never cleared here, so getInstance returns the most recently initialised
	 * screen, or null before any.
	 */
	private static LightAblumBolgReplyActivity mInstance = null;
	private TextView reply;
	private MyImageView head;
	private TextView blog;
	private TextView date;
	private TextView display;
	private ListView listViewBlog;
	private AlbumInfoBolgReplyAdapter adapter;
	private EditText edit;
	private ImageView sendBtn;
	private GridView emotionView;
	private SmileyGridAdapter mSmileyGridAdapter;
	/**
	 * Stays null when the info screen or its photo list is unavailable, and resNote then stays
	 * null too, which every action below checks.
	 */
	private ResPhoto photo = null;
	private ResNote resNote;
	private View emotion_panel;
	private Animation bottomin;
	/**
	 * Reply id taken from the pressed delete icon, kept between the click and the confirmation
	 * dialog; reset to empty once a delete request is sent.
	 */
	private String delreplyId = "";

	public static LightAblumBolgReplyActivity getInstance() {
		return mInstance;
	}
	
	@Override
	public void doInit(Bundle savedInstanceState) {
		// Assigned first because the Util calls and toasts below use it as their context.
		mInstance = this;
		

		try {
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				// Registered only when extras exist, so without extras this screen receives no
				// note events.
				ResPhotoController.SetPhotoNoteListener(this);
				// "ID" selects the photo in the info screen's list and "postion" selects the note
				// within that photo; a missing key reads as 0.
				int postion = extras.getInt("ID");
				int index = extras.getInt("postion");

				if (LightAblumBolgInfoActivity.getInstance() != null
						&& LightAblumBolgInfoActivity.getInstance().getPhotos() != null) {
					photo = LightAblumBolgInfoActivity.getInstance()
							.getPhotos().get(postion);
				}

				if (photo != null) {
					// An index outside the notes list throws here, and the catch at the end of
					// this method ends initialisation with the views left empty.
					resNote = photo.getNotes().get(index);
				}

				if (resNote != null) {
					// 初始化回复信息
					display.setText(resNote.getDisplayname());
					date.setText(resNote.getDate());
					// Carriage returns are stripped before the text is turned into bytes for the
					// spannable builder, which renders smiley codes.
					Spannable spBlog = Util.buildPlainMessageSpannable(mInstance, resNote
							.getContent().replaceAll("\r", "").getBytes());
					blog.setText(spBlog);
					// A note with 3 replies shows "(3)" followed by the reply label.
					reply.setText("(" + (resNote.getNoteReply().size()) + ")"
							+ getString(R.string.reply));
					head.PhotoSet(resNote.getPhotoId(), 180, R.drawable.default_head);

					// 初始化回复列表
					adapter = new AlbumInfoBolgReplyAdapter(resNote
							.getNoteReply(), ContactController
							.getCurrentContact().getIpocId().equals(DataSet.getInstance().getMyIpocId()));
					listViewBlog.setAdapter(adapter);

					edit.setFocusableInTouchMode(true);
					edit.setHint(getString(R.string.reply_commond));

					mSmileyGridAdapter = new SmileyGridAdapter(this);
					emotionView.setAdapter(mSmileyGridAdapter);
				}

			}
		} catch (Exception e) {

		}
	}

	@Override
	public void doInitFindView() {
		TitleView(getString(R.string.reply_list), getString(R.string.back)).setOnClickListener(this);
		listViewBlog = (ListView) findViewById(R.id.listview_blog);
		listViewBlog.setVisibility(View.VISIBLE);
		edit = (EditText) findViewById(R.id.blog_edit_text);
		emotion_panel = findViewById(R.id.emotion);
		emotionView = (GridView) findViewById(R.id.gridview);
		sendBtn = (ImageView) findViewById(R.id.send);
		display = (TextView) findViewById(R.id.display);
		date = (TextView) findViewById(R.id.date);
		blog = (TextView) findViewById(R.id.blog);
		reply = (TextView) findViewById(R.id.reply);
		head = (MyImageView) findViewById(R.id.head);
		// The send image starts disabled until onTextChanged sees text in the field.
		sendBtn.setImageResource(R.drawable.reply_disable);
		sendBtn.setOnClickListener(this);
		listViewBlog.setOnItemClickListener(this);
		findViewById(R.id.emotion_btn).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		emotionView.setOnItemClickListener(this);// 表情监听
		edit.addTextChangedListener(this);
		// The touch listener hides the smiley panel when the field is tapped.
		edit.setOnTouchListener(this);
		head.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_album_blog_reply;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emotion_btn:// 切换键盘显示 表情和文字输入框
			emotionPanelController();

			break;
		case R.id.send:// 获取输入框内的信息
			// When the account check fails nothing is sent and the panel is left as it is.
			if (AccountController.checkAccountState()) {
				String msg = edit.getText().toString(); // 获得输入框里的文字

				// Empty text or no loaded note shows a tip toast instead; the panel is hidden in
				// both cases.
				if (!Util.isEmpty(msg) && resNote != null) {

					msg = Smilify.smilifFilter(msg);

					// The result of the request is handled in PhotoNoteReplyEvent.
					ResPhotoController.PhotoNoteReply(photo, resNote.getId(),
							Smilify.smilifFilter(msg));

					// Clearing the field also triggers onTextChanged, which switches the send
					// image back to disabled.
					edit.setText("");
				} else {
					Util.makeToast(mInstance,
							getString(R.string.tip_commond2), Toast.LENGTH_SHORT)
							.show();
				}

				emotion_panel.setVisibility(View.GONE);// 隐藏表情
			}
			break;
		case R.id.head:// 跳转到该用户信息界面
			if(resNote != null)
				switchViews(167772185, new Contact(
						resNote.getIpocid(),""), null);
			break;
		case R.id.btn001:
			finish();
			break;
		case R.id.delete_icon:// 删除回复
			// Delete icons carry the reply id as their tag; it is stored so onWarningDialogOK can
			// use it after the user confirms.
			delreplyId = v.getTag().toString();
			if (AccountController.checkAccountState()) {
				
				
				try{
					// If the dialog cannot be shown, the screen is closed instead.
					showDialog(201326679);
				}catch(Exception e){
					finish();
				}
				
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only smiley grid taps act here; taps on reply rows reach this method too and are
		// ignored.
		if (parent.getId() == R.id.gridview) {

			// The smiley goes in at the selection start without replacing any selected text; with
			// the cursor at 5 it is inserted at index 5.
			int cursor = edit.getSelectionStart(); // 获取当前光标位置

			String msg_body = mSmileyGridAdapter.getSmiley(position).replaceAll(
					"\r", "");

			Spannable spannable = Util.buildPlainMessageSpannable(
					Util.getContext(),
					msg_body.getBytes());

			edit.getText().insert(cursor, spannable);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back first closes an open smiley panel, and only a press with the panel hidden closes
		// the screen; both cases report the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (emotion_panel.getVisibility() == View.VISIBLE) {
				emotion_panel.setVisibility(View.GONE);
			} else {
				finish();
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		// Same id as the one shown by the delete-icon case in onClick.
		case 201326679:// 删除回复
			result = createWarningDialog(mInstance, id,
					getString(R.string.sure_del_reply), getString(R.string.ok),
					getString(R.string.cancel), this);
			break;
		default:

			result = super.onCreateDialog(id);
		}
		return result;
	}

	@Override
	public void onWarningDialogOK(int id) {

		super.onWarningDialogOK(id);
		switch (id) {
		// 确认删除回复
		case 201326679:
			// Needs a stored reply id and the loaded photo and note; the toast shown here only
			// confirms the request, and PhotoNoteRemovedEvent later reports the result.
			if (!Util.isEmpty(delreplyId) && photo != null && resNote != null) {
				ResPhotoController.PhotoNoteRemove(photo, resNote.getId(),
						delreplyId);
				delreplyId = "";
				Util.makeToast(mInstance, getString(R.string.channel_submit),
						Toast.LENGTH_SHORT).show();
			} else {
				Util.makeToast(mInstance,
						getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The send image follows whether the field holds text, so typing the first character
		// switches it to the active image.
		if (!Util.isEmpty(s.toString())) {
			sendBtn.setImageResource(R.drawable.reply1);
		} else {
			sendBtn.setImageResource(R.drawable.reply_disable);
		}

	}

	/**
	 * Showing the panel hides the soft keyboard first so the two do not overlap; the slide-in
	 * animation is loaded once and reused.
	 */
	private void emotionPanelController() {
		// 点击显示或隐藏表情
		if (emotion_panel.getVisibility() == View.GONE) {
			Util.hideSoftInput(mInstance);
			if (bottomin == null) {
				bottomin = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
			}
			emotion_panel.startAnimation(bottomin);
			emotion_panel.setVisibility(View.VISIBLE);
		} else {
			emotion_panel.setVisibility(View.GONE);
		}

	}

	@Override
	public void PhotoNoteCommentEvent(int code) {

	}

	@Override
	public void PhotoNoteListEvent(boolean isOk, int numBegin, int numCount,
			int numMax) {

	}

	@Override
	public void PhotoNoteRemovedEvent(boolean isOk) {
		// The list is redrawn only on success, but the result toast appears either way.
		if (isOk && adapter != null) {
			adapter.notifyDataSetChanged();
		}

		Util.makeToast(mInstance, isOk ? getString(R.string.reply_del_ok) : getString(R.string.reply_del_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void PhotoNoteReplyEvent(boolean isOk) {

		if (isOk) {
			// The count is read again from the note's reply list, so a fourth reply shows "(4)".
			if (reply != null && resNote != null) {
				reply.setText("(" + (resNote.getNoteReply().size()) + ")"
						+ getString(R.string.reply));
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		Util.makeToast(mInstance, isOk ? getString(R.string.reply_ok) : getString(R.string.reply_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void PhotoNoteScoreEvent(int code) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
			if(v.getId()==R.id.blog_edit_text)//点到输入框，隐藏表情面板
				emotion_panel.setVisibility(View.GONE);
				break;
				default:break;
		}
		// Returning false lets the EditText still handle the touch for focus and cursor placement.
		return false;
	}

}
