/*
 * Hosts two child activities, a friend list and a session list, as pages of a HorizontalPager with
 * a tab title and an indicator above them. initViews starts both children through
 * ViewControlActivity's LocalActivityManager and keeps their decor views. initData then adds those
 * views to the pager, builds one clickable title per page and sizes the indicator. Scroll
 * callbacks keep the indicator, currentSelectPage and the top button icon in step. The top button
 * opens the add-friend view on page 0 and offers to clear all sessions on page 1. While
 * MainIpocActivity's alphabet bar scrolls, pager swiping is switched off.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.SessionController;
import cn.com.zenlevik.android.dao.SessionListDao;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.ViewControlListener;
import cn.com.zenlevik.android.widget.HorizontalPager;
import cn.com.zenlevik.android.widget.PagerControl;

import java.util.ArrayList;
import java.util.List;

public class MainFriendActivity extends BaseActivity implements HorizontalPager.OnScrollListener, View.OnClickListener,
		ViewControlListener, MainIpocActivity.AlphaScrollListener {

	private static MainFriendActivity mInstance = null;
	private LinearLayout pagerText;
	private View tv_search;

	/**
	 * Page indexes follow the order in which initViews adds the child views.
	 */
	public final int PAGE_FRIEND = 0;
	public final int PAGE_SESSION = 1;

	private List<View> viewList = new ArrayList<View>();
	private String[] texts = null;
	private HorizontalPager pager = null;
	private PagerControl control = null;
	/**
	 * The visible page, updated only when a scroll finishes; onClick reads it to choose the top
	 * button's action.
	 */
	private int currentSelectPage = 0;

	public boolean isToMove = false;

	private View errorTip = null;

	public static MainFriendActivity getInstance() {

		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
		texts = getResources().getStringArray(R.array.main_friend_text);
		initViews(savedInstanceState);
		initData();
		pagerBtnChange(currentSelectPage);

		Log.e(MainFriendActivity.class, "doInit");
	}

	@Override
	public void doInitFindView() {
		pagerText = (LinearLayout) findViewById(R.id.friend_text);
		pager = (HorizontalPager) findViewById(R.id.friend_pager);
		control = (PagerControl) findViewById(R.id.friend_control);
		control.setBarPaintColor(Color.TRANSPARENT);
		control.setHighLightColor(getResources().getColor(R.color.v_top_line_color));
		findViewById(R.id.main_top_btn_search).setOnClickListener(this);

		tv_search = findViewById(R.id.main_tab_txt);

		errorTip = findViewById(R.id.error_warming);
	};

	@Override
	protected int getContentView() {

		return R.layout.activity_main_friend;
	}

	protected void initViews(Bundle savedInstanceState) {
		Log.e(MainFriendActivity.class, "initViews");
		// Requires ViewControlActivity to already exist; if its manager is null, no child views
		// are added and the pager stays empty.
		LocalActivityManager localActivityManager = ViewControlActivity.getInstance().m;

		if (localActivityManager != null) {
			localActivityManager.dispatchCreate(savedInstanceState);
			localActivityManager.dispatchResume();
			Intent intent = new Intent(this, MainIpocActivity.class);
			// The ids "0friend" and "1session" name the two embedded activities within the shared
			// manager.
			Window w = localActivityManager.startActivity("0friend", intent);
			View wd = w.getDecorView();
			viewList.add(wd);
			// Relies on MainIpocActivity's instance being available once startActivity returns, so
			// alphabet scrolling can pause the pager.
			MainIpocActivity.getInstance().setAlphScrollListener(this);

			Intent intent2 = new Intent(this, MainSessionListActivity.class);

			Window w2 = localActivityManager.startActivity("1session", intent2);
			View wd2 = w2.getDecorView();
			viewList.add(wd2);
		}
	}

	protected void initData() {
		Log.e(MainFriendActivity.class, "initData");
		// Must run after initViews, since the pager, titles and page count are all taken from
		// viewList.
		for (int i = 0; i < viewList.size(); i++) {
			pager.addView(viewList.get(i));
		}
		pagerTextInit();
		control.setNumPages(pager.getChildCount());
		pager.addOnScrollListener(this);

	}

	private void pagerBtnChange(int currentPage) {
		if (currentPage == 0) {
			// Page 0 shows the add-friend icon; any other page shows the clear icon.
			tv_search.setBackgroundResource(R.drawable.add_friend);
		} else {
			tv_search.setBackgroundResource(R.drawable.clean);
		}
	}

	private void pagerTextInit() {
		Log.e(MainFriendActivity.class, "pagerTextInit");
		pagerText.removeAllViews();

		for (int i = 0; i < viewList.size(); i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 2;
			TextView tv = (TextView) Util.getLayoutInflater(mInstance).inflate(R.layout.tv_title, null);
			tv.setId(R.id.main_channel_title);
			// The tag stores the page index, which onClick parses to jump to that page.
			tv.setTag(i);
			// The title string array must have at least as many entries as viewList, or this index
			// fails.
			tv.setText(texts[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(this);
			tv.setLayoutParams(layoutParams);
			pagerText.addView(tv);
		}

	}

	public void setSessionText(String text) {
		Log.e(MainFriendActivity.class, "setSessionText");
		if (viewList != null && viewList.size() > 1) {
			// The second title belongs to the session page, so session-related text replaces only
			// that title.
			TextView tv = (TextView) pagerText.getChildAt(1);
			if (tv != null) {
				tv.setText(text);
			}
		}
	}

	@Override
	public void onScroll(int scrollX) {
		// Maps pager scroll to indicator position by the ratio of total page width to control
		// width. For example, pages 480 wide, 2 pages and a control 480 wide give a factor of 2,
		// so scrollX 480 puts the indicator at 240.
		float factor = (float) (pager.getPageWidth() * pager.getChildCount())
				/ control.getWidth();
		control.setPosition((int) (scrollX / factor));
		Log.e(MainFriendActivity.class, "onScroll");
	}

	@Override
	public void onViewScrollFinished(int currentPage) {
		Log.e(MainFriendActivity.class, "onViewScrollFinished");
		control.setCurrentPage(currentPage);
		currentSelectPage = currentPage;
		pagerBtnChange(currentSelectPage);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_top_btn_search:
				if (currentSelectPage == PAGE_FRIEND) {
					if (AccountController.checkAccountState()) {
						switchViews(167772166, null, null);
					}
				} else {
					// On the session page the clear dialog opens only if a visible session exists;
					// otherwise a short toast explains there is nothing to clear.
					if (DataSet.getInstance().getVisableSessionList().size() > 0) {
						showDialog(201326675);
					} else {
						Util.makeToast(mInstance, getString(R.string.main_no_session),
								0).show();
					}
				}
				break;
			case R.id.main_channel_title:
				int pos = Integer.parseInt(view.getTag().toString());
				// Tapping the title of the page already shown does nothing.
				if (pos >= 0 && pos != currentSelectPage) {
					viewMoveTo(pos);
				}
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 201326675) {
			return createWarningDialog(
					mInstance,
					id,
					getString(R.string.hint_clean_session),
					getString(R.string.ok),
					getString(R.string.cancel),
					this);
		}
		return null;
	}

	@Override
	public void onWarningDialogOK(int tag) {
		super.onWarningDialogOK(tag);
		if (tag == 201326675) {
			// 挂断所有电话
			SessionController.releaseAllCall(false);
			// 删除Session
			SessionListDao sDao = SessionListDao.getInstance(mInstance);
			// Removes sessions from storage first and then from the in-memory DataSet, so both
			// stay empty together.
			sDao.deleteAllSessions();
			DataSet.getInstance().sessionRemoveAll();
			// 关闭消息通知
			Util.closeNotification(234881025);
			if (MainSessionListActivity.getInstance() != null) {
				// The session list is redrawn only if its activity currently exists.
				MainSessionListActivity.getInstance().refreshSessionList();
			}
		}
	}

	public void viewMoveTo(int pos) {
		Log.e(MainFriendActivity.class, "viewMoveTo pos =" + "[" + pos);
		control.setPosition(pos);
		// Moves the indicator at once and snaps the pager; onViewScrollFinished then records the
		// new current page.
		pager.snapToPage(pos);
		isToMove = false;
	}

	@Override
	public void viewStart() {
		Log.e(MainFriendActivity.class, "viewStart");
		if (errorTip != null) {
			errorTip.setVisibility(AccountController.getState() != AccountController.STATE_ONLINE ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void viewStop(int startPageIndex) {
		Log.e(MainFriendActivity.class, "viewStop");
	}

	@Override
	public void networkNotify(boolean connect) {
		if (errorTip != null) {
			errorTip.setVisibility(!connect ? View.VISIBLE : View.GONE);
		}
	}

	public int getCurrentSelectPage() {
		return currentSelectPage;
	}

	@Override
	public void alphaScrollStart() {
		// Stops pager swipes while the alphabet bar is dragged; alphaScrollStop turns them back
		// on.
		pager.setMove(false);

	}

	@Override
	public void alphaScrollStop() {
		pager.setMove(true);
	}

}
