/*
 * Receives MyImageView photo results together with the parameter given to PhotoListenerSet.
 */
package cn.com.zenlevik.android.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * MyImageView图片处理通知接口<br>
 * 通过MyImageView.PhotoListenerSet设置，图片获取后被调用<br>
 */
public interface MyImageViewListener {
     public void PhotoGetEvent(Object o, String photoId, int size, Bitmap photo, Drawable photoDrawable);
}
