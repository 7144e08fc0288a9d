/*
 * Callbacks returning the user's own photo hits and the top photo hits, each with a result flag.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.ResPhoto;

import java.util.List;

public interface PhotoHitListener
{
	public void PhotoHitMineEvent(boolean result, List<ResPhoto> photos);

	public void PhotoHitTopEvent(boolean result, List<ResPhoto> topPhotos);
}
