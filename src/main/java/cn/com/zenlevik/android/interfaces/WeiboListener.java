/*
 * Weibo callbacks for a sent post with its type, note id and state, and for bind info and bind
 * confirmation with name and phone.
 */
package cn.com.zenlevik.android.interfaces;

public interface WeiboListener
{

	public void WeiboSent(boolean result, int weiboType, int noteId, int state);

	public void WeiboBindInfo(boolean result, int weiboType, String bindName, String phone);

	public void WeiboBindConfirm(boolean result, int type, String bindName, String phone);
}
