/*
 * Login screen that also leads to registration and account recovery. A login click validates the
 * account and password, stores them in AccountController, requests the login and shows a progress
 * dialog that UserLoginEvent removes. Success calls switchViews with 167772161 and closes this
 * screen. The register and find buttons call switchViews with 167772176, passing "0" or "1". The
 * back key asks for confirmation before logging out.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.interfaces.PocUserInfoListener;

/**
 * 用户登陆/注册/账号
 * 
 * 
 */

public class UserWelcomeActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,PocUserInfoListener,View.OnTouchListener 
{

	//登陆按钮
	private Button login_button;
	//注册按钮
	private Button logon_user;
	//找回密码按钮
	private Button find_pwd;
	
	//IPOC账号、密码、自动登陆选框输入框
	private EditText ipoc_id_edittext;
	private EditText ipoc_pwd_edittext;
	private CheckBox autologin_checkbox;
	//临时IPOC账号、密码
	private String input_ipoc_id;
	private String input_ipoc_pwd;
	
	//当前全局Activity类对象
	private static UserWelcomeActivity mInstance = null;

	/**
	 * Returns null before doInit and after finish or onDestroy; UserFindOrRegisterActivity checks
	 * for that before finishing this screen.
	 */
	public static UserWelcomeActivity getInstance()
	{
		return mInstance;
	}

	
	@Override
	public void doInit(Bundle savedInstanceState) {
	
		this.mInstance = this;
		//设置用户信息回调监听
		AccountController.SetUserInfoListener(this);
		
		Bundle b = this.getIntent().getExtras();
		// An "ipoc_id" extra, when present, prefills the account field.
		if(b !=null){
			String ipodId = b.getString("ipoc_id");
			if(ipodId != null)
				this.ipoc_id_edittext.setText(ipodId);
		}
		// The checkbox starts from the shared flag; a later change runs onCheckedChanged, which
		// saves it.
		this.autologin_checkbox.setChecked(AccountController.autoLogin);
	}
	
