/*
 * Game callbacks: one for a game result with its code, result value and game, and one for a game
 * notification.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Game;

/**
 * 游戏相关回调接口
 */
public interface GameListener {
	public void eventGame(int gameCode,int result,Game game);
	public void eventGameNotifier(Game game);
}
