/*
 * Lists nearby contacts behind a pull-to-refresh header, a locate step and a "see more" footer.
 * doInit binds an adapter over DataSet's nearby list and calls loadData, which locates the user
 * only when no coordinates are stored. resportLocation starts a CellLocationManager built from
 * cell and Wi-Fi managers and registers a 60-second timeout message. When a fix arrives, the
 * timeout is cancelled, the coordinates are stored in ContactController and the first page is
 * requested. ContactNearByEvent receives each page, refreshes the list, adds or removes the footer
 * and advances beginRecord, which the footer uses to fetch the next page.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.MainNearbyAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.TimeOut;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.location.CellInfoManager;
import cn.com.zenlevik.android.location.CellLocationManager;
import cn.com.zenlevik.android.location.WifiInfoManager;
import cn.com.zenlevik.android.services.IpocServices;
import cn.com.zenlevik.android.widget.PullToRefreshListView;
import cn.com.zenlevik.android.widget.PullToRefreshListView.OnRefreshListener;

import java.util.List;

public class MainNearbyActivity extends BaseActivity implements OnRefreshListener,
		OnItemClickListener, OnClickListener {
	private View footView;
	private ProgressBar loadingProgress;
	private TextView refresh;

	private PullToRefreshListView mListView;
	/**
	 * Static handle set in doInit and returned by getInstance.
	 */
	private static MainNearbyActivity mInstance = null;
	private DataSet dataSet = DataSet.getInstance();
	private MainNearbyAdapter adapter;

	CellLocationManager locationManager = null;

	public static MainNearbyActivity getInstance() {
		return mInstance;
	}

	public final int MAN = 1;
	public final int WOMEN = 2;
	public final int ALL = 0;
	/**
	 * Page size for every contactNearby request; a reply shorter than this is treated as the last
	 * page.
	 */
	private final int EXPECTED_RECORD = 10;

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
		adapter = new MainNearbyAdapter(mInstance, 0, dataSet.getNearByContacts());
		mListView.setAdapter(adapter);
		mListView.setonRefreshListener(this);

		loadData();
	}

	@Override
	public void doInitFindView() {
		mListView = ((PullToRefreshListView) findViewById(R.id.nearby_listView));
		
		// Inflated here but only attached to the list in ContactNearByEvent, once a full page
		// arrives.
		footView = Util.getLayoutInflater(this).inflate(R.layout.exp_listview_footer, null);
		loadingProgress = (ProgressBar) footView.findViewById(R.id.rerfresh_progress);
		refresh = (TextView) footView.findViewById(R.id.refresh_text);
		refresh.setText(R.string.see_more);

		mListView.setOnItemClickListener(this);
		footView.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_nearby;
	}

	public void loadData() {
		// Locates only when both coordinates are empty; if just one is set, no request is made.
		if ((Util.isEmpty(ContactController.locationX) && Util.isEmpty(ContactController.locationY))) {
			resportLocation();
		}
	}

	// 以下是下拉操作
	public void onRefresh() {
		// A user with LBS tracking off gets header state 3 and a toast instead of a locate; a null
		// user goes on to locate.
		Contact user = (Contact) dataSet.getUserInfo();
		if (user != null && !user.isLbsTrack()) {
			mListView.state = 3;
			mListView.changeHeaderViewByState();
			Util.makeToast(mInstance, getString(R.string.loacation_tip), Toast.LENGTH_LONG).show();
		} else {
			resportLocation(); // 刷新
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Rows outside the adapter, such as the header or footer, report id -1; other ids are used
		// as the adapter index.
		if (id != -1) {
			Contact currentContact = adapter.getItem((int) id);
			if (currentContact != null) {
				switchViews(167772185,currentContact,null);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// The next page starts at beginRecord, using the stored coordinates and
			// MainIpocSwitchActivity's current selectSex. It is requested only while the header is
			// in state 3.
			if (mListView.state == 3) {
				ContactController.contactNearby(MainIpocSwitchActivity.getInstance().selectSex, ContactController.locationX, ContactController.locationY, beginRecord, EXPECTED_RECORD, 0);
				loadingProgress.setVisibility(View.VISIBLE);
				refresh.setText(R.string.loading);
			}
			break;
		case R.id.click_head:
			// The avatar's tag carries its row position as text; -1 means no row.
			Object obj = v.getTag();
			int pos = Integer.parseInt(obj.toString());
			if (pos != -1) {
				Contact currentContact = adapter.getItem(pos);
				if (currentContact != null) {
					switchViews(167772185,currentContact,null);
				}
			}
			break;
		}
	}

	public void stopResportLocation() {
		// Does nothing if locating was never started; otherwise it toasts, stops the manager and
		// resets the header to state 3.
		if (locationManager != null) {
			Util.makeToast(MainNearbyActivity.mInstance, getString(R.string.loacation_fail1), Toast.LENGTH_SHORT).show();
			locationManager.stop();
			mListView.state = 3;
			mListView.changeHeaderViewByState();
		}
	}

	//自动加载，判断没有定位时自动上报自。手动刷新，会定位自己的位置
	public void resportLocation() {
		if (!AccountController.checkAccountState())
			return;
		
		// Message 25 is armed for 60000 ms before locating; onLocationChanged removes it when a
		// fix arrives.
		TimeOut.RegisteTimeOutMessage(25, 60000, null);
		// The manager is built once and reused, so later refreshes just call start again.
		if (locationManager == null) {
			CellInfoManager cellManager = new CellInfoManager(this);
			WifiInfoManager wifiManager=new WifiInfoManager(this);
			locationManager = new CellLocationManager(this,cellManager,wifiManager) {
				@Override
				public void onLocationChanged() {
					TimeOut.time_out_handler.removeMessages(25);
					// 更新再次定位位置并刷新
					ContactController.locationX = latitude() + "";
					ContactController.locationY = longitude() + "";
					if (!(Util.isEmpty(ContactController.locationX) || Util.isEmpty(ContactController.locationY))) {
						// A new fix restarts paging at record 1 and clears dataSet.isAppend before
						// requesting the first page.
						beginRecord = 1;
						dataSet.isAppend = false;
						ContactController.contactNearby(MainIpocSwitchActivity.getInstance().selectSex, ContactController.locationX, ContactController.locationY, beginRecord, EXPECTED_RECORD, 0);
						mListView.state = 2;
						mListView.changeHeaderViewByState();
					}else{
						Util.makeToast(mInstance, getString(R.string.loacation_fail), Toast.LENGTH_SHORT).show();
					}
					Log.i(IpocServices.class,latitude()+"-"+longitude());
					// Stops after one fix, so each refresh yields a single position.
					stop();
				}
			};
		}
		locationManager.start();
		// Header is set to state 5 while the locate runs.
		mListView.state = 5;
		mListView.changeHeaderViewByState();
	}

	public void ContactNearByEvent(boolean Result, List<Contact> contact) {
		loadingProgress.setVisibility(View.GONE);
		refresh.setText(R.string.see_more);
		if (Result && contact != null) {
			// When the reply holds more items than the adapter shows, the selection is kept at the
			// last visible row before the list is redrawn.
			if (adapter != null && adapter.getCount() < contact.size()) {
				int lastVisiblePosition = mListView.getLastVisiblePosition();
				if (lastVisiblePosition <= mListView.getCount()) {
					mListView.setSelection(lastVisiblePosition);
					adapter.notifyDataSetChanged();
				}
			} else {
				adapter.notifyDataSetChanged();
			}

			// Example: 7 results (fewer than 10) remove the footer; 10 results add it back if it
			// is missing.
			if (contact.size() < EXPECTED_RECORD && footView != null) {
				mListView.removeFooterView(footView);
			} else if (mListView.getFooterViewsCount() == 0)
				mListView.addFooterView(footView);
			
			// Advances the start index, e.g. from 1 to 11 after a page of 10, so the next footer
			// request follows on.
			beginRecord += contact.size();
			Log.i(MainNearbyActivity.class,dataSet.getNearByContacts().size() + "");
		} else {
			Util.makeToast(mInstance, getString(R.string.nearby_get_fail), Toast.LENGTH_SHORT).show();
		}
		// Runs on both success and failure, so the header always leaves its refreshing state.
		mListView.onRefreshComplete();
	}

	/**
	 * 1-based start index of the next nearby page; reset to 1 on each new location fix.
	 */
	private int beginRecord = 1;
}
