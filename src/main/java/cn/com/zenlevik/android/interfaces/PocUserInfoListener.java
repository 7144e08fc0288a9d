/*
 * Account callbacks extending Listener: login, logout, registration, profile updates and
 * phone-number flows. Some report a boolean and others an int result.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Contact;

public interface PocUserInfoListener extends Listener
{
	public void UserInfoUpdateEvent(boolean result,Contact contact);
	
	public void UserInfoGetEvent(Contact contact);
	
	public void UserInfoRegisterByPhoneNumber(int xrs,String result);
	
	/**
	 * Returns the recovered account names as an array alongside the result code.
	 */
	public void UserInfoGetbackAccountByPhoneNumber(int result,String[] accounts);
	
	public void UserInfoGenerateTempCodeByPhoneNumber(boolean result);
	
	public void UserInfoUpdatePhoneNum(boolean result);
	
	public void UserInfoSetPassword(boolean result);
	
	public void UserInfoAccountCheck(boolean result,Object result2);
	
	public void UserLoginEvent(int result);

	/**
	 * 注销回调
	 */
	public void UserUnregisterEvent();
	
	public void UserLogoutEvent(boolean result);
	
	public void UserRegisterEvent(boolean result,Contact contact,String invitePromotert);
}
