/*
 * Notifies, on the drawing thread, that all frames have played.
 */
package cn.com.zenlevik.android.widget;

/**
 * 多帧图片绘制控件Listener类
 */
public interface MpngViewListener {
     public void MpngViewShowFinished();// 多帧图片播放完毕时调用，之后控件自行调用MpngRelease
}