	@Override
	protected void onRestart() {
		// Registers again on return, because UserFindOrRegisterActivity registers itself with the
		// same call while it is open.
		super.onRestart();
		//重新设置用户信息回调监听
		AccountController.SetUserInfoListener(this);
	}	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		this.mInstance = null;

	}
	
	@Override
	public void doInitFindView() {
	
		this.ipoc_id_edittext = (EditText) this.findViewById(R.id.ipoc_id);
		this.ipoc_pwd_edittext = (EditText) this.findViewById(R.id.ipoc_pwd);
		this.login_button = (Button) this.findViewById(R.id.login_button);
		this.logon_user = (Button) this.findViewById(R.id.logon_user);
		this.find_pwd = (Button) this.findViewById(R.id.find_pwd);
		this.autologin_checkbox = (CheckBox) this.findViewById(R.id.auto_login);
		View himarket = this.findViewById(R.id.himarket);
		// Shown only for one fixed market code; INVISIBLE still keeps its space in the layout.
		himarket.setVisibility(AccountController.MarketCode.equals("AS0008") ? View.VISIBLE : View.INVISIBLE);
		this.login_button.setOnClickListener(this);		
		this.logon_user.setOnClickListener(this);	
		this.find_pwd.setOnClickListener(this);
		this.autologin_checkbox.setOnCheckedChangeListener(this);
		
		
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_user_login;
	}
	
	
	/*
	 * @see cn.com.zenlevik.android.activitys.BaseActivity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		this.mInstance = null;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 201326641 is the login progress, 201326643 the empty-field warning and 201326597
		// the exit confirmation. Any other id goes to BaseActivity.
		return id == 201326641?
				this.createSBProgressDialog(mInstance, id, this.getString(R.string.userlogin_logining), "", this) :
				id == 201326643?
						this.createWarningDialog(mInstance, id, this.getString(R.string.userlogin_account_isnull), this.getString(R.string.ok), "", this):
						id == 201326597?
							this.createWarningDialog(this,id,getResources().getString(R.string.exit_dialog_hint),
									getResources().getString(R.string.ok),getResources().getString(R.string.cancel),this):
							super.onCreateDialog(id);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.login_button: 
			this.input_ipoc_id = this.ipoc_id_edittext.getText().toString();
			this.input_ipoc_pwd = this.ipoc_pwd_edittext.getText().toString();
			Log.i(UserWelcomeActivity.class, input_ipoc_id);
			// Checks run in order: an empty field shows the warning dialog, and then a password
			// under 6 or over 15 characters toasts. A 16-character password, for example, stops
			// here.
			if(input_ipoc_id.equals("") || input_ipoc_pwd.equals("")) {
				this.showDialog(201326643);
				break;
			} else if(this.input_ipoc_pwd.length()<6) {
				Util.makeToast(this.mInstance, 
						this.getString(R.string.pwd_error)
						,Toast.LENGTH_SHORT).show();
				break;
			} else if(this.input_ipoc_pwd.length()>15){
				Util.makeToast(this.mInstance, 
						this.getString(R.string.pwd_outof_lenth)
						,Toast.LENGTH_SHORT).show();
				break;
			}
			// Switching to a different account id deletes the data record first, before the new id
			// and password are saved.
			if(!input_ipoc_id.equals(AccountController.getIpocId()))
				AccountController.delDataRecord();
			AccountController.setIpocId(input_ipoc_id);
			AccountController.setIpocPwd(input_ipoc_pwd);
		
			// The result comes back through UserLoginEvent, which removes the progress dialog
			// shown next.
			AccountController.serviceUserInfoGetIpocid(input_ipoc_id, input_ipoc_pwd);
			this.showDialog(201326641);
			break;
		case R.id.logon_user:
			switchViews(167772176, null, new String[] {"0"});//注册
			break;
		case R.id.find_pwd:
			//找回密码
			this.switchViews(167772176,
					null, new String[] {"1"});
			break;
		default:
			break;
		}	
	}
	
	@Override
	public void onWarningDialogOK(int id) {
		super.onWarningDialogOK(id);
		// Only the exit confirmation is acted on: it closes the notification, calls
		// AccountController.logout(true) and finishes.
		switch (id) {
		case 201326597:
			Util.closeNotification();
			AccountController.logout(true);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// Back never leaves directly. It opens the exit confirmation, and returning true consumes
		// the key.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			showDialog(201326597);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Updates the shared flag and saves it under AUTOLOGIN, the key UserSettingActivity also
		// reads and writes.
		if(isChecked)
			AccountController.autoLogin=true;
		else
			AccountController.autoLogin=false;
		IOoperate iop=new IOoperate(mInstance);
		iop.putBoolean("AUTOLOGIN", AccountController.autoLogin);
		
	}

	@Override
	public void UserInfoGetEvent(Contact user) {
		
	}

	@Override
	public void UserInfoUpdateEvent(boolean isOk, Contact user) {
		
	}

	@Override
	public void UserLoginEvent(int error) {
		this.removeDialog(201326641);
		// On failure the toast text comes from Util.loginInfo for the error code, and the screen
		// stays open for another attempt.
		if (error == 0) {
			switchViews(167772161,
					null, null);
			finish();
				
		} else {	
				 Util.makeToast(
						 this.mInstance,
						 Util.loginInfo(error, this.mInstance),
						 Toast.LENGTH_LONG).show();
		 }
	}

	@Override
	public void UserLogoutEvent(boolean success) {
		
	}

	@Override
	public void UserRegisterEvent(boolean isOk, Contact user, String errInfo) {
		// 用户注册结果
	
	}

	@Override
	public void UserUnregisterEvent() {
		
	}

	@Override
	public void UserInfoGenerateTempCodeByPhoneNumber(boolean isOk) {
		
	}
	
	@Override
	public void UserInfoGetbackAccountByPhoneNumber(int error,
			String[] ipocids) {
		
	}


	@Override
	public void UserInfoRegisterByPhoneNumber(int error, String ipocid) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events to the view's normal handling.
		return false;
	}	
	 
	
	@Override
	public void UserInfoAccountCheck(boolean isOk, Object strucIpocids) {
		
	}


	@Override
	public void UserInfoSetPassword(boolean isOk) {
		
	}

	@Override
	public void UserInfoUpdatePhoneNum(boolean isOk) {
		
	}
	
}
