/*
 * Runs one screen for three phone-number flows, chosen by the integer in the "name" intent extra:
 * registering, recovering an account and binding a number. doInit hides or relabels rows of the
 * shared layout to fit the flow. The regain button opens a number dialog whose OK handler asks
 * AccountController for a verification code. The next button validates the code and password,
 * sends the matching AccountController request and shows a wait dialog. PocUserInfoListener
 * callbacks then remove that dialog and either toast an error or move on, through the account list
 * and login dialogs. A successful login closes this screen together with
 * UserAccountNextStepActivity and UserWelcomeActivity.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.interfaces.PocUserInfoListener;

/**
 * 我的手机 短信验证
 */
public class UserFindOrRegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PocUserInfoListener{

	/**
	 * 当前Activity的实例
	 */
	private static UserFindOrRegisterActivity mInstance = null;
	/**
	 * 0:注册；1：找回；2：绑定
	 */
	private int action_type = -1; 
	
	/**
	 * 重获验证码按钮，下一步按钮
	 */
	private Button regain;
	/**
	 * Its click handler in onClick does the validation and sends the request; doInit sets its
	 * label for the current flow.
	 */
	private Button next;
	
	/**
	 * 手机号码，是否显示密码编辑框
	 */
	private RelativeLayout displayname_layout; 
	/**
	 * Only the bind flow makes this row visible, filling it with the intent's phone number and
	 * disabling editing.
	 */
	private RelativeLayout phone_layout; 
	/**
	 * Hidden in the bind flow unless the stored password equals Util.getImsi. onClick uses the
	 * same test to decide whether to check the password length.
	 */
	private RelativeLayout password_lay; 
	private EditText phone_edit;
	/**
	 * Its toggle drives onCheckedChanged; the bind flow hides it.
	 */
	private CheckBox show_password; 
	
	/**
	 * 手机号码
	 */
	private String phoneNum = ""; 
	/**
	 * 显示名称
	 */
	private String displayName = ""; 
	/**
	 * 验证码
	 */
	private String tempCode = ""; 
	/**
	 * 登陆密码
	 */
	private String passWord = ""; 
	
	/**
	 * 显示名称输入框，验证码输入框，新密码输入框
	 */
	private EditText displayname_edittext; 
	private EditText tempcode_edittext; 
	private EditText password_edittext;

	/**
	 * 账号列表 
	 */
	private String[] accountList = null;
	
	/**
	 * 获取当前activity实例
	 * @return
	 */
	public static UserFindOrRegisterActivity getInstance(){
		// Returns null before doInit and after finish, so callers must check for null before using
		// it.
		return mInstance;
	}

	
	/**
	 * Uses views bound in doInitFindView, so those must already be set when this runs. With no
	 * extras, action_type stays -1, no row is changed and no listener is registered with
	 * AccountController.
	 */
	@Override
	public void doInit(Bundle savedInstanceState) {
		this.mInstance = this;
		
		Bundle b = this.getIntent().getExtras();
		if(b != null){
			/**
			 * 获取操作类型 和 手机号码
			 */
			action_type = Integer.parseInt(b.getString("name"));
			// This extra is the number every request on this screen sends, for registration,
			// recovery, bind and account choice. It is not the number typed into the regain
			// dialog.
			phoneNum = b.getString("phone_num");
			//隐藏或显示显示名称输入
			password_edittext.setHint(getString(R.string.userlogin_newpwd));
			// Integer.parseInt("1") is simply 1. A missing or non-numeric "name" extra makes the
			// parseInt above throw NumberFormatException.
			if(action_type == Integer.parseInt("1")){//找回
				displayname_layout.setVisibility(View.GONE);
				next.setText(getString(R.string.userlogin_register_login));
			}else if(action_type == Integer.parseInt("0")){// 注册
				next.setText(getString(R.string.userlogin_register_next));
			}else if(action_type == Integer.parseInt("2")){//绑定
				displayname_layout.setVisibility(View.GONE);
				// When the stored password differs from Util.getImsi the password row is hidden,
				// and the bind branch of onClick then skips the password length check.
				if(!AccountController.getIpocPwd().equals(Util.getImsi(mInstance))){//如果不是手机号码登陆
					password_lay.setVisibility(View.GONE);
				}
				phone_layout.setVisibility(View.VISIBLE);
				phone_edit.setText(phoneNum);
				phone_edit.setEnabled(false);
				show_password.setVisibility(View.GONE);
				next.setText(getString(R.string.userlogin_bind1));
			
			}
			// Registers this screen for the result callbacks, but only when extras were present.
			AccountController.SetUserInfoListener(this);
		}
	}

