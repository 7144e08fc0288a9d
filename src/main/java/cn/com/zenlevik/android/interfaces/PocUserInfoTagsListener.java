/*
 * Callbacks extending Listener that return hobby, trade and university tag arrays, each with a
 * result flag.
 */
package cn.com.zenlevik.android.interfaces;

public interface PocUserInfoTagsListener extends Listener
{
	public void UserInfoTagsHobby(boolean result,String[] tag);
	
	public void UserInfoTagsTrade(boolean result,String[] tag);
	
	public void UserInfoTagsUniversitySearch(boolean result, String[] tag);
}
