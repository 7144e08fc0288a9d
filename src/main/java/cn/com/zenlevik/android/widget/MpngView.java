/*
 * Plays a frame animation cut from one combined PNG. MpngShow reads a raw resource whose first
 * four bytes give frame width, height, count and delay, restores the PNG header and decodes the
 * bitmap. A DrawThread crops frames in row order into drawFrame and messages drawHandler, which
 * invalidates the view on the UI thread. onDraw paints drawFrame and sets drawReady, which lets
 * the thread make the next frame. After the last frame the thread notifies the listener and calls
 * MpngRelease, which stops the loop and recycles both bitmaps.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zenlevik.android.common.Log;

import java.io.InputStream;

/**
 * 多帧图片绘制控件 <br> 把多帧png图片合并为一张，逐帧裁出显示， <br> 一个图片的拼装和显示步骤统一如下： <br>
 * 1、 创建MpngView <br> 2、 设置显示监听器，可选 <br>
 * 3、 设置显示 MpngShow <br> 4、 图片显示结束后MpngViewShowFinished会被调用，然后释放 MpngRelease
 */
public class MpngView extends View {
     // 标准PNG文件头的前4个字节
     private static final byte[] PNG_STANDARD_HEADER = { (byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47};
     // 每一帧之间的显示时间间隔
     private static final int TIME_INTERVAL = 100;

     // 每一帧的宽
     private int frameWidth = 0;
     // 每一帧的高
     private int frameHeight = 0;
     // 合成图里每一帧的总帧数
     private int frameCount = 0;
     // 合成图里每一行的帧数
     private int matrixWidth = 0;
     // 每一帧之间的显示时间间隔 frameTimeInterval = byte[3] * TIME_INTERVAL；
     private int frameTimeInterval = TIME_INTERVAL;

     // 多帧合成图格式
     // 图片素材的头4字节标识图片属性
     // 第0个字节是合成图里每一帧的宽，单位是像素
     // 第1个字节是合成图里每一帧的高，单位是像素
     // 第2个字节是合成图里每一帧的总帧数
     // 第3个字节是每一帧之间的显示时间间隔 frameTimeInterval = byte[3] * TIME_INTERVAL；
     // 解码前这4个字节被替换为png头标识0x89 0x50 0x4E 0x47
     // 第4字节开始是普通的png图片数据
     Bitmap bitmap = null;

     /** 显示控制变量：是否显示 */
     private boolean isRun = false;
     /** 将要显示的帧图缓存 */
     private Bitmap drawFrame = null;
     /** 将要显示的帧数 */
     private int drawFrameCount = 0;
     /** 显示执行线程 */
     private volatile DrawThread drawThread = null;
     /** 上一帧显示完毕变量，true为准备好了显示下一帧 */
     private boolean drawReady = false;

     // thread中使用Handler向主UI界面发消息
     // 在处理一个消息时，在handleMessage函数中可获取该消息的内容。比如利用message.arg1获取消息的arg1参数、message.obj可以获取消息的obj参数等
     // 所以扩展方式如下： 在发送消息时，比如 handler.sendMessage(handler.obtainMessage(what,arg1,arg2,obj));
     // 则此时handler发的消息what=what,arg1=arg1,arg2=arg2 , obj=obj
     private Handler drawHandler = new Handler() {
          // The no-argument Handler binds to the looper of the thread that built the view, so
          // DrawThread asks for a redraw without touching the view directly.
          public void handleMessage(Message message) {
               // 重画本控件
               MpngView.this.invalidate();

          }
     };

     // 事件处理
     private MpngViewListener listener = null;

     public MpngView(Context context) {
          super(context);
     }

     public MpngView(Context context, AttributeSet attrs) {
          this(context, attrs, 0);
     }

     public MpngView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
     }

     // 设置监听器
     public void SetListener(MpngViewListener listener) {
          this.listener = listener;
     }

