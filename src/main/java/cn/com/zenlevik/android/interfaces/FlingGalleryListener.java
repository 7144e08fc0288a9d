package cn.com.zenlevik.android.interfaces;

public interface FlingGalleryListener
{
	/**
	 * FlingGallery照片位置变化时的回调接口
	 * @param count 位置计数
	 */
	public void postionChanged(int count);
}
