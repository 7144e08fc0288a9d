/*
 * Lets the signed-in user edit the tag text on their own contact record. The box starts with the
 * current tag. Submit trims the text, writes it onto the same Contact object held by DataSet,
 * sends it through AccountController.userInfoUpdate and then closes the screen.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;

/**
 * <p>
 * Description:心情页面
 * <p>
 * </p>
 */
public class FeelingsActivity extends BaseActivity implements View.OnClickListener {
	private EditText edit;
	/**
	 * Read once when the activity object is built. When it is null, doInit leaves the box empty
	 * and submit only closes the screen.
	 */
	Contact user = DataSet.getInstance().getUserInfo();

	@Override
	public void doInit(Bundle savedInstanceState) {
		if (user == null) {
			return;
		}
		if (user.getTag() != null && !user.getTag().equals("")) {
		}
		// Relies on edit having been looked up in doInitFindView before this runs.
		edit.setText(user.getTag());
	}

	@Override
	public void doInitFindView() {
		TextView submit = (TextView) findViewById(R.id.submit);
		edit = (EditText) findViewById(R.id.edit);
		submit.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_feelings;
	}

	@Override
	public void finish() {
		super.finish();
		Log.i(FeelingsActivity.class, "FeelingsActivity---finish");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit: {
			// Whitespace-only input becomes an empty tag, and it is still saved.
			String str = edit.getText().toString().trim();
			if (user != null) {
				user.setTag(str);
				AccountController.userInfoUpdate(user);
			}
			finish();
			break;
		}
		default:
			break;
		}
	}

}
