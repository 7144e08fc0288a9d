/*
 * Shows the visible session list and acts on taps and long presses on it. onCreate publishes the
 * static instance, and doInitFindView builds the list and its adapter. A tap moves the session to
 * the top and opens it. A long press stores the session in tempSession and shows an options
 * dialog. Choosing an option either deletes the session, from the call layer, the database and
 * DataSet, or opens its contact's profile. refreshSessionList keeps the tab label in
 * MainFriendActivity showing the session count.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.MainSessionListAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.SessionController;
import cn.com.zenlevik.android.dao.SessionListDao;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Session;

public class MainSessionListActivity extends BaseActivity implements
		OnItemClickListener, OnItemLongClickListener {

	private ListView mSessionListView;
	public MainSessionListAdapter adapter;

	private static MainSessionListActivity mInstance;
	private DataSet dataSet = DataSet.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate, so getInstance works once the page exists.
		mInstance = this;
	}
	public static MainSessionListActivity getInstance() {
		return mInstance;
	}
	@Override
	public void doInit(Bundle bundle) {
			}
	@Override
	public void doInitFindView() {
		mSessionListView = (ListView) findViewById(R.id.sessionlistview);
		adapter = new MainSessionListAdapter();
		mSessionListView.setAdapter(adapter);
		// A transparent cache color hint stops the list drawing a solid background while
		// scrolling.
		mSessionListView.setCacheColorHint(0x00000000);
		mSessionListView.setSelector(R.drawable.chat_page_item_press);

		mSessionListView.setOnItemClickListener(this);
		mSessionListView.setOnItemLongClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_session_list;
	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position indexes DataSet's visible session list; any exception, such as a stale
			// position, is swallowed and the tap does nothing.
			Session session = (Session) DataSet.getInstance().getVisableSessionList().get(position);
			DataSet.getInstance().sessionListUpdate(session.getSessionCode());
			if(adapter.getCount()>0)mSessionListView.setSelection(0);//置顶
			switchViews(167772165,null,new String[]{session.getSessionCode()});
		} catch (Exception e) {
		}
	}
	/**
	 * Session picked by the last long press, kept until the options dialog reports back; cleared
	 * after a delete or a cancel.
	 */
	private Session tempSession = null;
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// If the lookup throws, no dialog is shown and tempSession keeps its earlier value.
			tempSession = (Session) dataSet.getVisableSessionList().get(position);
			showDialog(201326620);
		} catch (Exception e) {
		}
		// Returning true reports the long press as consumed.
		return true;

		
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 201326620:
			// Without a published instance, the base class builds the dialog instead.
			if (mInstance != null) {
				String[] menuArray = getResources().getStringArray(R.array.handle_session_item);				
				dialog = createItemLongClickListDialog(mInstance, id, getString(R.string.option),
						mSimpleAdapter(this, menuArray, R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, mInstance);
			} else
				dialog = super.onCreateDialog(id);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onListDialogOK(int id, CharSequence[] items, int selectedItem) {
		switch (id) {
		case 201326620:
			// Option indexes follow the order of R.array.handle_session_item: 0 deletes the
			// session, 1 opens its contact.
			switch (selectedItem) {
			case 0:
				if (tempSession != null) {
					// Deletion order: release the call, delete the stored row, remove it from
					// DataSet, close the notification, then refresh the tab count and list.
					SessionController.releaseSingleCall(tempSession);
					SessionListDao sDao = SessionListDao.getInstance(mInstance);
					sDao.deleteSessionBySessionCode(tempSession.getSessionCode());
					dataSet.sessionRemove(tempSession);

					Util.closeNotification(234881025);
					refreshSessionList();
					tempSession = null;
				}
				break;
			case 1:
				Contact contact = dataSet.sessionContact(tempSession);
				if (contact != null) {
					switchViews(167772185,contact,null);
				}
				break;
			}
			break;
		}
	}

	public void onListDialogCancel(int id, CharSequence[] items) {
		super.onListDialogCancel(id, items);
		switch (id) {
		case 201326620:
			Log.d(MainSessionListActivity.class, "onListDialogCancel");
			// Cancelling clears the picked session so a later choice can't act on it.
			tempSession = null;
			break;
		}
	}

	@Override
	public void onWarningDialogOK(int id) {
		super.onWarningDialogOK(id);
	}

	public void adapterNotifyDataSetChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	public void refreshSessionList() {
		// Example: 3 visible sessions label the tab as the tab_session text plus "(3)"; 0 shows
		// the plain text. The adapter is refreshed even when MainFriendActivity is absent.
		int count = dataSet.getVisableSessionList().size();
		if (MainFriendActivity.getInstance() != null) {
			if (count == 0) {
				MainFriendActivity.getInstance().setSessionText(this.getString(R.string.tab_session));
			} else {
				String countHint = getString(R.string.tab_session) + "(" + count
						+ ")";
				MainFriendActivity.getInstance().setSessionText(countHint);
			}
		}
		this.adapterNotifyDataSetChanged();
	}
}
