/*
 * Asks for a phone number, checks its format, then requests a temporary code for it from
 * AccountController and moves on to the next screen. The "name" extra selects the request: 2 asks
 * for a code to bind the number, and any other value asks for a code by phone number. The number
 * and the action type are passed on to the next screen as strings. It registers itself as the
 * user-info listener but leaves every callback empty.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.interfaces.PocUserInfoListener;

public class UserAccountNextStepActivity extends BaseActivity implements View.OnClickListener ,PocUserInfoListener
{
	
	private static UserAccountNextStepActivity mInstance = null;
	
	private Button next;
	private EditText phonenumber;
	private int action_type = 0;
	
	public static UserAccountNextStepActivity getInstance()
	{
		return mInstance;
	}
	@Override
	public void doInit(Bundle savedInstanceState)
	{
		mInstance = this;
		// next is looked up in doInitFindView, which has to run first.
		next.setOnClickListener(this);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// The "name" extra must be a decimal integer string. Without extras, action_type stays
			// 0 and no listener is registered.
			action_type = (Integer.parseInt(extras.getString("name")));
			AccountController.SetUserInfoListener(this);
		}
	}
	
	@Override
	public void doInitFindView() {
		next = (Button) findViewById(R.id.next);
		phonenumber = (EditText) findViewById(R.id.phone_number);
	}
	
	@Override
	protected int getContentView()
	{
		return R.layout.activity_userlogin_nextstep;
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Clearing mInstance makes getInstance return null once the activity has finished.
		mInstance = null;
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.next:
				// The input is trimmed before Util.IsUserNumber checks it; a failed check shows
				// the format warning dialog instead.
				String tempPhoneNum = phonenumber.getText().toString().trim();
				//Check phone number
				if (Util.IsUserNumber(tempPhoneNum))
				{
					// The next screen is opened before the code request is made, and this activity
					// finishes right after the request.
					switchViews(167772177, null, new String[] {
																								action_type + "",
																								tempPhoneNum
																							});
					if(action_type == Integer.parseInt("2") )
					{
						AccountController.serviceUserInfoBindPhoneNumTempCode(tempPhoneNum);
					}
					else{
						AccountController.serviceUserInfoGenerateTempCodeByPhoneNumber(tempPhoneNum);
					}
					finish();
				}
				else
					showDialog(201326643);
				break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch(id)
		{
			case 201326643:
				dialog = createWarningDialog(mInstance, id, getString(R.string.userlogin_phonenum_format_error), getString(R.string.ok), "", this);
				break;
			default:
				// Ids other than the format warning are left to the base class.
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	/**
	 * These callbacks do nothing, so events from AccountController have no effect on this screen.
	 */
	@Override
	public void UserRegisterEvent(boolean success, Contact user, String info) {
		
	}
	@Override
	public void UserUnregisterEvent() {
		
	}
	@Override
	public void UserLoginEvent(int result) {
		
	}
	@Override
	public void UserLogoutEvent(boolean ok) {
		
	}
	@Override
	public void UserInfoGetEvent(Contact user) {
		
	}
	@Override
	public void UserInfoUpdateEvent(boolean ok, Contact user) {
		
	}
	@Override
	public void UserInfoRegisterByPhoneNumber(int result, String ipocid) {
		
	}
	@Override
	public void UserInfoGetbackAccountByPhoneNumber(int result,
			String[] contactList) {
		
	}
	@Override
	public void UserInfoGenerateTempCodeByPhoneNumber(boolean ok) {
		
	}
	@Override
	public void UserInfoSetPassword(boolean ok) {
		
	}
	@Override
	public void UserInfoAccountCheck(boolean ok, Object map) {
		
	}
	@Override
	public void UserInfoUpdatePhoneNum(boolean ok) {
		
	}
}
