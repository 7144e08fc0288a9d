/*
 * Shows a contact's photos one at a time in a swipeable gallery, with the selected photo's comment
 * count, average score and a collapsible comment list. At startup it either requests the contact's
 * info and waits for ContactInfoEvent, or uses photos the contact already holds; both routes end
 * in InitGalleryAndBlog, which builds the gallery and the comment adapter. currentPostion is the
 * index into photos that the comment, report, delete and refresh paths all read. The gallery's
 * postionChanged callback keeps it current. Note results come back through the PhotoNoteListener
 * callbacks and are drawn by refreshView. Listeners are registered in doInit and onRestart and
 * cleared in finish.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.AlbumInfoAdapter;
import cn.com.zenlevik.android.adapters.AlbumInfoBolgAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.interfaces.FlingGalleryListener;
import cn.com.zenlevik.android.interfaces.PhotoNoteListener;
import cn.com.zenlevik.android.interfaces.PocContactListener;
import cn.com.zenlevik.android.widget.FlingGallery;

import java.util.List;

public class LightAblumBolgInfoActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		FlingGalleryListener, PocContactListener, PhotoNoteListener {

	/** 控件块 */
	private LinearLayout fLayout;
	// 文本框
	private TextView txtCurrentPostion, txtPicTotal, txtBlogCount, txtAverScroe;
	private ListView listViewBlog;
	private View blogDraw, btnReport;
	// 表达展开的提示图标
	private ImageView expand;
	private TextView expandText, titleText;
	private ProgressBar waiting;
	private View titView;

	// 组件
	private List<ResPhoto> photos = null;
	private FlingGallery flingGallery;
	private AlbumInfoAdapter albumAdapter;
	private AlbumInfoBolgAdapter adapter;
	private Contact ct = null;
	/**
	 * Set to the latest instance in doInit and handed out by getInstance; it is not cleared when
	 * the activity finishes.
	 */
	private static LightAblumBolgInfoActivity mInstance = null;
	/**
	 * Photo ID read from the "postion" extra; InitGalleryAndBlog turns it into the starting index
	 * through the contact.
	 */
	private String prePhotoId = "";// 前页传递过来的当前图片的ID
	/**
	 * Zero-based index into photos; the counter shows it plus one.
	 */
	private int currentPostion = 0;// 当前第几张图片的信息
	/**
	 * Note ID taken from the tapped delete icon's tag, held until the warning dialog is confirmed.
	 */
	private String delNoteID = "";

	@Override
	public void doInit(Bundle savedInstanceState) {
		// Assigned first, because the dialogs and the gallery are built with mInstance as their
		// context.
		mInstance = this;
		Bundle bundle = getIntent().getExtras();
		// Runs before the extras check, so the pool is cleared even when there are no extras.
		ResPhotoController.PhotoGetOriginalPoolClean();
		if (bundle != null) {
			ResPhotoController.SetPhotoNoteListener(this);
			prePhotoId = bundle.getString("postion");
			ct = ContactController.getCurrentContact();
			if (ct != null) {
				if (!ct.isLoading()) {
					// When isLoading() is false, a loading dialog is shown and the info request is
					// sent. ContactInfoEvent later removes the dialog and builds the gallery.
					showDialog(201326674);
					ContactController.SetContactListener(this);
					// 获取联系人信息方法
					ContactController.contactInfo(ct.getIpocId(),
							ct.getVersion());
				} else {
					photos = ct.getPhotos();
					InitGalleryAndBlog();
				}
				// Reporting is hidden for the signed-in user's own contact. btnReport is only
				// assigned in doInitFindView, so it must be set by this point.
				if (ct.getIpocId().equals(
						DataSet.getInstance().getUserInfo().getIpocId())) {
					btnReport.setVisibility(View.GONE);
				} else {
					btnReport.setVisibility(View.VISIBLE);
					btnReport.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void doInitFindView() {
		// 初始化Title
		TitleView(getString(R.string.pic_browse), getString(R.string.back))
				.setOnClickListener(this);

		// 相册块
		fLayout = (LinearLayout) findViewById(R.id.include_album_fling);
		txtCurrentPostion = (TextView) findViewById(R.id.current_postion);
		txtPicTotal = (TextView) findViewById(R.id.total);
		// 评论块
		txtBlogCount = (TextView) findViewById(R.id.count);
		txtAverScroe = (TextView) findViewById(R.id.avg_score);
		listViewBlog = (ListView) findViewById(R.id.listview_blog);
		// 展开收起块
		blogDraw = findViewById(R.id.include_album_draw);
		expand = (ImageView) findViewById(R.id.expend);
		expandText = (TextView) findViewById(R.id.tip);
		waiting = (ProgressBar) findViewById(R.id.progress_blog);
		titView = findViewById(R.id.layout_header);
		titleText = (TextView) findViewById(R.id.header_title);
		btnReport = findViewById(R.id.btnReport);

		// 大图的信息按钮
		View resTitle = findViewById(R.id.btn002);
		// 评论 快捷编辑框
		EditText commEdit = (EditText) findViewById(R.id.blog_edit_text);
		titleText.setCompoundDrawables(null, null, null, null);
		titleText.setOnClickListener(this);
		resTitle.setVisibility(View.VISIBLE);
		resTitle.setOnClickListener(this);
		// 设定hint
		commEdit.setOnClickListener(this);
		commEdit.setHint(R.string.commond_this);
		// 注册展开收起按钮
		blogDraw.setOnClickListener(this);
		// 标题

		titView.setOnClickListener(this);
		// 注册评论块的子项点击事件
		listViewBlog.setOnItemClickListener(this);
		// 注册操作
		fLayout.setOnTouchListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		ResPhotoController.PhotoGetOriginalPoolClean();
		ResPhotoController.SetPhotoNoteListener(null);
		ContactController.SetContactListener(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ResPhotoController.SetPhotoNoteListener(this);
		ContactController.SetContactListener(this);
		// Both are null if InitGalleryAndBlog returned early. Otherwise the list and gallery are
		// rebuilt at the saved index, so changes made on other screens show up here.
		if (adapter != null && this.flingGallery != null) {
			// 如果要刷新如删除 在这里做更新
			adapter.notifyDataSetChanged();
			this.flingGallery.setAdapter(albumAdapter, currentPostion);
		}
		Log.i(LightAblumBolgInfoActivity.class, "----- onRestart");
	}

	/**
	 * 停止时收起评论列表
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Forcing VISIBLE first makes expandChanged take its collapse branch, so the list is
		// always folded when the activity stops.
		listViewBlog.setVisibility(View.VISIBLE);
		expandChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_album_info;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 201326674:
			dialog = createSBProgressDialog(mInstance, id,
					getString(R.string.loading), "", this);
			break;
		case 201326679:
			dialog = createWarningDialog(mInstance, id,
					getString(R.string.sure_del_commond),
					getString(R.string.ok), getString(R.string.cancel), this);
			break;
		case 201326700:
			// Without a contact no report dialog is built and null is returned.
			if (ct != null) {

				dialog = createInputDialog(this, id, getString(R.string.reportContact)+" "+ct.getDisplayName(),
						getString(R.string.reportContactHint), "", this,
						256, false);
			}
		}
		return dialog;
	}

	@Override
	public void onInputDialogOK(int id, String text) {
		switch (id) {
		case 201326700: {
			// Ends without reporting on empty text, a missing contact or photo list, or an index
			// outside photos. For example, currentPostion 5 with 5 photos ends here.
			if (Util.isEmpty(text) || ct == null || photos == null || photos.size() <= 0
					|| currentPostion < 0 || currentPostion >= photos.size()) {
				break;
			}
			ResPhoto p = photos.get(currentPostion);
			if (p != null) {
				// The report is sent for the photo currently shown, with the text trimmed.
				ContactController.ContactReportPicture(ct.getIpocId(), p.getId(),
						text.trim());
				Util.makeToast(this, getString(R.string.reportContactTip),
						Toast.LENGTH_LONG).show();
			}
		}
		}
		// Called on every path, including the early break.
		super.onInputDialogOK(id, text);
	}

	@Override
	public void onWarningDialogOK(int id) {
		super.onWarningDialogOK(id);
		switch (id) {
		// 删除评论
		case 201326679: {
			// 控制不能多次点击;
			if (!Util.isEmpty(delNoteID)) {
				// 删除评论控制器传入当前的REsPhoto 和要删除ID
				ResPhotoController.PhotoNoteRemove(photos.get(currentPostion),
						delNoteID, "");
				delNoteID = "";
			}
		}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (v.getId()) {
		case R.id.include_album_fling: {
			// With one photo or none there is nothing to swipe, so false is returned and the event
			// is not consumed.
			if (flingGallery == null || photos == null || photos.size() <= 1) {
				break;
			}
			result = flingGallery.onGalleryTouchEvent(event);
		}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn001: {
			finish();
		}
			break;
		case R.id.header_title:
		case R.id.btn002: {
			if (ct != null) {
				// The header title and btn002 both open the contact view.
				switchViews(167772185, ct, null);
			}
		}
			break;
		case R.id.btnReport: {
			showDialog(201326700);
		}
			break;
		case R.id.blog_edit_text: {
			if (photos == null || photos.get(currentPostion) == null) {
				break;
			} else {
				// Opens the comment editor, passing "0" and the current photo index as strings.
				switchViews(
						167772196,
						ct,
						new String[] { "0", String.valueOf(currentPostion) });
			}
		}
			break;
		case R.id.include_album_draw: {
			// 改状态
			expandChanged();
		}
			break;
		case R.id.delete_icon: {
			// The delete icon's tag carries the note ID; it is stored before the account check, so
			// it is kept even if no dialog follows.
			delNoteID = v.getTag().toString();
			if (AccountController.checkAccountState()) {
				try {
					showDialog(201326679);
				} catch (Exception e) {
					// If showing the dialog throws, the activity is finished.
					this.finish();
				}
			}
		}
			break;
		}
	}

	/** 改变隐藏或者显示评论的状态 */
	private void expandChanged() {
		try {
			// 显示评论
			if (listViewBlog.getVisibility() == View.GONE) {
				listViewBlog.setVisibility(View.VISIBLE);
				// 设置为展开状态
				adapter.setResNotes(photos.get(currentPostion).getNotes(),
						TextUtils.equals(ct.getIpocId(), DataSet.getInstance()
								.getMyIpocId()));
				adapter.notifyDataSetChanged();
				expand.setImageResource(R.drawable.group_unexpand);
				expandText.setText(getString(R.string.commond_unexp));
				// 请求评论列表
				ResPhotoController.PhotoNotesGet(photos.get(currentPostion), 1,
						100);
				waiting.setVisibility(View.VISIBLE);
			} else {
				waiting.setVisibility(View.INVISIBLE);
				// 如果处于展开状态
				listViewBlog.setVisibility(View.GONE);
				// 设置为收起状态
				expandText.setText(getString(R.string.commond_exp));
				expand.setImageResource(R.drawable.group_expand);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back collapses an open list first; only a second press, with the list gone,
			// finishes. Back is always consumed.
			if (listViewBlog.getVisibility() != View.GONE) {
				expandChanged();
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** 更新图片总数 */
	private void refreshCurrentPostion(int photoCount) {
		// Shows only the slash and total, for example "/12". Together with txtCurrentPostion
		// showing "3", the screen reads "3/12".
		txtPicTotal.setText("/" + (photoCount));
	}

	/** 初始化相册和评论块 */
	private void InitGalleryAndBlog() {
		if (ct == null) {
			return;
		}
		// -1 means the ID was not found. In that case, or with an index past the photo count, only
		// the title is set and no gallery or adapter is created.
		currentPostion = ct.getPostionByPhotoId(prePhotoId);
		titleText.setText(ct.getDisplayName(mInstance) + getString(R.string.of)+"  " 
				+ getString(R.string.pic_browse));
		if (currentPostion == -1
				|| currentPostion >= ct.getPhotoCount()) {
			return;
		}
		// 初始化相册
		flingGallery = new FlingGallery(mInstance);
		albumAdapter = new AlbumInfoAdapter();
		// 注册相册的监听事件
		flingGallery.setListener(this);
		// 设置左右图的间隔
		flingGallery.setPaddingWidth(10);
		// The gallery opens at the resolved index, not at the first photo.
		flingGallery.setAdapter(albumAdapter, currentPostion);
		// 添加图片
		fLayout.addView(flingGallery);
		// 更新评论数和平均等信息
		postionChanged(currentPostion);
		// 更新图片总数
		refreshCurrentPostion(ct.getPhotoCount());
		// 判断若不为空 则将照片集的评论列表赋值
		if (photos != null && photos.size() > 0) {
			// The adapter is only made when photos has items; otherwise the list gets a null
			// adapter.
			adapter = new AlbumInfoBolgAdapter(photos.get(currentPostion)
					.getNotes(), TextUtils.equals(ct.getIpocId(), DataSet
					.getInstance().getMyIpocId()));
		}
		listViewBlog.setAdapter(adapter);
		waiting.setVisibility(View.INVISIBLE);
	}

	/** 实现相册的监听事件 */
	@Override
	public void postionChanged(int postion) {
		// Called on each gallery move. Index 2 shows "3", then that photo's note count and score.
		currentPostion = postion;
		txtCurrentPostion.setText((postion + 1) + "");

		ResPhoto p = photos.get(postion);
		if (p != null) {
			txtBlogCount.setText(p.getNoteNum() + "");
			txtAverScroe.setText(p.getScore());

			// 清除旧的评论
			p.cleanNotes();
		}
	}

	/** 实现评论列表的子项点击监听事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() != R.id.listview_blog) {
			return;
		}

		if (photos == null || photos.size() <= 0) {
			return;
		}

		ResPhoto p = photos.get(currentPostion);
		ResNote note = null;
		if (p != null) {
			// position indexes the current photo's notes, in the same order the adapter was given.
			note = p.getNotes().get(position);
		}

		// A note in state 2 does not open; any other state opens the note view with the note and
		// photo indexes.
		if (note.getState() != 2)
			switchViews(167772190, null,
					new String[] { position + "", currentPostion + "" });
	}

	/*********************************************************************************************************************************/
	/** 以下为联系人的相关监听事件 */
	/*********************************************************************************************************************************/
	@Override
	public void ContactConfirmEvent(Contact buddy, boolean OK) {

	}

	@Override
	public void ContactDelEvent(boolean OK, String ipocId) {

	}

	@Override
	public void ContactGetEvent(List<Contact> buddies) {

	}

	@Override
	public void ContactInfoEvent(Contact buddy) {
		// The loading dialog is removed whether or not the load worked.
		removeDialog(201326674);
		// ct is only replaced if a contact was already set; with none, a load-failed toast is
		// shown instead.
		if (ct != null) {
			ct = buddy;
			photos = ct.getPhotos();
			InitGalleryAndBlog();

			// Title set again after InitGalleryAndBlog so the returned contact's name is shown
			// even when that method returned early.
			titleText.setText(ct.getDisplayName(mInstance) + getString(R.string.of) +"  "
					+ getString(R.string.pic_browse));
		} else {
			Util.makeToast(mInstance, getString(R.string.load_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void ContactIntegral(Contact buddy) {

	}

	@Override
	public void ContactInviteEvent() {

	}

	@Override
	public void ContactPreferTree(List<ContactList> contactList) {

	}

	@Override
	public void ContactRemark(boolean OK, Contact bddyID) {

	}

	@Override
	public void ContactSearchEvent(boolean OK, List<Contact> buddyID,
			int status, int time) {
	}

	@Override
	public void ContactSyncEvent(List<Contact> syncContactID) {

	}

	public ListView getListView() {
		return this.listViewBlog;
	}

	public FlingGallery getFlingGallery() {
		return this.flingGallery;
	}

	public List<ResPhoto> getPhotos() {
		return this.photos;
	}

	public static LightAblumBolgInfoActivity getInstance() {
		return mInstance;
	}

	@Override
	public void PhotoNoteCommentEvent(int INT_RESULT) {
		// 0 means success and refreshes the view, 451 means the comment limit was hit, -1 means
		// failure. Any other code is ignored.
		switch (INT_RESULT) {
		// 提交成功
		case 0: {
			refreshView();
			Util.makeToast(mInstance, getString(R.string.commond_send_ok),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case 451: {
			Util.makeToast(mInstance, getString(R.string.tip_commond_max),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case -1: {
			// 提交评论失败
			Util.makeToast(mInstance, getString(R.string.commond_send_fail),
					Toast.LENGTH_SHORT).show();
		}
			break;
		}

	}

	/**
	 * 请求照片的评论列表返回事件
	 */
	@Override
	public void PhotoNoteListEvent(boolean OK, int notemax, int start, int end) {
		// 停止等待动画
		waiting.setVisibility(View.INVISIBLE);
		if (OK)
			try {
				// 数据加载成功的刷新界面
				refreshView();
			} catch (Exception e) {
			}
		else {
			// 加载评论失败
			Util.makeToast(mInstance, getString(R.string.note_get_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除点评回调
	 */
	@Override
	public void PhotoNoteRemovedEvent(boolean isOk) {
		// The view is refreshed only on success; the toast shows either way.
		if (isOk) {// 删除评论成功
			refreshView();
		}
		Util.makeToast(
				mInstance,
				isOk ? getString(R.string.commond_del_ok)
						: getString(R.string.commond_del_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void PhotoNoteReplyEvent(boolean isOK) {

	}

	/**
	 * 评分结果回调
	 */
	@Override
	public void PhotoNoteScoreEvent(int INT_RESULT) {

		// Same codes as comments: 0 refreshes the score, 451 means the scoring limit was hit, -1
		// means failure, and other codes are ignored.
		switch (INT_RESULT) {
		// 评分 成功
		case 0: {
			// 刷新评分
			refreshView();
			Util.makeToast(mInstance, getString(R.string.score_ok),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case 451: {
			Util.makeToast(mInstance, getString(R.string.tip_score_max),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case -1: {
			// 评分失败
			Util.makeToast(mInstance, getString(R.string.score_fail),
					Toast.LENGTH_SHORT).show();
		}
			break;
		}
	}

	/**
	 * 当评论提交 评论列表获取 删除评论 评分提交 刷新界面
	 */
	private void refreshView() {
		// The list is rebound only when an adapter exists; the count and score below are always
		// taken from the current photo.
		if (adapter != null) {
			adapter.setResNotes(photos.get(currentPostion).getNotes(),
					TextUtils.equals(ct.getIpocId(), DataSet.getInstance()
							.getMyIpocId()));
			adapter.notifyDataSetChanged();
		}
		txtBlogCount.setText(photos.get(currentPostion).getNoteNum() + "");
		txtAverScroe.setText(photos.get(currentPostion).getScore());
	}

	@Override
	public void ContactFollowRoom(boolean isOk, String ipocId, String reason) {
		
	}

	@Override
	public void ContactStatusGe(boolean isOk, String status) {
		
	}
	@Override
	public void ContactNearByEvent(boolean isOk, List<Contact> buddyIDs) {

	}
}
