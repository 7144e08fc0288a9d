/*
 * Shows one of two embedded child pages, a nearby page and a ranking page, inside a FrameLayout,
 * and swaps their root views when the user taps the nav buttons. doInit restores the saved page
 * index, ranking item and sex filter from IOoperate, then starts the child windows through
 * ViewControlActivity's m and issues the first request. Two lazily built popups let the user pick
 * a sex filter or a ranking item. Each pick re-runs doRequest, which calls the photo or contact
 * controller, tells MainIpocTopActivity which view to show and saves the choices. The static
 * mInstance lets the child pages reach this screen and its public selectItem.
 */
package cn.com.zenlevik.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.interfaces.ViewControlListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城
 */
public class MainIpocSwitchActivity extends BaseActivity implements
		View.OnClickListener, ViewControlListener {

	/**
	 * Ranking item codes. selectItem holds one of them, it indexes navIds and moreRes, and it is
	 * parsed from the tags of the filter_layout_more rows in onClick.
	 */
	public static final int PAGE_TOP_SWEET = 0;
	public static final int PAGE_TOP_HOT_PIC = 1;
	public static final int PAGE_TOP_NEW_PIC = 2;
	/**
	 * 男性
	 */
	public static final int MALE = 1;
	/**
	 * 女性
	 */
	public static final int FEMALE = 2;
	/**
	 * 不限
	 */
	public static final int ALL = 3;

	/**
	 * Index into viewList and the tag set on nav buttons, so it must match the order initViews adds
	 * pages and setNavText is called. The local activity ids are prefixed, because the main
	 * screen's manager that starts these pages holds its tabs under "0" to "4".
	 */
	private final int PAGE_NEARBY = 0;// 附近同城
	private final int PAGE_TOP = 1;// 热门排行
	/**
	 * Preference keys under which IOoperate keeps the page index, ranking item and sex filter
	 * between sessions.
	 */
	private final String PAGE_INDEX_KEY = "PAGE_IPOC_INDEX_KEY";
	private final String SELECT_ITEM = "SELECT_ITEM";
	private final String SELECT_SEX = "SELECT_SEX";

	/**
	 * Assigned in doInit, so getInstance returns null before the first doInit.
	 */
	private static MainIpocSwitchActivity mInstance = null;

	// TopView
	private TextView tvCommon, tvSex;
	private View dropDown, nearby, common, sexSelect;

	// View Switch
	private int[] sexRes = new int[] { R.id.filter_radiobutton_genderMale,
			R.id.filter_radiobutton_genderFemale,
			R.id.filter_radiobutton_genderAll };
	/**
	 * The order must follow the PAGE_TOP_* values, because setSelectMoreItem checks button i when
	 * selectItem equals i.
	 */
	private int[] moreRes = new int[] { R.id.filter_radiobutton_top,
			R.id.filter_radiobutton_hot, R.id.filter_radiobutton_new };
	private FrameLayout viewSwitcher;
	private PopupWindow filterSexPopupWindow = null;
	private PopupWindow filterMorePopupWindow = null;
	private RadioGroup filter_rg_gender, filter_rg_more;

	/**
	 * Filled from resources in doInit. navIds is indexed by selectItem; sexText is indexed by
	 * selectSex minus one.
	 */
	private String[] navIds = null;
	private String[] sexText = null;

	/**
	 * These defaults hold only until doInit reads the stored values.
	 */
	public int currentIndex = PAGE_TOP;
	/**
	 * Sex codes run from 1 to 3 (MALE, FEMALE, ALL), so array lookups subtract one. For example
	 * FEMALE (2) reads sexText[1] and sexRes[1].
	 */
	public int selectItem = PAGE_TOP_NEW_PIC, selectSex = ALL;
	/**
	 * The view now attached to viewSwitcher. pageSelect removes this exact view before adding the
	 * next one, so it must always track what was added.
	 */
	private View currentView;

	private View navText = null;
	/**
	 * viewList holds the nearby page at 0 and the top page at 1. txtNavIds must hold the matching
	 * nav buttons in the same order, because generatePageControl reads it by the same index.
	 */
	private List<View> viewList = new ArrayList<View>();
	private List<View> txtNavIds = new ArrayList<View>();

	private View errorTip = null;
	private IOoperate iOoperate = null;

	public void setNavText(View linearLayout) {
		if (linearLayout != null)
			txtNavIds.add(linearLayout);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		// The stored choices are restored before initViews starts the child pages, because
		// MainIpocTopActivity.doInit reads selectItem through getInstance.
		mInstance = this;
		iOoperate = new IOoperate(mInstance);

		dropDown.setTag(PAGE_TOP);

		currentIndex = iOoperate.getInt(PAGE_INDEX_KEY, PAGE_TOP);
		selectItem = iOoperate.getInt(SELECT_ITEM, PAGE_TOP_NEW_PIC);
		selectSex = iOoperate.getInt(SELECT_SEX, ALL);
		navIds = getResources().getStringArray(R.array.switch_tab_array);
		sexText = getResources().getStringArray(R.array.sex_select_array);

		// viewList is filled only by initViews, so it must run before getCurrentView picks the
		// page at currentIndex.
		initViews(savedInstanceState);
		viewSwitcher.addView(getCurrentView());

		// The nav buttons are registered in page order (nearby, then common) so that they line up
		// with viewList before generatePageControl tags them.
		setNavText(nearby);
		setNavText(common);
		// doRequest(false) calls pageSelect, which needs txtNavIds filled. It also calls
		// MainIpocTopActivity.getInstance().viewSwitch, which needs the top child created by
		// initViews.
		currentPageInit();
		generatePageControl();

		// ALL (3) shows sexText[2].
		tvSex.setText(sexText[selectSex - 1]);
	}

	@Override
	public void doInitFindView() {
		tvCommon = (TextView) findViewById(R.id.tv_commen);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		dropDown = this.findViewById(R.id.btn_more);
		nearby = this.findViewById(R.id.btn_nearby);
		common = this.findViewById(R.id.btn_common);
		dropDown.setOnClickListener(this);
		sexSelect = this.findViewById(R.id.btn_select);
		sexSelect.setOnClickListener(this);
		errorTip = this.findViewById(R.id.error_warming);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_ipoc_switch;
	}

	public static MainIpocSwitchActivity getInstance() {
		return mInstance;
	}

	private void currentPageInit() {
		tvCommon.setText(getTopText());
		doRequest(false);
	}

	/**
	 * 正式开始请求同城
	 */
	void doRequest(boolean isLoadNear) {
		// For the nearby page, the nearby child only reports its location. Otherwise the request
		// follows selectItem: new or hot pictures filtered by selectSex, or for PAGE_TOP_SWEET the
		// contact tree, which gets no sex value, so the sex button is hidden.
		if (isLoadNear) {
			MainNearbyActivity.getInstance().resportLocation();
			sexSelect.setVisibility(View.VISIBLE);
		} else {
			sexSelect.setVisibility(View.VISIBLE);
			tvCommon.setText(navIds[selectItem]);
			if (selectItem == PAGE_TOP_NEW_PIC) {
				ResPhotoController.PhotoHitTopNew(selectSex);
			} else if (selectItem == PAGE_TOP_HOT_PIC) {
				ResPhotoController.PhotoHitTopAll(selectSex);
			} else {
				sexSelect.setVisibility(View.GONE);
				ContactController.contactPreferTreeGet(true);
			}
			// Re-attaches the page at currentIndex, then has the top page show either its list or
			// its grid for selectItem.
			pageSelect();
			MainIpocTopActivity.getInstance().viewSwitch(selectItem);
		}

		// The choices are saved after every request, so they survive a restart.
		if (iOoperate != null) {
			iOoperate.putInt(SELECT_ITEM, selectItem);
			iOoperate.putInt(SELECT_SEX, selectSex);
		}
	}

	public String getTopText() {
		return navIds[selectItem];
	}

	/**
	 * The view is cached on the first call, so later calls ignore any change to currentIndex.
	 * pageSelect updates currentView directly instead.
	 */
	private View getCurrentView() {
		if (currentView == null)
			currentView = viewList.get(currentIndex);
		return currentView;
	}

	/**
	 * An id of -1 yields null rather than an index error.
	 */
	private View getCurrentView(int currentId) {
		View view = null;
		if (currentId != -1)
			view = viewList.get(currentId);
		return view;
	}

	/**
	 * 初始化所有的子View
	 * 
	 * @param savedInstanceState
	 */
	private void initViews(Bundle savedInstanceState) {
		// m.dispatchCreate runs before the child activities are started. Each child gets the id
		// "ipoc" plus its page index, for example "ipoc1" for the top page, and its decor view is
		// appended to viewList at that index.
		viewSwitcher = (FrameLayout) findViewById(R.id.ipoc_switch);

		// 子页面
		ViewControlActivity.getInstance().m
				.dispatchCreate(savedInstanceState);

		// 附近同城
		Intent near_intent = new Intent(this, MainNearbyActivity.class);
		Window id_near = ViewControlActivity.getInstance().m
				.startActivity("ipoc" + PAGE_NEARBY, near_intent);
		View near_view = id_near.getDecorView();
		viewList.add(near_view);

		// 热门排行
		Intent top_intent = new Intent(this, MainIpocTopActivity.class);
		Window id_top = ViewControlActivity.getInstance().m
				.startActivity("ipoc" + PAGE_TOP, top_intent);
		View top_view = id_top.getDecorView();
		viewList.add(top_view);
	}

	/**
	 * Tags each nav button with its page index, which onClick parses back, and shows the line1
	 * underline only under the current page.
	 */
	private void generatePageControl() {
		for (int i = 0; i < viewList.size(); i++) {
			navText = txtNavIds.get(i);
			navText.setTag(i);
			View v = navText.findViewById(R.id.line1);
			if (currentIndex == i)
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.INVISIBLE);
			navText.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// 状态是否不是错误状态
		if (AccountController.checkAccountState()) {
			switch (v.getId()) {
			case R.id.btn_nearby:
			case R.id.btn_common:
				// The tag set in generatePageControl: common gives "1", which selects the top
				// page.
				currentIndex = Integer.parseInt(v.getTag().toString());
				pageSelect();
				break;
			case R.id.btn_select:
				showPopupSex();
				break;
			case R.id.btn_more:
				showPopupMore();
				break;
			case R.id.filter_layout_gender1:
			case R.id.filter_layout_gender2:
			case R.id.filter_layout_gender3:
				// The row's tag is read as a sex code; setSelectSex then checks the radio button
				// at that code minus one.
				selectSex = Integer.parseInt(v.getTag().toString());
				setSelectSex();
				break;
			case R.id.filter_layout_more0:
			case R.id.filter_layout_more1:
			case R.id.filter_layout_more2:
				// Choosing a ranking item always switches to the top page.
				currentIndex = 1;
				selectItem = Integer.parseInt(v.getTag().toString());
				setSelectMoreItem();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 同城页面切换
	 */
	private void pageSelect() {

		// Stops the photo fetch under way before the visible page changes.
		ResPhotoController.PhotoGetTerminate();

		View view = getCurrentView(currentIndex);

		// Order matters: the old view must be removed before the new one is added, so that only
		// one page sits in the FrameLayout.
		viewSwitcher.removeView(currentView);
		viewSwitcher.addView(view);

		currentView = view;
		generatePageControl();

		if (iOoperate != null) {
			iOoperate.putInt(PAGE_INDEX_KEY, currentIndex);
		}

		viewSwitcher();
	}

	/**
	 * 控制视图的显示
	 */
	private void viewSwitcher() {
		// Refreshes the adapter of the page just shown. On the top page the sex button is hidden
		// for item 0 (PAGE_TOP_SWEET), whose list takes no sex filter.
		switch (currentIndex) {
		case PAGE_NEARBY:
			if (MainIpocActivity.getInstance() != null)
				MainIpocActivity.getInstance().adapter.notifyDataSetChanged();
			sexSelect.setVisibility(View.VISIBLE);
			break;
		case PAGE_TOP:
			if (MainIpocTopActivity.getInstance() != null)
				MainIpocTopActivity.getInstance().hitTopAdapter
						.notifyDataSetChanged();
			if (selectItem == 0)
				sexSelect.setVisibility(View.GONE);
			else
				sexSelect.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Syncs the radio buttons and the label to selectSex. A new request is made only while the
	 * popup is showing. When called from showPopupSex, before showAtLocation, it only syncs the
	 * buttons.
	 */
	private void setSelectSex() {
		for (int i = 0; i < sexRes.length; i++) {
			RadioButton rd = (RadioButton) filter_rg_gender
					.findViewById(sexRes[i]);
			if ((selectSex - 1) == i) {
				rd.setChecked(true);
				tvSex.setText(sexText[i]);
			} else {
				rd.setChecked(false);
			}
		}
		// The popup object exists at this point, because this method is reached only from
		// showPopupSex or from clicks inside that popup.
		if (filterSexPopupWindow.isShowing()) {
			filterSexPopupWindow.dismiss();
			doRequest(currentIndex == PAGE_NEARBY);
		}
	}

	private void setSelectMoreItem() {
		for (int i = 0; i < moreRes.length; i++) {
			RadioButton rd = (RadioButton) filter_rg_more
					.findViewById(moreRes[i]);
			if (selectItem == i) {
				rd.setChecked(true);
			} else {
				rd.setChecked(false);
			}
		}
		// Same pattern as setSelectSex. The ranking page is always the one requested here.
		if (filterMorePopupWindow.isShowing()) {
			filterMorePopupWindow.dismiss();
			doRequest(false);
		}
	}

	/**
	 * The popup is inflated once and reused. The buttons are synced before each showing, and the
	 * popup is placed at the top of the window, offset down by popup_hight_top.
	 */
	private void showPopupMore() {
		if (filterMorePopupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View actionView = layoutInflater.inflate(
					R.layout.layout_popup_window_hinttop_byfilter, null);
			filter_rg_more = (RadioGroup) actionView
					.findViewById(R.id.filter_rg_more);
			actionView.findViewById(R.id.filter_layout_more0)
					.setOnClickListener(this);
			actionView.findViewById(R.id.filter_layout_more1)
					.setOnClickListener(this);
			actionView.findViewById(R.id.filter_layout_more2)
					.setOnClickListener(this);
			filterMorePopupWindow = new PopupWindow(actionView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		setSelectMoreItem();
		filterMorePopupWindow.setAnimationStyle(R.style.menudialog);
		filterMorePopupWindow.setOutsideTouchable(true);
		filterMorePopupWindow.setFocusable(true);
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the popup dismiss it.
		filterMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		filterMorePopupWindow.showAtLocation(viewSwitcher, Gravity.TOP, 0,
				(int) getResources().getDimension(R.dimen.popup_hight_top));
	}

	private void showPopupSex() {
		if (filterSexPopupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View actionView = layoutInflater.inflate(
					R.layout.layout_popup_window_filter_by_sex, null);
			filter_rg_gender = (RadioGroup) actionView
					.findViewById(R.id.filter_rg_gender);
			actionView.findViewById(R.id.filter_layout_gender1)
					.setOnClickListener(this);
			actionView.findViewById(R.id.filter_layout_gender2)
					.setOnClickListener(this);
			actionView.findViewById(R.id.filter_layout_gender3)
					.setOnClickListener(this);
			filterSexPopupWindow = new PopupWindow(actionView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		setSelectSex();
		filterSexPopupWindow.setAnimationStyle(R.style.menudialog);
		filterSexPopupWindow.setOutsideTouchable(true);
		filterSexPopupWindow.setFocusable(true);
		filterSexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		filterSexPopupWindow.showAtLocation(viewSwitcher, Gravity.TOP, 0,
				(int) getResources().getDimension(R.dimen.popup_hight_top));
	}

	@Override
	public void viewStart() {
		Log.e(MainIpocSwitchActivity.class, "viewStart");
		// The error tip is visible whenever the account state is anything other than STATE_ONLINE.
		if (errorTip != null) {
			errorTip
					.setVisibility(AccountController.getState() != AccountController.STATE_ONLINE ? View.VISIBLE
							: View.GONE);
		}
	}

	@Override
	public void viewStop(int startPageIndex) {
		Log.e(MainIpocSwitchActivity.class, "viewStop");
	}

	@Override
	public void networkNotify(boolean isConnect) {
		// The error tip is visible while the network is down and hidden once it reconnects.
		if (errorTip != null)
			errorTip.setVisibility(isConnect ? View.GONE : View.VISIBLE);
	}

}
