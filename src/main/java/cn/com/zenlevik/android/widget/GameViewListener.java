/*
 * Callbacks from GameView for surface creation and destruction, game start and stop, and each loop
 * tick.
 */
package cn.com.zenlevik.android.widget;

// 游戏状态改变接口，由GameView在相应状态变化时调用
public interface GameViewListener {
     public void GameViewCreated();// gameview创建后
     public void GameViewDestroyed();// gameview注销前

     public void GameLogicStart();// 游戏开始时调用
     public void GameLogicStop();// 游戏停止时调用
     public void GameLogicRunning();// 游戏运行中，在逻辑线程里循环调用
}
