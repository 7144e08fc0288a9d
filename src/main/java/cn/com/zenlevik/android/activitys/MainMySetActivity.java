/*
 * Runs the personal settings page, routing each row tap to another screen, a browser, a version
 * check or a logon dialog. Rows are wired and views looked up in doInitFindView. doInit then fills
 * in the user's display name and shows or hides the recommend row. The version check runs as a
 * chain: the update row shows a progress dialog and calls AccountController.toCheckVersion(this).
 * UserVersionUpdate removes that dialog, then either shows the dialog whose id is the returned
 * code or a "no update" toast. Confirming either upgrade dialog starts a Download.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Download;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.VersionCheck;
import cn.com.zenlevik.android.interfaces.ViewControlListener;

public class MainMySetActivity extends BaseActivity implements OnClickListener,VersionCheck,ViewControlListener
{
	TextView displayName;
	private View guideLay;
	private View commendLay;
	private View commendMainLay;
	/**
	 * Static handle to the page, set in doInit; getInstance returns null until doInit has run.
	 */
	private static MainMySetActivity mInstance = null;
	
	private View errorTip;
	public static MainMySetActivity getInstance()
	{
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState)
	{
		mInstance = this;
		Contact user = DataSet.getInstance().getUserInfo();
		// With no user loaded yet, the name view keeps whatever text the layout gives it.
		if (user != null){
			displayName.setText(user.getDisplayName());
		}
		// The recommend row shows only for market code "AS0008". The guide row then sits mid-group
		// and takes the middle background; otherwise it is the last visible row and takes the
		// bottom one.
		if(AccountController.MarketCode.equals("AS0008")){
			commendMainLay.setVisibility(View.VISIBLE);
			guideLay.setBackgroundResource(R.drawable.leba_bg_mid_selector);
		}
		else{
			guideLay.setBackgroundResource(R.drawable.leba_bg_bottom_selector);
			commendMainLay.setVisibility(View.GONE);
		}
		 
	}

	@Override
	public void doInitFindView(){
		findViewById(R.id.lay_myinfo).setOnClickListener(this);
		findViewById(R.id.lay_set).setOnClickListener(this);
		findViewById(R.id.lay_update).setOnClickListener(this);
		findViewById(R.id.lay_weibo).setOnClickListener(this);
		findViewById(R.id.lay_invite).setOnClickListener(this);
		
		// doInit and the click handling dereference these fields, so this lookup has to happen
		// before them.
		commendMainLay=findViewById(R.id.lay_commend_main);
		guideLay=findViewById(R.id.lay_guide);
		commendLay=findViewById(R.id.lay_commend);
		findViewById(R.id.settingLogo).setOnClickListener(this);
		findViewById(R.id.lay_logon).setOnClickListener(this);
		findViewById(R.id.lay_charge).setOnClickListener(this);
		displayName = (TextView) findViewById(R.id.display_name);

		// viewStart and networkNotify null-check this view before toggling it.
		errorTip = findViewById(R.id.error_warming);
		
		//推荐给朋友
		commendLay.setOnClickListener(this);
		guideLay.setOnClickListener(this);
	}

	/**
	 * Adds a slide-out-to-the-right transition to every close of this page.
	 */
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
	}

	@Override
	protected int getContentView()
	{
		return R.layout.activity_my_set;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Ids not listed below fall through and return null.
		Dialog dialog = null;
		switch (id)
		{
		case 201326625:
			String msg = getString(R.string.version_dialog_msg);
			// Non-empty server-supplied version text replaces the default message; versionInfo
			// must not be null, because equals is called on it.
			if (!AccountController.versionInfo.equals(""))
				msg = AccountController.versionInfo;
			dialog = createWarningDialog(this,id
					,msg, getString(R.string.upgrade),getString(R.string.next_time), this);
			break;
		case 201326626:
			// The forced variant passes an empty second button label and is made non-cancelable,
			// leaving upgrade as the only way out.
			String msg1 = getString(R.string.version_force_dialog_msg);
			if (!AccountController.versionInfo.equals(""))
				msg1 = AccountController.versionInfo;
			dialog = createWarningDialog(this,id, msg1, getString(R.string.upgrade),"", this);
			dialog.setCancelable(false);
			break;
		case 201326682:
			// Progress dialog shown while the version check runs; UserVersionUpdate removes it.
			dialog = createSBProgressDialog(mInstance,id,getString(R.string.version_check),"", this);
			break;
		}
		return dialog;
	}

	@Override
	public void onWarningDialogOK(int id)
	{
		switch (id)
		{
		// Both upgrade dialogs start the same download on OK; declining does nothing here.
		case 201326625:
		case 201326626:
			Download down = new Download(mInstance);
			down.getFile();
			break;
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.lay_myinfo:
			// Passes the logged-in user's own contact so the target view shows this user.
			switchViews(167772185,DataSet.getInstance().getUserInfo(),null);
			break;
		case R.id.lay_set:
			switchViews(167772192,null,null);
			break;
		case R.id.lay_charge:
			switchViews(167772198,null,null);
			break;
		case R.id.lay_weibo:
			switchViews(167772196,null,new String[]{"1"});
			break;
		case R.id.lay_invite:
			switchViews(167772169,null,null);
			break;
		case R.id.lay_guide:
			switchViews(167772181,null,null);
			break;
		//推荐给朋友
		case R.id.lay_commend:						
			// Opens a fixed download page in whatever app handles ACTION_VIEW for that address.
			Uri uri = Uri.parse("http://sc.hiapk.com/Download.aspx?aid=51&sc=1");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.lay_update:
			// The progress dialog is shown before the check starts, so the result callback always
			// has a dialog to remove.
			showDialog(201326682);
			AccountController.toCheckVersion(this);
			break;
		case R.id.lay_logon:
			ViewControlActivity.getInstance().showDialog(201326597);
			break;
		// Last case with no break: plays the welcome sound, then switches view.
		case R.id.settingLogo:
			Util.startSound(AudioManager.STREAM_MUSIC, R.raw.sound_welcome);
			switchViews(167772173,null,null);
		}
	}

	
	
	public void UserVersionUpdate(int errorCode)
	{
		// removeDialog drops the cached dialog, so the next check builds a fresh one. A non-zero
		// code is then used directly as a dialog id and must match a case in onCreateDialog.
		removeDialog(201326682);
		if (errorCode != 0)
			showDialog(errorCode);
		else
			Util.makeToast(mInstance, getString(R.string.version_check_tip), Toast.LENGTH_LONG).show();
	}

	/**
	 * Refreshes the name and the offline tip each time the page starts; the tip shows for any
	 * account state other than STATE_ONLINE.
	 */
	public void viewStart() {
		Log.e(MainMySetActivity.class, "viewStart");
		Contact user = DataSet.getInstance().getUserInfo();
		if (user != null){
			displayName.setText(user.getDisplayName());
		}
		
		if(errorTip != null){
			errorTip.setVisibility(AccountController.getState() == AccountController.STATE_ONLINE? View.GONE : View.VISIBLE);
		}
	}

	public void viewStop(int startPageIndex) {
		Log.e(MainMySetActivity.class, "viewStop");
	}

	/**
	 * Connectivity changes drive the same tip: hidden when connected, shown otherwise.
	 */
	public void networkNotify(boolean isConnect) 
	{
		if(errorTip != null){
			errorTip.setVisibility(isConnect? View.GONE : View.VISIBLE);
		}
	}
}
