/*
 * Callback for a disturb setting, given as a type and key.
 */
package cn.com.zenlevik.android.interfaces;

public interface PocUserSettingListener
{
	public void SettingDistrub(int type,int key);
}
