/*
 * An ImageView that shows a photo fetched by id and size through ResPhotoController, as foreground
 * or background depending on isBgImg. PhotoSet stores id, size and default resource and shows
 * whatever PhotoGet returns at once; imageViewListener is passed along so later results come back
 * through PhotoGetEvent. That callback applies only results matching the current id and size, then
 * forwards them with listenerParam to the MyImageViewListener. setImage falls back to
 * defaultResId, or clears the image, when no drawable is given.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.interfaces.PhotoDownLoadListener;

/**
 * ImageView准备类
 * <br>
 * 在需要使用ImageView的图片的地方使用。<br>
 * 1、 定义该类 MyImageView photopic = null;<br>
 * 2、 创建该类 photopic =(MyImageView) findViewById(ResourceId);<br>
 * 3、 在需要获取图片的地方，用户自定义的代码里调用PhotoSet方法，原图>小图>默认图。如果只需要使用小图或默认图， <br>
 * PhotoSet的photoSize参数另行设置为小图或默认图<br>
 */
public class MyImageView extends ImageView {

     private boolean isBgImg = false;
     private String photoId = "";// 图片编码
     private int photoSize = 0;// 图片尺寸
     private int defaultResId = 0;// 默认头像
     private MyImageViewListener listener = null;// 事件处理
     private Object listenerParam = null;
     private PhotoDownLoadListener imageViewListener = new PhotoDownLoadListener() {

          @Override
          public void PhotoGetEvent(boolean isOK, String photoId, int size, Bitmap photo, Drawable photoDrawable){
               try {
                    // Results for an earlier request are dropped: after PhotoSet("a", 180) then
                    // PhotoSet("b", 180), a late result for "a" changes nothing.
                    if (photoId.equals(MyImageView.this.photoId) == true && size == MyImageView.this.photoSize) {

                         // A failed result leaves the image as it is but is still forwarded to the
                         // listener.
                         if (isOK) {
                              setImage(photoDrawable);
                         }
                         // 通知AP图片处理
                         if (listener != null) {
                              listener.PhotoGetEvent(listenerParam, photoId, size, photo, photoDrawable);
                         }
                    }
               } catch (Exception ex) {
                    Log.e(MyImageView.class, "Exception MyImage---PhotoGetEvent error[" + ex.toString() + "]");
               }
          }
     };

     public MyImageView(Context context) {
          super(context);
     }

     public MyImageView(Context context, AttributeSet attrs) {
          super(context, attrs);
     }

     public MyImageView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
     }

     /***
      * 设置是否作为背景图显示
      * 
      * @param bgImg
      *            true 背景图，false 前景图
      */
     public void setBgImg(boolean bgImg) {
          isBgImg = bgImg;
     }

     // 设置图片或默认
     private boolean setImage(Drawable _drapic) {
          // The result is true only when a real drawable was set; a defaultResId above 0 counts as
          // having a default, otherwise the image or background is cleared.
          boolean ret = false;
          if (_drapic != null) {
               ret = true;

               if (!isBgImg) {
                    // 设置非背景图
                    setImageDrawable(_drapic);
               } else {
                    // 设置背景图
                    setBackgroundDrawable(_drapic);
               }

          } else {
               // 获取不到真实图片时，设置默认图
               if (defaultResId > 0) {
                    if (!isBgImg) {
                         // 设置非背景图
                         setImageResource(defaultResId);
                    } else {
                         // 设置背景图
                         setBackgroundResource(defaultResId);
                    }
               } else {
                    if (!isBgImg) {
                         // 设置非背景图
                         setImageDrawable(null);
                    } else {
                         // 设置背景图
                         setBackgroundDrawable(null);
                    }
               }

          }

          return ret;
     }

     // 图片处理通知，在其他界面的其他图片获取处理时，可调用
     public void PhotoListenerSet(MyImageViewListener listener, Object listenerParam) {
          // listenerParam is passed back unchanged as the first argument of every forwarded event.
          this.listener = listener;
          this.listenerParam = listenerParam;
     }

     // 设置编码、尺寸、以及默认图片资源的id
     // 1、先获取缩略图，找不到真实缩略图时，设置默认图，
     // 2、然后当尺寸需要原图时，获取原图，找到真实原图替换之前设置的图，并返回true
     public boolean PhotoSet(String _photoId, int _photoSize, int _defaultResId) {
          boolean ret = false;

          // 图片编码
          photoId = _photoId;

          // 图片尺寸
          photoSize = _photoSize;
          // 默认图片资源的id
          defaultResId = _defaultResId;

          // photoSize is already the original size here, so later callbacks for the 180 size do
          // not match and are ignored; only the original size result is applied.
          if (_photoSize == ResPhotoController.PHOTO_SIZE_ORIGINAL) {
               // 图缩略图获取
               Drawable _drapic = ResPhotoController.PhotoGet(imageViewListener, _photoId, 180);

               // 获取不到真实图片时，设置默认图
               setImage(_drapic);

               // 获取原图
               Drawable _drablogo = ResPhotoController.PhotoGet(imageViewListener, _photoId, ResPhotoController.PHOTO_SIZE_ORIGINAL);

               // ret becomes true only when the original came back at once, replacing the
               // thumbnail set just before.
               if (_drablogo != null) {
                    ret = true;// 获取到原图
                    // 设置原图
                    setImage(_drablogo);
               }
          } else {
               // 获取图片
               Drawable _drablogo = ResPhotoController.PhotoGet(imageViewListener, _photoId, 180);

               // 获取不到真实图片时，设置默认图
               ret = setImage(_drablogo);

          }

          return ret;
     }

     @Override
     public void draw(Canvas canvas) {
          try {
               super.draw(canvas);
          } catch (Exception ex) {
               Log.e(MyImageView.class, "Exception MyImage---draw[" + ex.toString() + "]");

          }

     }

     @Override
     protected void onDraw(Canvas canvas) {
          try {
               super.onDraw(canvas);
          } catch (Exception ex) {
               // After a drawing failure the image falls back to the default or is cleared, so
               // later draws do not use the same drawable.
               Log.e(MyImageView.class, "Exception MyImage---OnDrawError[" + ex.toString() + "]");
               // 如果异常时，直接null
               setImage(null);
          }

     }

}
