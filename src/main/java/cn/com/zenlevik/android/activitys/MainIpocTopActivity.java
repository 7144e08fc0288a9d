/*
 * Ranking child page that shows either an expandable contact list for the sweet ranking or a photo
 * grid for the hot and new pictures, as chosen by viewSwitch from the parent's selectItem. It
 * registers itself with ResPhotoController. Photo events fill HitTopAdapter and hide the loading
 * layer. notifyDataChanged expands the contact list once it has groups. The loading flag drives
 * the list footer between a spinner and a tap-to-refresh text.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.HitTopAdapter;
import cn.com.zenlevik.android.adapters.MainIpocTopAdapter;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.interfaces.PhotoHitListener;

import java.util.ArrayList;
import java.util.List;

public class MainIpocTopActivity extends BaseActivity implements PhotoHitListener, ExpandableListView.OnChildClickListener,
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	/**
	 * Set in doInit. MainIpocSwitchActivity reaches this page through it, and so does the
	 * hitTopAdapter field.
	 */
	private static MainIpocTopActivity mInstance = null;
	/**
	 * Set true by a refresh tap, and cleared only once the contact adapter reports at least one
	 * group.
	 */
	private boolean loading = false;
	public ExpandableListView listView;
	private GridView gridView;
	private ProgressBar pro;
	private View loadingLay;
	public HitTopAdapter hitTopAdapter;
	private MainIpocTopAdapter adapter;
	private View view;
	private ImageView loadingPro;
	private TextView refreshTex;
	private ResPhoto resPhoto;
	private Animation anim = null;

	@Override
	public void doInit(Bundle savedInstanceState) {
		// The adapter is created before listener registration, so photo events always find a
		// non-null hitTopAdapter.
		mInstance = this;
		hitTopAdapter = new HitTopAdapter();
		gridView.setAdapter(hitTopAdapter);
		gridView.setOnItemClickListener(this);

		ResPhotoController.SetPhotoHitListener(this);
		// Depends on MainIpocSwitchActivity having set its instance and restored selectItem before
		// this page starts.
		viewSwitch(MainIpocSwitchActivity.getInstance().selectItem);
	}

	@Override
	public void doInitFindView() {
		listView = (ExpandableListView) findViewById(R.id.exp_listview_ipoc);
		gridView = (GridView) findViewById(R.id.hint_gridview);
		loadingLay = findViewById(R.id.loading);
		loadingPro = (ImageView) findViewById(R.id.loading_pro);
		// The footer is inflated without a parent and attached below the list. Taps on it reach
		// onClick.
		view = Util.getLayoutInflater(this).inflate(R.layout.exp_listview_footer, null);
		refreshTex = (TextView) view.findViewById(R.id.refresh_text);
		pro = (ProgressBar) view.findViewById(R.id.rerfresh_progress);
		anim = AnimationUtils.loadAnimation(this, R.anim.refresh);

		// The spinner on the loading layer starts at once and keeps running while the layer is
		// visible.
		loadingPro.startAnimation(anim);

		view.setOnClickListener(this);

		listView.addFooterView(view);

		listView.setOnChildClickListener(this);

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_ipoc_top;
	}

	public static MainIpocTopActivity getInstance() {
		return mInstance;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The adapter exists only after the sweet ranking has been shown. Returning true marks the
		// click as handled.
		if (adapter != null) {
			Contact currentContact = (Contact) adapter.getChild(groupPosition, childPosition);
			switchViews(167772185, currentContact, null);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// 状态是否不是错误状态
		if (AccountController.checkAccountState()) {
			switch (v.getId()) {
			case R.id.refresh:
				// Fetches the contact tree again and puts the footer into its loading state until
				// notifyDataChanged sees groups.
				ContactController.contactPreferTreeGet(true);

				loading = true;
				refreshUI(loading);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 状态是否不是错误状态
		if (AccountController.checkAccountState()) {
			// The Contact built here carries only the photo owner's id. The photo id is passed
			// alongside it.
			resPhoto = (ResPhoto) hitTopAdapter.getItem(position);
			if (resPhoto != null) {
				Contact ct = new Contact();
				ct.setIpocId(resPhoto.getOwnerIpocid());
				switchViews(167772189,
						ct, new String[] { resPhoto.getId() });
			}

		}
	}

	public void viewSwitch(int index) {
		switch (index) {
		case MainIpocSwitchActivity.PAGE_TOP_SWEET:// 甜们
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			// A fresh adapter is built on each switch to the sweet ranking. If it has no groups
			// yet, loading keeps its earlier value.
			adapter = new MainIpocTopAdapter();
			listView.setAdapter(adapter);
			if (adapter.getGroupCount() > 0) {
				listView.expandGroup(0);
				loading = false;
			}
			refreshUI(loading);
			break;
		// Both picture modes share the grid and hitTopAdapter. The data is replaced when the next
		// photo event arrives.
		case MainIpocSwitchActivity.PAGE_TOP_HOT_PIC:// 热门图片
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			if (hitTopAdapter != null) {
				hitTopAdapter.notifyDataSetChanged();
			}
			break;
		case MainIpocSwitchActivity.PAGE_TOP_NEW_PIC:// 新美图
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			if (hitTopAdapter != null) {
				hitTopAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		// Runs after every branch, so the loading layer shows even if refreshUI just hid it. A
		// later photo event, or notifyDataChanged with loading false, hides it again.
		loadingLay.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新界面
	 * 
	 * @param refresh
	 */
	private void refreshUI(boolean refresh) {
		// refresh true shows the footer spinner and the loading text. false restores the
		// tap-to-refresh text and also hides the full-page loading layer.
		if (refresh) {
			pro.setVisibility(View.VISIBLE);
			refreshTex.setText(getString(R.string.loading));
		} else {
			pro.setVisibility(View.GONE);
			refreshTex.setText(getString(R.string.refresh_click));
			loadingLay.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新数据
	 */
	public void notifyDataChanged() {
		// Does nothing until the sweet ranking has created its adapter. With no groups yet,
		// loading is unchanged and the footer keeps its current state.
		if (adapter != null) {
			if (adapter.getGroupCount() > 0) {
				listView.expandGroup(0);
				adapter.notifyDataSetChanged();
				loading = false;
			}
			refreshUI(loading);
		}
	}

	@Override
	public void PhotoHitMineEvent(boolean success, List<ResPhoto> resPhotoList) {
		// Failed events are ignored. The cast requires the controller to deliver an ArrayList.
		if (success && hitTopAdapter != null) {
			hitTopAdapter.setData((ArrayList<ResPhoto>) resPhotoList);
			hitTopAdapter.notifyDataSetChanged();
			loadingLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void PhotoHitTopEvent(boolean success, List<ResPhoto> resPhotoList) {
		// Handled exactly like PhotoHitMineEvent, so both events feed the same grid.
		if (success && hitTopAdapter != null) {
			hitTopAdapter.setData((ArrayList<ResPhoto>) resPhotoList);
			hitTopAdapter.notifyDataSetChanged();
			loadingLay.setVisibility(View.GONE);
		}
	}
}
