/*
 * Lets the logged-in user replace their password. onClick checks the typed old and new passwords
 * against length limits and the stored user record, then asks AccountController to make the change
 * and shows a progress dialog. The answer arrives through the PocUserInfoListener callback
 * UserInfoSetPassword, which removes that dialog. On success it saves the new password and closes
 * the screen; on failure it shows a warning dialog. doInit writes to old_password, so it relies on
 * doInitFindView having bound the views first.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PocUserInfoListener;

public class UserChangePasswordActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, PocUserInfoListener {

	private EditText old_password, new_password;
	private Button change_password;
	private CheckBox show_password;
	/**
	 * Set in doInit; this class never resets it to null.
	 */
	private static UserChangePasswordActivity mInstance = null;

	public static UserChangePasswordActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle saveInstanceState) {
		mInstance = this;
		// Registers this screen for account callbacks, which is how UserInfoSetPassword receives
		// the result of the request sent from onClick.
		AccountController.SetUserInfoListener(this);
		String imsi = Util.getImsi(mInstance);

		// When the stored password equals the device IMSI, the field is pre-filled with it and
		// locked. The value the user cannot edit is then exactly what the check in onClick
		// compares against.
		if (AccountController.getIpocPwd().equals(imsi)) {
			old_password.setText(AccountController.getIpocPwd());
			old_password.setEnabled(false);
		}

	}

	@Override
	public void doInitFindView() {
		old_password = (EditText) this.findViewById(R.id.old_password);
		new_password = (EditText) this.findViewById(R.id.new_password);
		change_password = (Button) this.findViewById(R.id.change_password);
		show_password = (CheckBox) this.findViewById(R.id.show_password);
		change_password.setOnClickListener(this);
		show_password.setOnCheckedChangeListener(this);

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_user_change_password;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// These ids must match the ones passed to showDialog: the first is the failure warning
		// used by UserInfoSetPassword, the second is the progress dialog shown while the request
		// is pending. Any other id goes to the base class.
		if (id == 201326632) {
			return createWarningDialog(mInstance,
					id,
					getString(R.string.pwd_change_failed),
					getString(R.string.ok), "", this);
		} else if (id == 201326657) {
			return createSBProgressDialog(mInstance,
					id, getString(R.string.requesting),
					"", this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password:
			String password = old_password.getText().toString();
			String password_new = new_password.getText().toString();

			// An empty new password is rejected before the length check, so the user gets the more
			// specific message.
			if (password_new.equals("")) {
				Util.makeToast(mInstance, getString(R.string.userlogin_pwd_isnull), Toast.LENGTH_SHORT).show();
				return;
			}
			// Without a loaded user record there is no id or stored password to check against, so
			// the click is ignored without a message.
			Contact userinfo = DataSet.getInstance().getUserInfo();

			String ipocid = null;
			if (userinfo != null) {
				ipocid = userinfo.getIpocId();
			} else {
				return;
			}

			// Both fields must be 6 to 15 characters long. For example, an old password of 5
			// characters fails here even if the new one has 8.
			if (password_new.length() < 6 || password.length() < 6) {
				Util.makeToast(mInstance, getString(R.string.pwd_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (password_new.length() > 15 || password.length() > 15) {
				Util.makeToast(mInstance,
						getString(R.string.pwd_outof_lenth), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The typed old password must equal the one held in the user record; this is checked
			// locally before any request is sent.
			if(!userinfo.getPwd().equals(password)){
				Util.makeToast(mInstance,
						getString(R.string.pwd_no_same), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Reusing the old password is refused, so a request is only sent for a real change.
			if(password.equals(password_new)){
				Util.makeToast(mInstance,
						getString(R.string.pwd_same_of_old), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The progress dialog opened next stays up until UserInfoSetPassword removes it.
			AccountController.serviceUserInfoSetPassword(ipocid,
							password, password_new);
			showDialog(201326657);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.show_password:
			// After each switch between plain and masked text, the cursor is put back at the end
			// of both fields, where it would be after typing.
			if (isChecked) {
				old_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				new_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Editable oldpwd = old_password.getText();
				old_password.setSelection(oldpwd.toString().length());
				Editable newpwd = new_password.getText();
				new_password.setSelection(newpwd.toString().length());
			} else {
				old_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				new_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Editable oldpwd = old_password.getText();
				old_password.setSelection(oldpwd.toString().length());
				Editable newpwd = new_password.getText();
				new_password.setSelection(newpwd.toString().length());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only UserInfoSetPassword is handled on this screen; the other account callbacks are left
	 * empty.
	 */
	@Override
	public void UserInfoAccountCheck(boolean isOk, Object strucIpocids) {

	}

	@Override
	public void UserInfoUpdatePhoneNum(boolean isOK) {

	}

	@Override
	public void UserInfoGenerateTempCodeByPhoneNumber(boolean isOK) {

	}

	@Override
	public void UserInfoGetbackAccountByPhoneNumber(int errCode,
			String[] plainIpocids) {

	}

	@Override
	public void UserInfoRegisterByPhoneNumber(int result, String ipocid) {

	}

	@Override
	public void UserInfoSetPassword(boolean isOk) {
		// The progress dialog from onClick is removed whatever the outcome.
		removeDialog(201326657);
		if (isOk) {
			// On success the new password is stored under the key IPOCPWD through IOoperate and
			// also set in AccountController, so a later getIpocPwd, as used in doInit, returns it.
			IOoperate io = new IOoperate(mInstance);
			if (new_password.getText() != null) {
				io.putString("IPOCPWD", new_password.getText().toString());
				AccountController
						.setIpocPwd(new_password.getText().toString());
			}

			Util.makeToast(mInstance, getString(R.string.pwd_chage_success),
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Shows the warning built in onCreateDialog; the screen stays open so the user can try
			// again.
			showDialog(201326632);
		}
	}

	@Override
	public void UserInfoUpdateEvent(boolean isOK, Contact contact) {

	}

	@Override
	public void UserInfoGetEvent(Contact contact) {

	}

	@Override
	public void UserRegisterEvent(boolean isOK, Contact contact, String pwd) {

	}

	@Override
	public void UserLoginEvent(int errCode) {
	}

	@Override
	public void UserUnregisterEvent() {
	}

	@Override
	public void UserLogoutEvent(boolean isOk) {
	}

}