	/**
	 * Binds the views and routes the regain and next clicks and the show-password toggle back to
	 * this activity.
	 */
	@Override
	public void doInitFindView() {
		
		this.regain = (Button) this.findViewById(R.id.regain);
		
		this.tempcode_edittext = (EditText) this.findViewById(R.id.tempcode);
		this.displayname_edittext = (EditText) this.findViewById(R.id.displayname);
		this.password_edittext = (EditText) this.findViewById(R.id.password);

		this.displayname_layout = (RelativeLayout) this.findViewById(R.id.displayname_edittext);
		this.phone_layout =(RelativeLayout) this.findViewById(R.id.phone_lay);
		
		this.phone_edit =(EditText) this.findViewById(R.id.phone_num);
		this.show_password = (CheckBox) this.findViewById(R.id.show_password);
		
		this.next = (Button) this.findViewById(R.id.next);
		this.password_lay = (RelativeLayout) this.findViewById(R.id.password_lay);
		this.regain.setOnClickListener(this);	
		this.next.setOnClickListener(this);
		this.show_password.setOnCheckedChangeListener(this);
		

	}

	@Override
	protected int getContentView() {
		//跟注册一样界面，只不过输入项不太一样
		return R.layout.activity_user_registeraccount;
	}
	
	
	@Override
	public void finish() {

		super.finish();
		// Clearing the static after super.finish makes getInstance return null, and onCreateDialog
		// then stops building dialogs.
		this.mInstance = null;
	}
	
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {	
	
		case R.id.regain:
			//获取验证码时候，先弹出输入用户手机号码
			this.showDialog(201326654);
			break;
		case R.id.next:
			// Both values are kept in fields because onListDialogOK later resends tempCode and
			// passWord with the chosen account id.
			tempCode = this.tempcode_edittext.getText().toString();
			passWord = this.password_edittext.getText().toString();
			
			// Binding accepts a code of 6 to 8 characters: "12345" gets tempcode_error,
			// "123456789" gets tempcode_outof_lenth.
			if(action_type == Integer.parseInt("2"))//绑定手机号码
			{	
				/**判断输入验证码长度范围*/
				if(tempCode.length()< 6){
					Util.makeToast(this.mInstance, 
							this.getString(R.string.tempcode_error)
							,Toast.LENGTH_SHORT).show();
					return;
				}else if(tempCode.length()>8){
					Util.makeToast(this.mInstance, 
							this.getString(R.string.tempcode_outof_lenth)
							,Toast.LENGTH_SHORT).show();
					return;
				}
				// The 6 to 15 character password check runs only in the case where doInit left the
				// password row visible.
				if(AccountController.getIpocPwd().equals(Util.getImsi(mInstance))){//如果密码是手机卡序列号，即手机卡登陆
					/**判断输入密码长度范围*/
					if(passWord.length()>15){
						Util.makeToast(this.mInstance, 
								this.getString(R.string.pwd_outof_lenth)
								,Toast.LENGTH_SHORT).show();
						return;
					}else if(passWord.length()< 6){
						Util.makeToast(this.mInstance, 
								this.getString(R.string.pwd_lenth_erro)
								,Toast.LENGTH_SHORT).show();
						return;
					}
					
				
				}
		
				// UserInfoUpdatePhoneNum removes the wait dialog 201326641 shown next.
				AccountController.serviceUserInfoUpdatePhoneNum(phoneNum, tempCode, passWord);				
				this.showDialog(201326641);
				
				
				break;
			}else{
				// Register and recover run their checks in order; the first failure toasts and
				// returns without sending anything.
				displayName = this.displayname_edittext.getText().toString();
				passWord = this.password_edittext.getText().toString();
				
				/**判断短信验证码、密码、显示性名称是否为空*/
				if(displayName.equals("")&&tempCode.equals("")&&passWord.equals("")){
					// The empty message needs all three fields empty. With name "a" and an empty
					// code and password, the next check shows tempcode_error instead.
					Util.makeToast(this.mInstance, 
							this.getString(R.string.userlogin_tem_isnull)
							,Toast.LENGTH_SHORT).show();
					return;
				}else if(tempCode.length() < 6|| passWord.length()< 6){
					// A short code or a short password both show tempcode_error. For example, code
					// "123456" with password "abc" still gets that message.
					Util.makeToast(this.mInstance, 
							this.getString(R.string.tempcode_error)
							,Toast.LENGTH_SHORT).show();
					return;
				}else if(tempCode.length()>8){
					/**判断输入验证码长度范围*/
					Util.makeToast(this.mInstance, 
							this.getString(R.string.tempcode_outof_lenth)
							,Toast.LENGTH_SHORT).show();
					return;
				}else if(passWord.length()>15){
					/**判断输入密码长度范围*/
					Util.makeToast(this.mInstance, 
							this.getString(R.string.pwd_outof_lenth)
							,Toast.LENGTH_SHORT).show();
					return;
				}			
				
				// Registration sends the display name through Util.filterDisplayName. Recovery
				// sends an empty account id, and its result comes to
				// UserInfoGetbackAccountByPhoneNumber.
				if(action_type == Integer.parseInt("0"))
					//注册
					AccountController.serviceUserInfoRegisterByPhoneNumber(phoneNum, 
							Util.filterDisplayName(displayName), tempCode, passWord);
				else 
					//找回密码
					AccountController.serviceUserInfoGetbackAccountByPhoneNumber("", 
							phoneNum, tempCode, passWord);
				
				// The password is stored in AccountController as soon as the request is sent,
				// before any result arrives.
				AccountController.setIpocPwd(passWord);
				// Removed again by UserInfoRegisterByPhoneNumber or
				// UserInfoGetbackAccountByPhoneNumber.
				this.showDialog(201326641);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 根据id创建对应对话框
	 * @return
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dlg = null;
		// No dialog is built before doInit sets mInstance or after finish clears it.
		if(mInstance == null) 
			return dlg;
		
		switch(id){
		case 201326632:{
			dlg = this.createWarningDialog(mInstance, id , this.getString(R.string.login_failed), 
							this.getString(R.string.close), "", this);
			return dlg;
			}	
		case 201326654: {	
			/**
			 * 获取验证码时候，弹出窗口，输入手机号码
			 */
			dlg = this.createInputTelPhoneDialog(mInstance, id, "", this);
			return dlg;
	  		}
		case 201326649: {
	  			dlg = this.createSBProgressDialog(mInstance, id, this.getString(R.string.userlogin_logining), "", this);
	  			return dlg;
	  	  	}
		case 201326641:{
		  		dlg = this.createSBProgressDialog(mInstance, id, this.getString(R.string.please_wait), "", this);
	  			return dlg;
	  	}
		case 201326642:{
			// If accountList is null, this case falls through to default and returns null.
			if(accountList != null){
				dlg = this.createListDialog(mInstance, id, this.getString(R.string.userlogin_more_account),
						accountList, 0,"", this.getString(R.string.select), this);
				return dlg;
			}
				
		}
	  	default:
	   	  return dlg;
	  }
	}


	@Override
	public void onInputDialogOK(int dialogId, String input_text) {
		super.onInputDialogOK(dialogId, input_text);
		
		// Only the phone input dialog is handled. Null or empty text toasts phonenum_null, and a
		// number Util.IsUserNumber rejects toasts the format error. Otherwise the bind flow
		// requests a bind code, and the other flows request a generated code.
		if(dialogId == 201326654){
			/***
			 * 判断输入的号码是否合法,和服务器交互，获取验证码
			 */
			if(input_text == null||input_text.equals("")){
				Util.makeToast(this.mInstance, 
						this.getString(R.string.phonenum_null)
						,Toast.LENGTH_SHORT).show();
				return;
			}    		
			
			if(Util.IsUserNumber(input_text)){
				if(action_type == Integer.parseInt("2"))
					AccountController.serviceUserInfoBindPhoneNumTempCode(input_text);
				else
					AccountController.serviceUserInfoGenerateTempCodeByPhoneNumber(input_text);
			}else{
				
				Util.makeToast(this.mInstance, 
						this.getString(R.string.userlogin_phonenum_format_error)
						,Toast.LENGTH_SHORT).show();
				
			}
		
		}
		
	}



	@Override
	public void onListDialogOK(int id, CharSequence[] itemsList,
			int singleChoiceItem) {
		
		switch (id) {
		case 201326642:
			// singleChoiceItem must index into itemsList. The chosen entry is cast to String, sent
			// with the stored phoneNum, tempCode and passWord, and then login dialog 201326649
			// waits for UserLoginEvent.
			if(itemsList != null&& itemsList.length > 0){
				
				String ipocid = (String) itemsList[singleChoiceItem];
				AccountController.serviceUserInfoGetbackAccountByPhoneNumber(ipocid, phoneNum, tempCode, passWord);
				this.showDialog(201326649);
			}

			break;
		default:
			break;
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Both branches move the cursor to the end of the text after changing how it is displayed.
		if(isChecked){  
			this.password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
			this.password_edittext.setSelection(this.password_edittext.getText().toString().length());
		}
		else{  
			this.password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());  
			this.password_edittext.setSelection(this.password_edittext.getText().toString().length());
	
		}  

		
	}   
	
	
	/**
	 * 获取验证码结果回调
	 * @param isOk
	 */
	@Override
	public void UserInfoGenerateTempCodeByPhoneNumber(boolean isOk) {

		// Success shows nothing here; only a failed request is reported.
		if(!isOk){
			Util.makeToast(this.mInstance,getString(R.string.tempcode_get_fail),Toast.LENGTH_SHORT).show();
		}
	
	}


	@Override
	public void UserInfoGetbackAccountByPhoneNumber(int result,
			String[] ipocids) {
		/**
		 * 移除旋转对话框
		 */
		this.removeDialog(201326641);
		
		// Result 0 with a non-null list stores it for onCreateDialog and shows the account list;
		// with a null list nothing more happens. Codes 6, 4 and 7 get their own messages, and any
		// other code gets the generic recovery failure.
		if(result == 0){//成功
			
			if(ipocids != null){
				this.accountList = ipocids;
				this.showDialog(201326642);
			}
		}
		else if(result == 6){
			 Util.makeToast(
					 this.mInstance,
					 getString(R.string.userlogin_register_failed_limited)
					 ,Toast.LENGTH_SHORT).show();
		}else if(result == 4){//账号在黑名单里
			 Util.makeToast(
					 this.mInstance,
					 getString(R.string.userlogin_register_failed_in_blacklist)
					 ,Toast.LENGTH_LONG).show();
		}else if(result == 7){
			Util.makeToast(
					this.mInstance, 
					this.getString(R.string.user_temp_code_expire)
					,Toast.LENGTH_SHORT).show();
		}else{
			Util.makeToast(this.mInstance,getString(R.string.user_getback_account_failed),Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void UserInfoRegisterByPhoneNumber(int result, String ipocid) {
		
		/**
		 * 移除旋转对话框
		 */
		this.removeDialog(201326641);
		// Result 0 shows login dialog 201326649, which UserLoginEvent removes. Other codes get the
		// same messages as recovery, with a register-specific fallback.
		if (result == 0) {
			
			this.showDialog(201326649);
			
		} else if (result == 6) {
			Util.makeToast(
					this.mInstance,
					getString(R.string.userlogin_register_failed_limited)
					,Toast.LENGTH_SHORT).show();
		} else if (result == 4) {// 账号在黑名单里
			Util.makeToast(
					this.mInstance,
					getString(R.string.userlogin_register_failed_in_blacklist)
					,Toast.LENGTH_LONG).show();
		} else if (result == 7) {
			Util.makeToast(
					this.mInstance,
					this.getString(R.string.user_temp_code_expire)
					,Toast.LENGTH_SHORT).show();
		} else {
			 Util.makeToast(
					 this.mInstance,
					 getString(R.string.userlogin_register_failed)
					 ,Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void UserInfoGetEvent(Contact user) {

	}


	@Override
	public void UserInfoUpdateEvent(boolean isOk, Contact user) {

	}


	@Override
	public void UserLoginEvent(int error) {

		/**
		 * 移除旋转对话框
		 */
		this.removeDialog(201326649);
		// On success, calls switchViews with 167772161 and finishes the other two login screens if
		// they are still alive, then this one. On failure, toasts Util.loginInfo for the code and
		// shows warning dialog 201326632.
		if (error == 0) {
			
			switchViews(167772161,null,null);
			if(UserAccountNextStepActivity.getInstance() != null)
	  		  UserAccountNextStepActivity.getInstance().finish();
			if(UserWelcomeActivity.getInstance() != null)
	  		  UserWelcomeActivity.getInstance().finish();
			finish();

			
		} else {
				 Util.makeToast(
						 this.mInstance,
						 Util.loginInfo(error, this.mInstance),
						 Toast.LENGTH_LONG).show();
				 this.showDialog(201326632);
		 }
	}


	@Override
	public void UserLogoutEvent(boolean isOk) {

	}


	@Override
	public void UserRegisterEvent(final boolean isOk, final Contact user,
			final String errInfo) {
		// 用户注册结果
		Log.i(UserFindOrRegisterActivity.class, "UserRegisterEvent");
	}


	@Override
	public void UserUnregisterEvent() {

	}


	@Override
	public void UserInfoSetPassword(boolean isOk) {

	}


	@Override
	public void UserInfoAccountCheck(boolean isOk, Object strucIpocids) {

	}


	@Override
	public void UserInfoUpdatePhoneNum(boolean isOk) {
		// Removes the wait dialog from the bind request and toasts the outcome. The screen
		// finishes only on success, so a failure leaves the fields for another try.
		this.removeDialog(201326641);
		Util.makeToast(
				this.mInstance,
				isOk ? getString(R.string.phone_set_ok)
						: getString(R.string.phone_set_fail)
					,Toast.LENGTH_SHORT).show();		
		if(isOk)
			finish();
	}

}
