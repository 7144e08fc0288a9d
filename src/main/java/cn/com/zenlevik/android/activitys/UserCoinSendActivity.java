/*
 * Lets the user send coins to another user. The target's ipoc_id and name come from the launching
 * intent's extras. The user enters an amount, a password and a message, and onClick validates them
 * and passes them to CoinController. eventCoinSend then clears the fields, removes the progress
 * dialog and shows the returned tip. Tapping the tip view opens a web page built from the user's
 * id, MD5 password and the web address held by AccountController.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.CoinController;
import cn.com.zenlevik.android.engine.StructPocSetting;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.CoinListener;

public class UserCoinSendActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, CoinListener {
	private static UserCoinSendActivity mInstance = null;

	private EditText edPwd, edContent, edCount;
	private Button btnSend;
	/**
	 * The target user's id from the intent extras; it stays empty when no extras are given.
	 */
	private String toIpocId = "";
	private TextView title, sendTip;
	private View tipView;

	@Override
	public void doInit(Bundle saveInstanceState) {
		mInstance = this;
		Bundle bundle = getIntent().getExtras();
		// Without extras, the title, tip text and coin listener are left unset, so no send result
		// reaches this screen.
		if (bundle != null) {
			sendTip.setText(R.string.coin_send_tip);
			toIpocId = bundle.getString("ipoc_id");
			String name = bundle.getString("name");
			name = Util.filterDisplayName(name);
			title.setText(getString(R.string.coin_send) + "   (" + name + ")");
			CoinController.setListener(this);
		}
	}

	@Override
	public void doInitFindView() {
		TitleView(getString(R.string.coin_send), getString(R.string.back))
				.setOnClickListener(this);
		tipView = findViewById(R.id.send_tip);
		sendTip = (TextView) findViewById(R.id.rank_title);
		title = (TextView) findViewById(R.id.header_title);
		edCount = (EditText) findViewById(R.id.count);
		edPwd = (EditText) findViewById(R.id.z_pwd);
		edContent = (EditText) findViewById(R.id.content);
		btnSend = (Button) findViewById(R.id.btn_send);
		CheckBox showPwd = (CheckBox) findViewById(R.id.show_pwd);
		showPwd.setOnCheckedChangeListener(this);
		btnSend.setOnClickListener(this);
		tipView.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_coin_send;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 201326674)
			return createSBProgressDialog(mInstance,
					id,
					getString(R.string.please_wait), "", this);
		return super.onCreateDialog(id);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn001) {
			finish();
		} else if (v.getId() == R.id.btn_send) {
			String amount = edCount.getText().toString();
			String pwd = edPwd.getText().toString();
			String content = edContent.getText().toString();

			if (Util.isEmpty(amount)) {
				Util.makeToast(mInstance, getString(R.string.coin_send_count),
						Toast.LENGTH_SHORT).show();
			} else if (Util.isEmpty(pwd)) {
				Util.makeToast(mInstance, getString(R.string.coin_send_pwd),
						Toast.LENGTH_SHORT).show();
			} else if (Util.isEmpty(content)) {
				Util.makeToast(mInstance, getString(R.string.coin_send_content),
						Toast.LENGTH_SHORT).show();
			} else if (Integer.parseInt(amount) == 0) {
				Util.makeToast(mInstance, getString(R.string.coin_send_min),
						Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog stays up until eventCoinSend removes it.
				showDialog(201326674);
				CoinController.serviceCoinSend(pwd, toIpocId, content,
						Integer.parseInt(amount));
			}
		} else if(v.getId() == R.id.send_tip){
			try{
				String ipocid = DataSet.getInstance().getMyIpocId();
				String pwd = AccountController.getMyMD5Pwd();
				String webIP = AccountController.getDmWebIP();
				// The format's placeholders are filled in order with the web address, the user id
				// and the MD5 password. Any exception, such as no app able to open the link, is
				// swallowed, so the tap then does nothing.
				String url = String.format(StructPocSetting.MD_WEB_ACTION, webIP, ipocid, pwd);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}catch(Exception e){	
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		edPwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
	}

	@Override
	public void finish() {
		// Clearing the listener stops eventCoinSend from reaching this screen after it closes.
		super.finish();
		mInstance = null;
		CoinController.setListener(null);
	}

	@Override
	public void eventCoinCharge(boolean isSucc, String tip) {
	}

	@Override
	public void eventCoinSend(String tip) {
		// The callback carries no success flag, so the fields are cleared and the tip is shown for
		// every result.
		edCount.setText("");
		edPwd.setText("");
		edContent.setText("");
		removeDialog(201326674);
		Util.makeToast(mInstance, tip, Toast.LENGTH_LONG).show();

	}

}
