/*
 * Lets the user pick one child entry from a grouped, expandable list and hands the pair back to
 * the calling screen as its result. doInitFindView binds the list and the title's click listener,
 * and doInit then attaches the adapter. doInit uses the list field that doInitFindView assigns, so
 * doInitFindView must run first. A static reference to the running screen is set in doInit and
 * cleared in finish.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.LocalAddressSelectAdapter;

public class InfoAddressSelectActivity extends BaseActivity implements OnClickListener, OnChildClickListener, OnGroupCollapseListener,
		OnGroupExpandListener {

	private ExpandableListView listView;
	/** 本类实例 */
	private static InfoAddressSelectActivity mInstance = null;

	private LocalAddressSelectAdapter mAdapter;

	public static InfoAddressSelectActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;

		mAdapter = new LocalAddressSelectAdapter();
		listView.setAdapter(mAdapter);
		// Passing null removes the list's default expand and collapse indicator.
		listView.setGroupIndicator(null);
	}

	public void doInitFindView() {
		// 初始化标题栏
		TitleView(getString(R.string.select_address), getString(R.string.back)).setOnClickListener(this);
		listView = (ExpandableListView) findViewById(R.id.expandableListLocalAddress);
		listView.setOnChildClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_local_address_select;
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared after super.finish, so getInstance returns null from here on.
		mInstance = null;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String proName = (String) mAdapter.getGroup(groupPosition);
		// The group and child labels are joined with a hyphen: group "A" and child "B" give "A-B"
		// in the "type" extra.
		String cityName = (String) mAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent();
		intent.putExtra("type", proName + "-" + cityName);
		setResult(Activity.RESULT_OK, intent);
		finish();
		// Returns false even though the screen has already finished.
		return false;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn001:
			finish();
			break;
		}
	}
}
