/*
 * Callback carrying an int result for a version update check.
 */
package cn.com.zenlevik.android.interfaces;

public interface VersionCheck
{
	public void UserVersionUpdate(int result);
}
