/*
 * Callbacks reporting the outcomes of photo list, removal and change operations.
 */
package cn.com.zenlevik.android.interfaces;

public interface PhotoManageListener
{
	public void PhotoListEvent(boolean result);

	public void PhotoRemovedEvent(boolean removed);

	public void PhotoChangedEvent(boolean result);
}
