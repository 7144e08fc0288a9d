/*
 * Lets the user pick one of three follow options from a radio group and sends the choice to the
 * server as setting type 1. The group's Boolean tag separates user choices, which are sent, from
 * checks made by code, which are not. SettingDistrub reports the server result and, on a mismatch,
 * puts the group back to the server's value.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PocUserSettingListener;

import java.util.ArrayList;
import java.util.List;

public class SettingFollowActivity extends BaseActivity implements 
	RadioGroup.OnCheckedChangeListener, View.OnClickListener, PocUserSettingListener
{
	private static SettingFollowActivity mInstance = null;
	
	private List<RadioButton> radioButtons = null;  
	private RadioGroup raGroup = null;
	int checkedPostion = 0;
	
	public static SettingFollowActivity getInstance()
	{
		return mInstance;
	}
	
	@Override
	public void doInit(Bundle savedInstanceState) 
	{
		mInstance = this;
		Contact user = DataSet.getInstance().getUserInfo();
		// The tag tells onCheckedChanged whether the change should be sent to the server
		raGroup.setTag(false);
		
        // Radio buttons are collected in child order, so a follow value is used directly as an
        // index: 0 picks the first RadioButton child.
        radioButtons = new ArrayList<RadioButton>();  
        for (int i = 0; i < raGroup.getChildCount(); i++) 
        {
            if(raGroup.getChildAt(i) instanceof RadioButton)
            	radioButtons.add((RadioButton)raGroup.getChildAt(i));
        }
        // With no user, nothing is checked by code, so the tag is set to true at once and the
        // first user choice is sent.
        if (user != null)
            radioButtons.get(user.getFollow()).setChecked(true);
        else
            raGroup.setTag(true);
        AccountController.SetUserSettingListener(this);
	}
	
	@Override
	protected int getContentView()
	{
		return R.layout.activity_follow;
	}

	@Override
	public void doInitFindView() 
	{
		//Setup Title View
		TitleView(getString(R.string.setting_title),
				  getString(R.string.back))
				  .setOnClickListener(this);  
		
		raGroup = (RadioGroup) findViewById(R.id.rg_follow);  
		raGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		// A false tag means code made the change, so only the tag is reset. Ids other than the
		// three radios leave checkedPostion as it was.
		if ((Boolean)raGroup.getTag())
		{
			switch (checkedId)
			{
				case R.id.radio0:
					checkedPostion = 0;
					break;
				case R.id.radio1:
					checkedPostion = 1;
					break;
				case R.id.radio2:
					checkedPostion = 2;
					break;
			}
			
			AccountController.userInfoSetting(1, checkedPostion);
		}
		raGroup.setTag(true);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.btn001:
				finish();
				break;
		}
	}
	
	@Override
	public void SettingDistrub(int type, int set) {
		if (type == 1)
		{
			// checkedPostion holds the last value sent, so the reply is compared with it. On a
			// mismatch the tag is cleared first, so checking the server's button is not sent
			// again.
			if (set == checkedPostion)
				Util.makeToast(mInstance, getString(R.string.channel_operation_ok), Toast.LENGTH_SHORT).show();
			else
			{
				Util.makeToast(mInstance, getString(R.string.channel_operation_fail), Toast.LENGTH_SHORT).show();
				raGroup.setTag(false);
				radioButtons.get(set).setChecked(true);
			}
		}
	}
}
