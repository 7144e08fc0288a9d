/*
 * Settings screen with three navigation rows and an auto-login toggle. doInit reads the AUTOLOGIN
 * preference through IOoperate, defaulting to AccountController.autoLogin, and paints the status
 * text, colour and icon to match. onClick flips that state, updates AccountController.autoLogin
 * and writes the preference back. The toggle is refused with a hint when the stored password
 * equals Util.getImsi.
 */
package cn.com.zenlevik.android.activitys;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;

/**
 * 
 * 设置
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

	private static UserSettingActivity mInstance = null;
	private RelativeLayout change_password;
	private RelativeLayout autologin_button;
	private RelativeLayout find_button;
	/**
	 * Local copy of the toggle state, kept in step with AccountController.autoLogin and the saved
	 * preference by onClick.
	 */
	private boolean auto;// 自动登录
	/**
	 * Created in doInit, so onClick depends on doInit having run.
	 */
	private IOoperate iop;
	private TextView statue_dnd;
	private RelativeLayout phone_set;
	
	public static UserSettingActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
	
		iop=new IOoperate(this);
		auto = iop.getBoolean("AUTOLOGIN", AccountController.autoLogin);
		// Writes to statue_dnd, so doInitFindView must have bound it. Each branch sets the icon
		// bounds to checked_width by checked_height, because setCompoundDrawables only draws
		// drawables whose bounds are set.
		if(!auto){
			this.statue_dnd.setText(getString(R.string.unchecked_btn));
			this.statue_dnd.setTextColor(0xFFCDCDCD);
			Drawable drawable = getResources().getDrawable(R.drawable.item_info_unchecked);
			drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.checked_width),
					(int)getResources().getDimension(R.dimen.checked_height));
			this.statue_dnd.setCompoundDrawables(drawable,null, null, null);			
		}else{
			
			this.statue_dnd.setText(getString(R.string.checked_btn));
			this.statue_dnd.setTextColor(0xFF449011);
			Drawable drawable = getResources().getDrawable(R.drawable.item_info_checked);
			drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.checked_width),
					(int)getResources().getDimension(R.dimen.checked_height));
			this.statue_dnd.setCompoundDrawables(drawable,null, null, null);						
		}
			
	}

	@Override
	public void doInitFindView() {
		
		// The title view returned here also reports its clicks to onClick.
		TitleView(getString(R.string.myset_account), 
				getString(R.string.back)).setOnClickListener(this);
		this.change_password=(RelativeLayout) this.findViewById(R.id.lay_change);
		this.autologin_button=(RelativeLayout) this.findViewById(R.id.lay_auto);
		this.find_button=(RelativeLayout) this.findViewById(R.id.lay_find);
		this.phone_set =(RelativeLayout) this.findViewById(R.id.lay_phone_set) ;
		this.statue_dnd =(TextView) this.findViewById(R.id.statue_dnd);
		this.phone_set.setOnClickListener(this);
		this.change_password.setOnClickListener(this);
		this.autologin_button.setOnClickListener(this);
		this.find_button.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_user_set;
	}



	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.lay_change:
			switchViews(167772179, null, null);
			break;
		case R.id.lay_auto:
			// Toggling is allowed only when the stored password differs from Util.getImsi.
			// Otherwise the user_set_auto_hint toast appears and nothing changes.
			if(!AccountController.getIpocPwd().equals(Util.getImsi(mInstance))){
				if (auto) {

					this.auto = false;
					AccountController.autoLogin=false;
					this.statue_dnd.setText(getString(R.string.unchecked_btn));
					this.statue_dnd.setTextColor(0xFFCDCDCD);
					Drawable drawable = getResources().getDrawable(R.drawable.item_info_unchecked);
					drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.checked_width),
							(int)getResources().getDimension(R.dimen.checked_height));
					this.statue_dnd.setCompoundDrawables(drawable,null, null, null);
					
				} else {
					AccountController.autoLogin=true;
					this.auto = true;
					this.statue_dnd.setText(getString(R.string.checked_btn));
					this.statue_dnd.setTextColor(0xFF449011);
					Drawable drawable = getResources().getDrawable(R.drawable.item_info_checked);
					drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.checked_width),
							(int)getResources().getDimension(R.dimen.checked_height));
					this.statue_dnd.setCompoundDrawables(drawable,null, null, null);
				}
				// Saves whichever value was just set, so the next doInit restores it.
				iop.putBoolean("AUTOLOGIN", AccountController.autoLogin);
			}else{
				Util.makeToast(mInstance, getString(R.string.user_set_auto_hint), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lay_find:
			// The find and phone rows call switchViews with the same code, 167772176; only the
			// string "1" or "2" differs.
			switchViews(167772176,
					null, new String[] {"1"});
			
			break;
		case R.id.lay_phone_set:
			this.switchViews(167772176,
					null, new String[] {"2"});
			break;
		// Closes this settings screen.
		case R.id.btn001:
			finish();
			break;
		default:	
			break;
		}
	}
}
