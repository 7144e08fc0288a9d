/*
 * Callback for setting a referer, with an int result and the contact.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Contact;

public interface PocUserInfoRefererListener
{
	public void UserInfoSetReferer(int result,Contact contact);
}
