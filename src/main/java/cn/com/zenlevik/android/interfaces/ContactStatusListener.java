package cn.com.zenlevik.android.interfaces;

public interface ContactStatusListener
{
	/**
	 * 获取联系人状态
	 * @param status 状态
	 */
	public void ContactStatusGe(boolean status,String id);
	
}
