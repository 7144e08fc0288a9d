/*
 * Callback reporting a view change as an int.
 */
package cn.com.zenlevik.android.interfaces;

/**
 * 监听
 */
public interface OnViewChangeListener
{
	public void OnViewChange(int view);
}
