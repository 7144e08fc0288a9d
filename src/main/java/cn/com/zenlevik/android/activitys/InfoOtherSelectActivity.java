/*
 * Serves three pickers on one screen, chosen by the integer in the "name" extra: 0 searches
 * schools as the user types, 1 lists job tags for a single choice, and 2 shows hobby tags in a
 * grid for multiple choice. doInit asks AccountController for tags and registers this screen as
 * the tag listener. The UserInfoTags callbacks close the progress dialog and load the shared
 * adapter with setData. Every picker returns its answer in the "type" extra. finish unregisters
 * the listener and clears the static instance.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.InfoOtherSelectAdapter;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.interfaces.PocUserInfoTagsListener;

import java.util.Iterator;

public class InfoOtherSelectActivity extends BaseActivity implements OnClickListener, PocUserInfoTagsListener, OnItemClickListener,
		TextWatcher {


	private EditText editText1;
	private ListView listView;
	private GridView gridView;
	private TextView text_title,text1;
	private RelativeLayout btnBack,school_lay;
	private InfoOtherSelectAdapter adapter = null;
	/**
	 * Upper limit on how many hobbies may be selected in the grid at once.
	 */
	private final int  HOBBY_MAX=10;
	/**
	 * 0, 1 or 2 as parsed in doInit; stays 0 when the intent carries no extras.
	 */
	private int requestType=0;
	// 本类实例
	private static InfoOtherSelectActivity mInstance = null;

	public static InfoOtherSelectActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			// The "name" extra must be a decimal string; Integer.parseInt throws on null or
			// non-numeric text.
			requestType = Integer.parseInt(bd.getString("name"));
			// Default label for the header text; modes 0 and 2 replace it with "complete", because
			// their back button also returns the result.
			text1.setText(getString(R.string.back));
			String title = "";
			adapter = new InfoOtherSelectAdapter();
			switch (requestType) {
			case 0:
				title = getString(R.string.school);
				text1.setText(getString(R.string.complete));
				// School mode shows no dialog and makes no request here; searches start from
				// onTextChanged.
				listView.setAdapter(adapter);
				school_lay.setVisibility(View.VISIBLE);
				editText1.addTextChangedListener(this);
				break;
			case 1:
				title = getString(R.string.job_select);
				AccountController.userInfoTagsTradeGet();
				listView.setAdapter(adapter);
				// The trade callback removes this same dialog id when the tags arrive.
				showDialog(201326674);
				break;
			case 2:
				// Hobbies already chosen are pre-selected in the adapter's map, with each name
				// used as both key and value, so duplicates collapse into one entry and empty
				// names are skipped.
				String[] hobby = bd.getStringArray("hobby");
				if (hobby != null) {
					adapter.selected.clear();
					for (int i = 0; i < hobby.length; i++) {
						if (!Util.isEmpty(hobby[i])) {
							adapter.selected.put(hobby[i], hobby[i]);
						}
					}
				}
				title = getString(R.string.hobby_select);
				text1.setText(getString(R.string.complete));
				AccountController.userInfoTagsHobbyGet();
				gridView.setAdapter(adapter);
				showDialog(201326674);
				break;
			}
			text_title.setText(title);
			AccountController.SetUserInfoTagsListener(this);
		}
	}

	public void doInitFindView() {
		listView = (ListView) findViewById(R.id.listview_other_select);
		gridView = (GridView) findViewById(R.id.gridview_other_select);
		editText1 = (EditText) findViewById(R.id.editText1);
		text_title=(TextView)findViewById(R.id.header_title);
		text1 = (TextView)findViewById(R.id.text1);
		btnBack = (RelativeLayout)findViewById(R.id.btn001);
		school_lay=(RelativeLayout)findViewById(R.id.school_lay);
		btnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_other_select;
	}


	@Override
	public void finish() {
		super.finish();
		AccountController.SetUserInfoTagsListener(null);
		mInstance = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn001:
			// Hobby mode joins the selected names with commas. For selected keys a, b, c the comma
			// is added after every index except the last, giving "a,b,c". The order follows the
			// map's key iteration.
			if (requestType == 2) {
				String hobby = "";
				int i = 0;
				Iterator<String> it = adapter.getSelectedItem().keySet().iterator();
				while (it.hasNext()) {
					hobby += it.next();
					if (!hobby.equals("") && adapter.getSelectedItem().size() - 1 != i) {
						hobby += ",";
					}
					i += 1;
				}
				Intent intent = new Intent();
				intent.putExtra("type", hobby);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if(requestType == 0){
				String school = editText1.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("type", school);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				// Job mode returns no result from the back button; only a list tap returns a job.
				finish();
			}

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.listview_other_select) {

			// A list tap (school or job mode) returns the tapped string at once.
			String tag = (String)parent.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("type", tag);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (parent.getId() == R.id.gridview_other_select) {
			// A grid tap toggles the hobby. It is recoloured and added, or set back to black and
			// removed.
			adapter.currentSelectItem=position;
			TextView textHobby = (TextView) view.findViewById(R.id.hobby_name);
			String text = textHobby.getText().toString();
			if (adapter.selected.containsKey(text)) {
				textHobby.setTextColor(Color.BLACK);
				adapter.selected.remove(text);
			} else {
				// With 10 already selected, an 11th tap only shows the hint toast and leaves the
				// selection unchanged.
				if (adapter.getSelectedItem().size() < HOBBY_MAX) {
					textHobby.setTextColor(0xFFFFCC00);
					adapter.selected.put(text, text);
				} else {
					Util.makeToast(mInstance, getString(R.string.hint_select), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text sends nothing. Otherwise every change sends a fresh search, so typing "abc"
		// sends "a", "ab" and "abc" in turn.
		if (s != null && !s.toString().equals("") && s.length() > 0) {
			String str = s.toString();
			AccountController.userInfoTagsUniversitySearch(str);
		}
	}

	@Override
	public void UserInfoTagsHobby(boolean isOk, String[] tags) {
		// The dialog is removed whatever the outcome; on failure or null tags the adapter keeps
		// its previous data.
		removeDialog(201326674);
		if (isOk && tags != null) {
			adapter.setData(tags, 2);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// After finish has cleared mInstance, dialog creation falls back to the superclass.
		if (mInstance != null) {
			switch (id) {
			case 201326674:
				return createSBProgressDialog(mInstance, id, getString(R.string.please_wait), "", mInstance);
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void UserInfoTagsTrade(boolean isOk, String[] tags) {
		removeDialog(201326674);
		if (isOk && tags != null) {
			adapter.setData(tags, 1);
		}
	}

	@Override
	public void UserInfoTagsUniversitySearch(boolean isOk, String[] tags) {
		removeDialog(201326674);
		if (isOk && tags != null) {
			// The second argument to setData matches the request mode: 0 school, 1 trade, 2 hobby.
			adapter.setData(tags, 0);
		}
	}

}
