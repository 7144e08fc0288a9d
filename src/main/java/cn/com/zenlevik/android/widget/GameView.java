/*
 * A SurfaceView that runs a game loop on its own thread and passes surface and loop events to a
 * GameViewListener. GameStart sets isRunning, starts the thread and calls GameLogicStart; the
 * thread then calls GameLogicRunning about every 10 ms while isRunning stays true. GameStop or
 * surfaceDestroyed clears the flag, so the loop exits after its current tick. Subclasses draw
 * through CanvasLock and CanvasUnlock, which keep at most one locked canvas in the canvas field.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 游戏开发和绘图等工作
 * <br> 1.调用 SetGameViewLister方法，设置事件处理
 * <br> 2.调用GameStart方法启动游戏逻辑线程，调用GameStop方法停止
 * <br> 3.GameLogicRunning 在游戏逻辑线程里循环调用
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
     /**
      * Written on the UI thread by GameStart, GameStop and surfaceDestroyed, and read by the loop
      * thread to decide when to exit.
      */
     private boolean isRunning = false;// 是否在运行中
     private GameViewListener listener = null;// 事件处理

     private Thread thread;
     private Canvas canvas =null;
     private SurfaceHolder holder=null;

     public GameView(Context context) {
          super(context);
          // Registering here is what makes surfaceCreated and surfaceDestroyed reach this view.
          holder=getHolder();
          holder.addCallback(this);
     }

     // 设置事件处理
     public void SetGameViewLister(GameViewListener listener) {
          this.listener = listener;

     }

     // 游戏是否运行
     public boolean isGameRunning() {
          return isRunning;
     }

     // 运行游戏
     public void GameStart() {
          // A second GameStart while running does nothing, so there is only one loop thread and
          // one GameLogicStart per run.
          if (isRunning == false) {
               isRunning = true;

               thread = new Thread(this);
               thread.start();

               // The thread is already started, so GameLogicRunning may run before GameLogicStart
               // returns.
               if (listener != null) {
                    // 游戏开始，开始新的逻辑设置
                    listener.GameLogicStart();

               }
          }

     }

     // 停止游戏
     public void GameStop() {
          // 停止游戏
          isRunning = false;

          // 游戏暂停，游戏逻辑暂停设置
          if (listener != null)
               listener.GameLogicStop();
     }

     @Override
     public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

     }

     @Override
     public void surfaceCreated(SurfaceHolder holder) {
          if (listener != null)
               listener.GameViewCreated();
     }

     @Override
     public void surfaceDestroyed(SurfaceHolder holder) {
          // 停止游戏
          isRunning = false;

          // 游戏销毁之前，重置游戏逻辑
          if (listener != null)
               listener.GameViewDestroyed();
     }

     // 游戏逻辑
     @Override
     public void run() {

          while (isRunning) {

               if (listener != null) {

                    listener.GameLogicRunning();
               }

               try {
                    // Any exception from the sleep, interruption included, is swallowed; only
                    // clearing isRunning ends the loop.
                    Thread.sleep(10);
               } catch (Exception e) {
               }
          }
     }

     // CanvasLock 先释放之前的canvas，再锁定并获取新的canvas
     protected Canvas CanvasLock() {
          // Posting any still-held canvas first means two CanvasLock calls in a row show the first
          // frame instead of leaving the holder locked.
          CanvasUnlock();
          canvas = holder.lockCanvas();
          return canvas;
     }

     // CanvasUnlock释放
     protected void CanvasUnlock() {
          // With nothing locked this is a no-op, and clearing the field stops the same canvas
          // being posted twice.
          if (canvas != null) {
               holder.unlockCanvasAndPost(canvas);
               canvas = null;
          }
     }

}
