/*
 * Photo download callback with result flag, file name, index and the image as both Bitmap and
 * Drawable.
 */
package cn.com.zenlevik.android.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface PhotoDownLoadListener
{
	public void PhotoGetEvent(boolean result,String fileName,int index,Bitmap bitmap,Drawable drawable);
}