     /**
      * 显示一个多帧png图
      * 
      * @param ResId
      */
     public void MpngShow(int ResId) {
          Log.e(MpngView.class, "MpngShow");
          // The old animation is released first, and the 200 ms pause gives its thread time to see
          // isRun false and exit before the fields are reused.
          if (isRun) {
               // 先调用释放
               MpngRelease();
               // 等待个时间
               SystemClock.sleep(200);
          }
          // Any read or decode failure is swallowed; bitmap then stays null and no thread is
          // started.
          try {
               InputStream in = this.getResources().openRawResource(ResId);
               int length = in.available();
               byte[] bd = new byte[length];
               in.read(bd);
               // The four metadata bytes are read before being overwritten, so at least one byte
               // of image data must follow them.
               if (bd.length > 4) {
                    // 前两个字节是用来描述每一帧PNG的尺寸
                    // 这仅仅影响在显示的时候把这一帧从合成帧上“抠出”来用
                    int bd_0 = (int) (bd[0] & 0xFF);
                    // 获取每一帧的宽
                    frameWidth = bd_0;
                    int bd_1 = (int) (bd[1] & 0xFF);
                    // 获取每一帧的高
                    frameHeight = bd_1;
                    // 第2个字节是合成图里每一帧的总帧数
                    int bd_2 = (int) (bd[2] & 0xFF);
                    frameCount = bd_2;
                    // 第3个字节是每一帧之间的显示时间间隔
                    int bd_3 = (int) (bd[3] & 0xFF);
                    // For example a byte value of 5 gives 5 * 100 = 500 ms between frames, and 0
                    // gives no wait.
                    frameTimeInterval = bd_3 * TIME_INTERVAL;
                    // Putting the PNG signature back lets BitmapFactory decode the array as an
                    // ordinary PNG.
                    bd[0] = PNG_STANDARD_HEADER[0];
                    bd[1] = PNG_STANDARD_HEADER[1];
                    bd[2] = PNG_STANDARD_HEADER[2];
                    bd[3] = PNG_STANDARD_HEADER[3];
                    // 转换图片
                    bitmap = BitmapFactory.decodeByteArray(bd, 0, length);
               }
               in.close();
          } catch (Exception ignored) {
          }
          // 如果图片获取到了，则启动绘图线程
          if (bitmap != null) {
               // 每一帧都为同一宽度
               // 从左到右、从上到下，以行为单位预置每一帧
               matrixWidth = bitmap.getWidth() / frameWidth;
               // isRun and drawReady are set before start because the loop checks them at once, so
               // the first frame is cut without waiting for an onDraw.
               isRun = true;
               // 等待下一帧显示，在onDraw里重置
               drawReady = true;
               // 开启绘图线程
               drawThread = new DrawThread();
               // The loop also requires drawThread == this, so a thread that has been replaced
               // stops by itself.
               drawThread.start();
          }
     }

     // 释放
     public void MpngRelease() {
          Log.e(MpngView.class, "MpngRelease");
          // 停止绘图
          isRun = false;
          // Nulling drawThread ends the running loop through its drawThread == this check even if
          // it has not yet seen isRun false.
          drawThread = null;
          // 停止后，绘图为零
          drawFrameCount = 0;
          // 从内存中释放多帧图缓存
          if (drawFrame != null) {
               drawFrame.recycle();
               drawFrame = null;
          }
          // 从内存中释放合成帧数据
          if (bitmap != null) {
               bitmap.recycle();
               bitmap = null;
          }
     }

     @Override
     public void draw(Canvas canvas) {
          // Exceptions during drawing are swallowed, so a failed frame is skipped instead of
          // ending the view.
          try {
               super.draw(canvas);
          } catch (Exception e) {

          }
     }

