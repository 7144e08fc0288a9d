/*
 * Lets the user pick one contact from DataSet's contact list and returns its ipoc id to the
 * caller. Tapping a row records the contact, marks the row in the adapter and only then arms the
 * OK button. OK returns RESULT_OK with the id under the extra "type" and closes the page. Cancel
 * closes it without setting a result, and finish clears the static instance.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.MyCommendAdapter;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;

public class MyCommendActivity extends BaseActivity implements OnItemClickListener,OnClickListener{

	private ListView listView;
	private MyCommendAdapter adapter = null;
	private Button left_button;
	private Button cancel_button;
	private TextView title;
	private static MyCommendActivity mInstance;
	private DataSet dataSet = DataSet.getInstance();
	/**
	 * Contact from the last tapped row; null until a row is tapped.
	 */
	private Contact ct = null;

	public static MyCommendActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle bundle) {
		mInstance = this;
		adapter = new MyCommendAdapter();
		// The rows come from DataSet's contact list as returned by getMContactList.
		adapter.setListDate(dataSet.getMContactList());
		listView.setAdapter(adapter);
		title.setText(getString(R.string.select_my_commend));
		left_button.setText(getString(R.string.ok));
	}

	@Override
	public void doInitFindView() {
		listView = (ListView) findViewById(R.id.add_channel_members_listview);
		listView.setOnItemClickListener(this);
		left_button = (Button) findViewById(R.id.left_button);
		cancel_button = (Button) findViewById(R.id.cancel_button);
		title = (TextView) findViewById(R.id.channel_mem_add_title);
		cancel_button.setOnClickListener(this);
	}

	public void finish() {
		super.finish();
		// Clears the static handle so getInstance returns null once the page closes.
		mInstance = null;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_add_channelmember;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ct = (Contact) adapter.getItem(position);
		if(ct != null){
			// Stores the tapped position in the adapter and redraws it so that row is marked.
			adapter.currentSelectItem = position;
			adapter.notifyDataSetChanged();
			// OK gets its listener only after a valid selection, so tapping it before any choice
			// does nothing.
			left_button.setOnClickListener(this);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			if(ct !=  null){
				Intent intent =new Intent();
				// The caller reads the chosen contact's ipoc id from the "type" extra.
				intent.putExtra("type", ct.getIpocId());
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.cancel_button:
			finish();
			break;
		}

	}

}
