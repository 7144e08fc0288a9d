/*
 * Shows the user's news notes in a pull-to-refresh list and keeps it in step with
 * MyNewsController. Pull-down, the refresh button and new-notification pushes all request a fresh
 * fetch and put the list header into its loading state. The fetched notes come back through
 * MyNewsGetEvent, which fills the adapter, toggles the empty tip and the load-more footer, and
 * ends the header's refresh state. doInitFindView must run before doInit, because doInit uses
 * mListView, which doInitFindView assigns. The static mInstance, set in doInit, lets other code
 * reach the live activity.
 */
package cn.com.zenlevik.android.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.MyDynamicAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.MyNewsController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.interfaces.ViewControlListener;
import cn.com.zenlevik.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MainDynamicActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener, ViewControlListener {

	/**
	 * Holds the latest activity that ran doInit and stays null until then.
	 */
	private static MainDynamicActivity mInstance = null;
	private ResNote note;
	public MyDynamicAdapter adapter;
	private PullToRefreshListView mListView;
	// 底部加载样式控制
	private TextView refreshTex;
	private ProgressBar pro;
	private View view;

	private View errorTip = null;

	public static MainDynamicActivity getInstance() {

		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
		NewDynamicPull();
		adapter = new MyDynamicAdapter();
		mListView.setAdapter(adapter);
		mListView.setonRefreshListener(this);

	}

	@Override
	public void doInitFindView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// The footer is inflated here but only attached later, by MyNewsGetEvent, when more items
		// can be loaded.
		view = Util.getLayoutInflater(this).inflate(R.layout.exp_listview_footer, null);
		refreshTex = (TextView) view.findViewById(R.id.refresh_text);
		pro = (ProgressBar) view.findViewById(R.id.rerfresh_progress);
		// Puts the footer into its idle "load more" text before anything is fetched.
		refreshUI(false);
		view.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.text1).setBackgroundResource(R.drawable.btn_refresh);
		findViewById(R.id.btn001).setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.header_title);
		tv.setText(getString(R.string.main_tab_dynamic));
		tv.setCompoundDrawables(null, null, null, null);

		errorTip = findViewById(R.id.error_warming);
	};

	@Override
	protected int getContentView() {

		return R.layout.activity_my_dynamic;
	}

	/**
	 * Switches the footer between a spinner with loading text and a hidden spinner with load-more
	 * text.
	 */
	private void refreshUI(boolean isLoading) {
		if (isLoading) {
			pro.setVisibility(View.VISIBLE);
			refreshTex.setText(getString(R.string.loading));
		} else {
			pro.setVisibility(View.GONE);
			refreshTex.setText(getString(R.string.load_more));
		}
	}

	@Override
	public void onRefresh() {

		// A pull-down runs the fetch off the UI thread, so the list header stays responsive until
		// onPostExecute closes it.
		new GetDataTask().execute();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up by the row id rather than by position.
		note = (ResNote) adapter.getItem((int) id);

		if (note != null) {
			// Only notes of type 0 open a detail view, carrying a contact with the note owner's id
			// and the note's photo id; other types ignore the tap.
			if (note.getType() == 0) {
				Contact ct = new Contact();
				ct.setIpocId(note.getOwnerIpocid());
				switchViews(167772189, ct, new String[] {note.getContentPhotoId()});
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Every click is ignored unless the account check passes.
		if (AccountController.checkAccountState()) {
			switch (view.getId()) {
				case R.id.head_click:
				case R.id.pic_click:
				case R.id.vTopicListItemPortrait:
					if (view.getTag() != null) {
						// The tapped view's tag carries the owner id used to build the contact.
						String ipocid = view.getTag().toString();
						Contact ct = new Contact(ipocid, "");
						if (ct != null) {
							switchViews(167772185, ct, null);
						}
					}
					break;
				case R.id.refresh:
					// Asks for the next page and shows the footer spinner; MyNewsGetEvent later
					// resets the footer to idle.
					MyNewsController.MyNewsGetMore();
					refreshUI(true);
					break;
				case R.id.btn001:
					NewDynamicPull();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 新通知提醒
	 */
	public void NewDynamicPush() {
		// 先做判断
		if (MyNewsController.hasNewNotify()) {
			// Unlike NewDynamicPull, this runs only when a new notification is pending, and it
			// also clears the tab's new-item icon.
			if (ViewControlActivity.getInstance() != null) {
				ViewControlActivity.getInstance().setTvDynamicIcon(false);
			}
			mListView.setSelection(0);
			MyNewsController.MyNewsGet(true);
			mListView.state = 2;
			mListView.changeHeaderViewByState();
		}
	}

	/**
	 * 下拉事件
	 */
	public void NewDynamicPull() {
		// Scrolls to the top, starts a fresh fetch and sets the header state so its loading view
		// is drawn.
		mListView.setSelection(0);
		MyNewsController.MyNewsGet(true);
		mListView.state = 2;
		mListView.changeHeaderViewByState();
	}

	/**
	 * Callback for a finished fetch; a failed result or a null list leaves the adapter's data
	 * unchanged, but the tip, footer and header are still updated.
	 */
	public void MyNewsGetEvent(boolean result, final List<ResNote> newsList) {
		if (result) {
			if (newsList != null) {

				// When the new list is longer than what is shown, the last visible position is
				// restored after the data swap, so loading more does not jump the list.
				if (adapter != null && adapter.getCount() < newsList.size()) {

					adapter.setData((ArrayList<ResNote>) newsList);
					int pos = mListView.getLastVisiblePosition();
					if (pos <= mListView.getCount()) {
						mListView.setSelection(pos);
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.setData((ArrayList<ResNote>) newsList);
					adapter.notifyDataSetChanged();
				}
			}
		}

		if (adapter != null && adapter.getCount() > 0) {
			findViewById(R.id.dynamic_tip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.dynamic_tip).setVisibility(View.VISIBLE);
		}

		// With no more pages the footer is removed; otherwise it is added once (only when no
		// footer exists yet) and reset to idle.
		if (!MyNewsController.hasMore() && view != null) {
			mListView.removeFooterView(view);
		} else {
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(view);
			}
			refreshUI(false);
		}

		// Ends the header's loading state, whichever path started it.
		mListView.state = 3;
		mListView.onRefreshComplete();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				MyNewsController.MyNewsGet(true);
				// Keeps the pull-down header visible for at least two seconds; the list itself is
				// filled later by MyNewsGetEvent.
				Thread.sleep(2000);
			} catch (Exception e) {
				// A toast is made and shown on the main thread only.
				runOnUiThread(new Runnable() {
					public void run() {
						Util.makeToast(mInstance, getString(R.string.refresh_fail), Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// Closes the pull-down header on the UI thread whether or not the fetch threw.
			mListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	public void MyNewsNotifyEvent(String ipocid) {

		NewDynamicPush();
	}

	@Override
	public void viewStart() {
		Log.e(MainDynamicActivity.class, "viewStart");
		if (errorTip != null) {
			// The error banner shows whenever the account is not online.
			errorTip.setVisibility(AccountController.getState() != AccountController.STATE_ONLINE ? View.VISIBLE : View.GONE);
		}
		NewDynamicPush();
	}

	@Override
	public void viewStop(int startPageIndex) {
		Log.e(MainDynamicActivity.class, "viewStop");
	}

	@Override
	public void networkNotify(boolean connect) {
		if (errorTip != null) {
			errorTip.setVisibility(!connect ? View.VISIBLE : View.GONE);
		}
	}
}