     @Override
     protected void onDraw(Canvas canvas) {
          super.onDraw(canvas);

          // drawFrame is painted only while running and may be null if the crop failed; drawReady
          // is set after every onDraw, running or not, which signals DrawThread that the posted
          // frame was shown.
          if (isRun) {
               try {
                    // 取得画布当前的保存层数
                    int i = canvas.getSaveCount();
                    // 保存画布，准备操作
                    canvas.save();
                    // 平移画布
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    if (drawFrame != null) {
                         // 把当前帧图画在画布上
                         canvas.drawBitmap(drawFrame, 0, 0, null);
                    }
                    // 还原画布
                    canvas.restoreToCount(i);
               } catch (Exception e) {
               }
               Log.e(MpngView.class, "onDraw");

          }
          // 上一帧显示完毕，等待
          drawReady = true;

     }

     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          // Size is one frame plus padding, raised to the suggested minimum, then fitted to the
          // spec; e.g. a 64 px frame with 4 px padding each side gives 72, cut to 50 under an
          // at-most 50 spec. Before MpngShow the frame size is 0, so only padding counts.
          final int pleft = getPaddingLeft();
          final int pright = getPaddingRight();
          final int ptop = getPaddingTop();
          final int pbottom = getPaddingBottom();
          int w = frameWidth;
          int h = frameHeight;
          w += pleft + pright;
          h += ptop + pbottom;
          // 实际宽高与预设的最小宽高，取较大值
          w = Math.max(w, getSuggestedMinimumWidth());
          h = Math.max(h, getSuggestedMinimumHeight());
          // 返回控件的宽高，不要超过父类的最大值
          int widthSize = resolveSize(w, widthMeasureSpec);
          int heightSize = resolveSize(h, heightMeasureSpec);
          setMeasuredDimension(widthSize, heightSize);
     }

     /** 显示控件执行线程 */
     private class DrawThread extends Thread {
          @Override
          public void run() {
               // 执行显示图片的主循环（一帧一帧的把每一帧从素材图中扣下，显示出来）
               // 每帧之间按间隔时间睡眠
               while (isRun && drawThread == this) {
                    // Without drawReady the thread only sleeps, so it never cuts a new frame
                    // before the last one reached onDraw.
                    if (drawReady) {
                         if (drawFrameCount < frameCount) {
                              // 销毁以前的图
                              if (drawFrame != null) {
                                   // The previous crop is recycled before a new one is made, so
                                   // only one frame bitmap is held at a time.
                                   drawFrame.recycle();
                                   drawFrame = null;
                              }
                              // 计算图的位置
                              int y = (drawFrameCount / matrixWidth) * frameHeight;
                              // Frames run left to right, row by row; e.g. a 256 px wide bitmap
                              // with 64 px frames gives matrixWidth 4, so frame 5 sits at x = 64,
                              // y = frameHeight.
                              int x = (drawFrameCount % matrixWidth) * frameWidth;
                              Log.e(MpngView.class, "thread drawFrameCount=" + drawFrameCount + " x=" + x + " y=" + y);
                              // 取图
                              try {
                                   // These checks are repeated because MpngRelease can run on the
                                   // UI thread and recycle bitmap after the loop test.
                                   if (isRun && bitmap != null && bitmap.isRecycled() == false) {
                                        drawFrame = Bitmap.createBitmap(bitmap, x, y, frameWidth, frameHeight);
                                   }
                              } catch (Exception e) {
                                   Log.e(MpngView.class, "DrawThread  Exception" + e.toString());
                              }
                              // 通知绘图
                              if (isRun && drawHandler != null) {
                                   // 等待本次显示
                                   drawReady = false;
                                   // drawReady is cleared just before this, so the thread waits
                                   // until this frame's onDraw has run.
                                   drawHandler.sendMessage(drawHandler.obtainMessage());
                              }
                              // 增加绘图帧数
                              drawFrameCount++;
                         } else {
                              // 如果帧图已经播完
                              if (listener != null) {
                                   // Called on DrawThread, not the UI thread, and before the
                                   // bitmaps are released.
                                   listener.MpngViewShowFinished();
                              }
                              // 停止绘图，释放资源
                              MpngRelease();
                              return;
                         }
                    }
                    // Breaking here skips the sleep once a release has happened.
                    if (isRun == false) {
                         break;
                    }
                    // 间隔一定的时间 等待下一帧开始显示
                    SystemClock.sleep(frameTimeInterval);
               }
          }
     }

}
