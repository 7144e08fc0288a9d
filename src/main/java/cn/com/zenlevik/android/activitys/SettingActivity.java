/*
 * Shows the user's settings as check boxes and keeps them in step with local preferences and the
 * server. Mute, message alert and auto login are saved through IOoperate and pushed into
 * AudioController, Util or AccountController as they change. Stranger messages and location
 * tracking are sent as AccountController.userInfoSetting requests, and their replies come back
 * through SettingDistrub. Each server-backed box carries a Boolean tag that onCheckedChanged reads
 * to tell a user change, which is sent, from a change made by code, which is not. doInitFindView
 * has to run before doInit, since doInit uses the boxes it looks up.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.AudioController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PocUserSettingListener;

public class SettingActivity extends BaseActivity implements 
	View.OnClickListener, CompoundButton.OnCheckedChangeListener, PocUserSettingListener
{
	/**
	 * Set in doInit so other code can reach the live activity through getInstance; nothing in this
	 * class clears it.
	 */
	private static SettingActivity mInstance = null;
	
	CheckBox strangerMessage;
	CheckBox mute;
	CheckBox alert;
	CheckBox login;
	CheckBox location;
	
	private IOoperate iOpr;
	
	public static SettingActivity getInstance()
	{
		return mInstance;
	}
	
	@Override
	public void doInit(Bundle savedInstanceState) 
	{
		mInstance = this;
		iOpr = new IOoperate(this);
		// A stored preference wins; the controller's current value is used only as the default
		// when nothing was saved yet.
		boolean voice_switch = iOpr.getBoolean("IPOC_VOICE", AudioController.isSlient());
		boolean alert_switch = iOpr.getBoolean("ALERT_VOICE", Util.isAlert());
		boolean isAuto = iOpr.getBoolean("AUTOLOGIN", AccountController.autoLogin);
		Contact user = DataSet.getInstance().getUserInfo();
		// With no user info the boxes keep their layout state and their tags stay unset; onStart
		// still registers the setting listener.
		if (user == null)
			return;
		
		// The tag tells onCheckedChanged whether the change should be sent to the server
		strangerMessage.setTag(!user.isDistrub());
		// Both tags are the opposite of the value about to be set, and setChecked calls the
		// listener only when the state changes. A change made here therefore finds false and is
		// not sent, while a box already in the right state keeps true so later taps are sent. E.g.
		// isLbsTrack true on an unchecked box gives tag false; setChecked(true) fires, sends
		// nothing, and sets the tag to true.
		location.setTag(!user.isLbsTrack());
		
		// The listeners are already attached, so when these calls change a box they also run
		// onCheckedChanged, which writes the same value back to preferences.
		mute.setChecked(voice_switch);
		alert.setChecked(alert_switch);
		location.setChecked(user.isLbsTrack());
		login.setChecked(isAuto);
		strangerMessage.setChecked(user.isDistrub());
		
		AccountController.SetUserSettingListener(this);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Registering again on each start lets replies reach this activity even when doInit
		// returned early.
		AccountController.SetUserSettingListener(this);
	}
	
	@Override
	protected int getContentView() 
	{
		return R.layout.activity_setting;
	}

	@Override
	public void doInitFindView() 
	{
		//Setup Title View
		TitleView(getString(R.string.setting_title),
				  getString(R.string.back))
				  .setOnClickListener(this);
		
		findViewById(R.id.setting_layout_mute_status).setOnClickListener(this);
		findViewById(R.id.setting_layout_msg_notice).setOnClickListener(this);
		findViewById(R.id.setting_layout_stranger_message).setOnClickListener(this);
		findViewById(R.id.setting_layout_follow).setOnClickListener(this);
		findViewById(R.id.setting_layout_updatepwd).setOnClickListener(this);
		findViewById(R.id.setting_layout_auto_login).setOnClickListener(this);
		findViewById(R.id.setting_layout_find_account).setOnClickListener(this);
		findViewById(R.id.setting_layout_location_service).setOnClickListener(this);
		
		mute = (CheckBox)findViewById(R.id.setting_cb_mute);
		alert = (CheckBox)findViewById(R.id.setting_cb_alert);
		strangerMessage = (CheckBox)findViewById(R.id.setting_cb_stranger_message);
		location = (CheckBox)findViewById(R.id.setting_cb_location);
		login = (CheckBox)findViewById(R.id.setting_cb_login);
		
		mute.setOnCheckedChangeListener(this);
		alert.setOnCheckedChangeListener(this);
		strangerMessage.setOnCheckedChangeListener(SettingActivity.this);
		location.setOnCheckedChangeListener(SettingActivity.this);
		login.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// A row click only flips its box; the real work happens in onCheckedChanged, which
		// setChecked reaches.
		switch(v.getId())
		{
			case R.id.btn001:
				finish();
				break;
				
			case R.id.setting_layout_mute_status:
				mute.setChecked(!mute.isChecked());
				break;
				
			case R.id.setting_layout_msg_notice:
				alert.setChecked(!alert.isChecked());
				break;
				
			case R.id.setting_layout_stranger_message:
				strangerMessage.setChecked(!strangerMessage.isChecked());
				break;
				
			case R.id.setting_layout_location_service:
				location.setChecked(!location.isChecked());
				break;

			case R.id.setting_layout_follow:
				switchViews(167772193, null, null);
				break;
			
			case R.id.setting_layout_updatepwd:
				switchViews(167772179, null, null);
				break;
				
			case R.id.setting_layout_auto_login:
				login.setChecked(!login.isChecked());
				break;
	
			case R.id.setting_layout_find_account:
				// The find-account screen is opened with a single argument, the string "1".
				String[] phone_num = new String[1];
				phone_num[0] = "1";
				switchViews(167772176, null, phone_num);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId()) 
		{
			case R.id.setting_cb_mute:
				AudioController.setSilent(isChecked);
				iOpr.putBoolean("IPOC_VOICE", isChecked);	
				break;
			
			case R.id.setting_cb_alert:
				Util.setSoundAlert(isChecked);
				iOpr.putBoolean("ALERT_VOICE", isChecked);	
				break;
				
			case R.id.setting_cb_stranger_message:
				// Setting type 0: checked is sent as 0 and unchecked as 1. The tag is then reset
				// to true so the next user change is sent.
				if ((Boolean)strangerMessage.getTag())
					AccountController.userInfoSetting(0, isChecked ? 0 : 1);
				strangerMessage.setTag(true);
				break;
				
			case R.id.setting_cb_location:
				// Same scheme as the stranger box, with setting type 2 for location tracking.
				if ((Boolean)location.getTag())
					AccountController.userInfoSetting(2, isChecked ? 0 : 1);
				location.setTag(true);
				break;
				
			case R.id.setting_cb_login:
				if (!isChecked)
				{
					// Turning auto login off is refused when the stored password equals the device
					// IMSI. setChecked(true) re-enters this method with isChecked true, which
					// saves autoLogin as true.
					if (AccountController.getIpocPwd().equals(Util.getImsi(mInstance)))
					{
						Util.makeToast(mInstance, getString(R.string.user_set_auto_hint), Toast.LENGTH_SHORT).show();
						login.setChecked(true);
						break;
					}
					else
					{
						AccountController.autoLogin = isChecked;
						iOpr.putBoolean("AUTOLOGIN", AccountController.autoLogin);
					}
				}
				else
				{
					AccountController.autoLogin = isChecked;
					iOpr.putBoolean("AUTOLOGIN", AccountController.autoLogin);	
				}
				
				break;
		}
	}
	@Override
	public void SettingDistrub(int type, int set) 
	{
		switch(type)
		{
			case 0:
				// The reply's set value uses the request's encoding (0 checked, 1 unchecked), so a
				// match means the server applied the box's current state.
				int _strangerState = strangerMessage.isChecked() ? 0 : 1;
				if (_strangerState == set)
						Util.makeToast(mInstance, getString(R.string.channel_operation_ok), Toast.LENGTH_SHORT).show();
				else
				{
					// On a mismatch the tag is cleared before the box is reverted, so the revert
					// is not sent back to the server; onCheckedChanged then sets the tag to true
					// again.
					strangerMessage.setTag(false);
					strangerMessage.setChecked(!strangerMessage.isChecked());
					Util.makeToast(mInstance, getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 2:
				int _trackState = location.isChecked() ? 0 : 1;
				if (_trackState == set)
					Util.makeToast(mInstance, getString(R.string.channel_operation_ok), Toast.LENGTH_SHORT).show();
				else
				{
					location.setTag(false);
					location.setChecked(!location.isChecked());
					Util.makeToast(mInstance, getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
