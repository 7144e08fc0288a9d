/*
 * Keeps one static state machine for an in-room lottery shake game and turns server events into
 * mode changes, sounds and listener callbacks. The event* methods take server replies and notices,
 * update the shared Game model and gameMode, and start or stop a one-second heartbeat Handler. The
 * UI-facing methods (GameLaunch, GameJoinAccept, GameReportPro and others) send requests through
 * PocEngine. Each heartbeat tick and most transitions end in GameMode(), which plays the sound for
 * the current mode and passes mode, remaining seconds and model to the listener. GameRoomBegin
 * must run first, since most other calls use gameData without a null check.
 */
package cn.com.zenlevik.android.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.GameSoundManager;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructGame;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Game;
import cn.com.zenlevik.android.entity.GamePlayer;
import cn.com.zenlevik.android.interfaces.GameListener;

import java.util.ArrayList;

public class GameController {

	public static final int GAME_MODE_LAUNCH = 0;  // 发起模式
	public static final int GAME_MODE_JOIN = 1;    // 加入模式
	public static final int GAME_MODE_WAITING = 2; // 等待开始 
	public static final int GAME_MODE_STARTING = 3;// 倒计时开始（3，2，1）
	public static final int GAME_MODE_PLAYING = 4; // 摇奖中 
	public static final int GAME_MODE_OVER = 5;    // 摇奖结束结果未知
	public static final int GAME_MODE_OVER_RESULT = 6;// 摇奖结束，结果已知
	public static final int GAME_MODE_ERROR = 7;   // 发生错误 not use
	
	/**
	 * Receives every GameMode() report and the join notices; while it is null, reports are
	 * dropped.
	 */
	private static GameListener gameListener = null;
	
	private static Game gameData = null;// 数据模型
	
	/**
	 * One of the GAME_MODE_* values; eventGameJoinDown relies on their numeric order, so modes
	 * below STARTING still accept join notices.
	 */
	private static int gameMode = GAME_MODE_LAUNCH;
	/**
	 * Latest progress from GameReportPro, sent to the server on each PLAYING tick; reset to 0 at
	 * each new round.
	 */
	private static int gameProgressUp = 0; // 摇奖进度
	/**
	 * Round length from the server; 0 means no round timer is known yet, which lets eventGameGPro
	 * take the timer from a progress notice.
	 */
	private static int gamePlayingDuration = 0; // 摇奖持续时间，单位秒
	/**
	 * Keeps the looping waiting sound from being restarted on every tick.
	 */
	private static boolean gameWaitingSoundPlaying = false; // 等待游戏开始，是否播放了背景声

	/**************************** 摇奖心跳处理 begin ******************************/
	private static final int GAME_HEARTBIT_WAITING_ID = 1;  // 等待用户介入心跳事件
	private static final int GAME_HEARTBIT_STARTING_ID = 2; // 等待游戏开始心跳事件
	private static final int GAME_HEARTBIT_PLAYING_ID = 3;  // 摇奖中
	private static final int GAME_HEARTBIT_WAITING_EXCEPTION_ID = 4;// 呈现等待事件发生错误心跳
	private static final int GAME_HEARTBIT_PLAYING_EXCEPTION_ID = 5;// 正常摇奖过程中发生错误的容错心跳
	
	private static final int GAME_HEARTBIT_STARTING_TIME = 3; // 倒计时开始（3，2，1）
	private static final int GAME_HEARTBIT_INTERVAL = 1000; // 心跳的间隔
	private static final int GAME_HEARTBIT_WAITING_EXCEPTION_TIME = 10; // 呈现等待事件发生错误心跳
	private static final int GAME_HEARTBIT_PLAYING_EXCEPTION_TIME = 6; // 正常摇奖过程中发生错误的容错心跳时间
	
	/**
	 * The message what of the pending heartbeat; removal and terminate only target this id.
	 */
	private static int gameHeartbitId = GAME_HEARTBIT_WAITING_ID; // 心跳定时器的ID，唯一
	/**
	 * Seconds left for the counting heartbeat; the exception heartbeats leave it unchanged.
	 */
	private static int gameHeartbitDuration = 0; // 发生延迟的时间，单位：秒，每间隔1000ms减少1，到0时，做相应处理
	/**
	 * Messages run on the Looper of the thread that first initialises this class. arg1 0 marks a
	 * counting tick posted by GameHeartbit, arg1 1 a single delayed timeout posted by
	 * GameHeartbitException.
	 */
	private static Handler gameHeartbit = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			int event = msg.what;
			int type = msg.arg1;
			
			Log.i(GameController.class, "gameHeartbit BEGIN: event = " + event + " type = " + type);
			
			if(type == 0)// 函数变量的事件
			{
				// Example: GameHeartbit(STARTING, 3) gives ticks at 1 s and 2 s that leave 2 and 1
				// and post again; the tick at 3 s reaches 0 and calls the timeout handler instead.
				gameHeartbitDuration --;
				if(gameHeartbitDuration <= 0)//持续时间到了
				{
					GameHeartbitTimeoutHandle(event);
				}
				else// 正常计时
				{
					GameHeartbit(event, gameHeartbitDuration);
				}
			}
			else if(type == 1)// 功能异常事件,超过系统最大时间，处理的超时流程
			{
				// The exception delay already covered the whole wait, so the timeout runs at once
				// without touching the duration.
				GameHeartbitTimeoutHandle(event);
			}
			
			// Runs after the timeout handling, so a timeout that switches mode is reported with
			// the new mode and its fresh duration.
			GameMode();
			
			Log.i(GameController.class,"gameHeartbit END: event = " + event + " type = " + type);
		}
	};
	/**************************** 摇奖心跳处理 end ******************************/
	
	public static void setListener(GameListener listener) {
		gameListener = listener;
	}
	/**
	 * 初次开始进入聊天室调用
	 */
	public static void GameRoomBegin(String roomid) 
	{
		// Mode 0 is GAME_MODE_LAUNCH. The heartbeat is not touched here; GameRoomEnd stops it.
		gameMode = 0;
		gameData = new Game();
		gameData.setRoomid(roomid);
		// An empty string makes getGameInfo fall back to the default info text.
		gameData.setInfo(getGameInfo(""));
		
		gamePlayingDuration = 0;
		gameWaitingSoundPlaying = false;
		gameProgressUp = 0; // 摇奖进度
	}

	/**
	 * 退出聊天室调用
	 */
	public static void GameRoomEnd() {
		// Removes only the pending message of the current heartbeat id; mode and model are kept.
		GameHeartbitTerminate();
	}

	public static String getRoomId() {
		// Gives an empty string until GameRoomBegin has created the model.
		return (gameData != null) ? gameData.getRoomid() : "";
	}

	public static Game GameData() {
		return gameData;
	}

	public static int GameModeGet() {
		return gameMode;
	}
	
	/**
	 * Does the side effect for the current mode, then reports mode, remaining heartbeat seconds
	 * and model to the listener. It runs on every heartbeat tick as well as after each transition,
	 * so each branch must stand being run once per second.
	 */
	public static void GameMode() {
		switch (gameMode) {
		case GAME_MODE_LAUNCH:
			break;
		case GAME_MODE_JOIN:
			break;
		case GAME_MODE_WAITING:
			// 等待用户开始游戏时显示的信息和待机音乐
			gameData.setInfo(Util.getString(R.string.game_robegg_default_wait_info));
			// 放等待音乐
			if (gameWaitingSoundPlaying == false
					&& gameHeartbitId != GAME_HEARTBIT_WAITING_EXCEPTION_ID) 
			{
				// Skipped while the waiting-exception timeout is pending, so the sound does not
				// start again after the wait count has ended.
				Log.d(GameController.class, "GAME_MODE_WAITING sound play!!");
				if (GameSoundManager.soundPlay(4, -1)) {
					gameWaitingSoundPlaying = true;
				}
			}
			// Duration 1 is the last counting tick of the wait; afterwards the exception id set by
			// the timeout blocks the restart above.
			if (gameHeartbitDuration == 1)// 等待中的心跳只有1秒的时候停止背景音
			{
				// 停止当前正在播放的摇奖背景音乐
				GameSoundManager.soundStop(4);
				gameWaitingSoundPlaying = false;
			}
			break;
		case GAME_MODE_STARTING:
			Log.d(GameController.class, String.format(
					"GAME_MODE_STARTING gameHeartbitDuration=[%d]",
					gameHeartbitDuration));
			// Runs with duration 3, 2 and 1 during the countdown (first from eventGameGStart, then
			// from two ticks), so sound 0 plays twice and sound 1 once on the last second.
			if (gameHeartbitDuration == 1) {
				Log.i(GameController.class, "GAME_MODE_STARTING THREE ");
				GameSoundManager.soundPlay(1, 0);
			} else {
				Log.i(GameController.class, "GAME_MODE_STARTING ONE ");
				GameSoundManager.soundPlay(0, 0);
			}
			break;
		case GAME_MODE_PLAYING:
			// 需要向服务器汇报进度
			if (gameData.isImPlayer() && !Util.isEmpty(gameData.getRoomid())) {
				// Progress goes out once per playing tick, only for a player with a room id.
				PocEngine.serviceGameReportPro(gameData.getRoomid(), gameProgressUp);
			}
			break;
		case GAME_MODE_OVER: {
			if (gameData != null) {
				// The user won when their id equals the winner id; a player who won hears sound 3
				// when the gold egg count is positive, otherwise sound 2, and everyone else hears
				// sound 5.
				boolean isWin = (DataSet.getInstance().getMyIpocId()
						.equals(gameData.getgWin()) ? true : false);// 当前用户是否是中奖者
				// 参与游戏且中奖
				if (gameData.isImPlayer() && isWin) {
					// 是否中了大奖
					if (gameData.getgGoldEgg() > 0)// 金蛋
					{
						// 播放中大奖的背景音乐
						GameSoundManager.soundPlay(3, 0);
					} else {
						// 播放中奖背景音乐
						if (isWin) {
							GameSoundManager.soundPlay(2, 0);
						}
					}
				} else {
					// 播放未中奖背景音乐
					GameSoundManager.soundPlay(5, 0);
				}
			} else {
				// With no model, the listener is not called.
				return;
			}
			break;
		}
		default:
			break;
		}

		Log.i(GameController.class, "GameMode = " + gameMode);
		if (gameListener != null) {
			gameListener.eventGame(gameMode, gameHeartbitDuration, gameData);
		}
	}

	private static String getGameInfo(String info) {
		// Falls back to the default text when the server info is empty as judged by Util.isEmpty.
		return Util.isEmpty(info) ? Util
				.getString(R.string.game_robegg_default_info) : info;
	}

	private static String getGameErrorInfo(String error) {
		return Util.isEmpty(error) ? Util
				.getString(R.string.game_robegg_default_error) : error;
	}
	
	/**
	 * Clearing the flag lets a screen reopened in WAITING start the waiting sound again on the
	 * immediate report.
	 */
	public static void GameOpen(GameListener listener) 
	{
		// 等待游戏声音还未播放
		gameWaitingSoundPlaying = false;

		setListener(listener);
		GameMode();
	}

	/**
	 * 界面停止时调用
	 */
	public static void GameClose() 
	{
		setListener(null);
		// After a finished round the model is replaced but the room id is kept, so the next
		// GameLaunch can start from LAUNCH; a pending join offer becomes WAITING when the screen
		// closes.
		if (gameMode == GAME_MODE_OVER || gameMode == GAME_MODE_OVER_RESULT) {
			// 重置状态
			String roomid = gameData.getRoomid();
			gameData = new Game();
			gameData.setRoomid(roomid);
			gameMode = GAME_MODE_LAUNCH;

			// 游戏回合结束
			gamePlayingDuration = 0;
		} else if (gameMode == GAME_MODE_JOIN) { // 收到游戏发起通知后界面关闭，转入等待
			gameMode = GAME_MODE_WAITING;
		}
		// 开启游戏背景音的状态下， 停止游戏背景音
		if (gameWaitingSoundPlaying) {
			// Stops the waiting sound only when this controller started it.
			GameSoundManager.soundStop(4); // 停止当前正在播放的等待游戏开始背景音乐
		}
		gameWaitingSoundPlaying = false;
	}

	// 发起游戏
	public static void GameLaunch(int which, int level) {
		// Only from LAUNCH with a room id; the mode moves to WAITING before the server answers,
		// and eventGameLaunch reverts it on failure.
		if (gameMode == GAME_MODE_LAUNCH
				&& !Util.isEmpty(gameData.getRoomid())) {
			PocEngine.serviceGameLaunch(which, gameData.getRoomid(), level);

			gameMode = GAME_MODE_WAITING;
			gameData.getPlayers().clear();
			GameMode();
		}
	}

	// 点击加入服务器为其成为服务用户
	public static void GameJoinAccept() {
		// Also moves to WAITING before the reply; eventGameJoin goes back to JOIN if the join
		// fails.
		if (gameMode == GAME_MODE_JOIN && !Util.isEmpty(gameData.getRoomid())) {
			PocEngine.serviceGameJoin(gameData.getRoomid());
			gameMode = GAME_MODE_WAITING;
			GameMode();
		}
	}

	// 点击忽略
	public static void GameJoinIgnore() {
		// Ignoring also moves to WAITING, but sends no join request.
		if (gameMode == GAME_MODE_JOIN) {
			gameMode = GAME_MODE_WAITING;
			GameMode();
		}
	}

	// 摇奖进度变化
	public static void GameReportPro(int pro) {
		// Progress reported outside PLAYING is dropped.
		if (gameMode == GAME_MODE_PLAYING) {
			gameProgressUp = pro;
		}
	}

	// 游戏结束，向服务器汇报结果
	public static void GameResult() {
		// Also called six seconds after the playing timer ends; the reply arrives in
		// eventGameResult.
		PocEngine.serviceGameResult();
	}

	/**
	 * 发起摇奖请求回复
	 * 
	 * @param result
	 *            0 : 成功;其他：失败
	 * @param param
	 */
	public static void eventGameLaunch(int result, StructGame param) {
		// 是否是成功还是失败
		// 成功，则直接进行摇奖游戏
		if (result == 0) {
			// The launcher becomes a player; GameLaunch already set WAITING, so the waiting
			// heartbeat counts the server timer from here.
			gameData.setImPlayer(true);
			gameData.setInfo(getGameInfo(param.info));
			gameData.setWhich(param.which);
			gameProgressUp = 0; // 重置摇奖进度
			GameHeartbit(GAME_HEARTBIT_WAITING_ID, param.timer);
			GameMode();
		}
		// 失败，则根据服务器返回的错误码，提示用户信息
		else {
			// Undoes the WAITING that GameLaunch set before the reply.
			if (gameMode == GAME_MODE_WAITING) {
				gameMode = GAME_MODE_LAUNCH;
				GameMode();
			}
			// 停止当前正在播放的摇奖背景音乐
			GameSoundManager.soundStop(4);
			Util.makeToast(Util.getContext(), getGameErrorInfo(param.info),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 服务器通知某个用户发起游戏， gameMode = GAME_MODE_LAUNCH --> GAME_MODE_JOIN
	 * 
	 * @param param
	 */
	public static void eventGameLaunchDown(StructGame param) {
		// 根据消息，加入服务
		gameMode = GAME_MODE_JOIN;
		// The listener sees the offer before the waiting heartbeat starts.
		gameData.setWhich(param.which);
		gameData.setInfo(getGameInfo(param.info));
		gameData.getPlayers().clear();
		if (gameListener != null) {
			gameListener.eventGameNotifier(gameData);
		}

		GameHeartbit(GAME_HEARTBIT_WAITING_ID, param.timer);
		GameMode();
	}

	
	/**
	 * 加入摇奖，请求回复；失败时 gameMode = GAME_MODE_WAITING --> GAME_MODE_JOIN
	 * 
	 * @param result
	 * @param param
	 */
	public static void eventGameJoin(int result, StructGame param) {
		// 如果成功成为用户，便可进入游戏界面
		if (result == 0) {
			// The mode stays WAITING, and the waiting heartbeat started by the join offer keeps
			// running.
			gameData.setImPlayer(true);
			gameData.setInfo(getGameInfo(param.info));
			gameProgressUp = 0;
			GameMode();
		}
		// 失败，则回退加入之前状态
		else {
			// Goes back to JOIN so the offer can be accepted again; the heartbeat is stopped in
			// every failure.
			if (gameMode == GAME_MODE_WAITING) {
				GameSoundManager.soundStop(4);
				gameWaitingSoundPlaying = false;
				gameMode = GAME_MODE_JOIN;
				GameMode();
			}
			Util.makeToast(Util.getContext(), getGameErrorInfo(param.info),
					Toast.LENGTH_LONG).show();
			GameHeartbitTerminate();
		}
	}

	/**
	 * 服务器通知，服务用户确认 gameMode = GAME_MODE_LAUNCH --> GAME_MODE_JOIN 或 GAME_MODE_WAITING
	 * 
	 * @param param
	 */
	public static void eventGameJoinDown(StructGame param) {
		// Ignored from STARTING on, relying on the order LAUNCH < JOIN < WAITING < STARTING.
		if (gameMode < GAME_MODE_STARTING) 
		{
			// 不是服务用户
			if (param.imPlayer != 1) 
			{
				// For a non-player only LAUNCH turns into a join offer; in JOIN or WAITING just
				// which and the flag change.
				gameData.setImPlayer(false);
				gameData.setWhich(param.which);
				// 用户只需要加入到游戏中
				if (gameMode == GAME_MODE_LAUNCH) {
					gameData.setInfo(getGameInfo(param.info));
					gameData.getPlayers().clear();
					{
						// 服务器通知我加入服务
						gameMode = GAME_MODE_JOIN;
						// 通知界面
						if (gameListener != null) {
							gameListener.eventGameNotifier(gameData);
						}
					}
					GameHeartbit(GAME_HEARTBIT_WAITING_ID, param.timer);
					GameMode();
				}
			} else {
				gameData.setWhich(param.which);
				gameData.setImPlayer(true);
				// A player confirmed while in LAUNCH goes straight to WAITING without an offer.
				if (gameMode == GAME_MODE_LAUNCH) {
					gameData.setInfo(getGameInfo(param.info));
					gameData.getPlayers().clear();
					gameMode = GAME_MODE_WAITING;
					GameHeartbit(GAME_HEARTBIT_WAITING_ID, param.timer);
					GameMode();
				}
			}
			// The list is rebuilt with names only, whichever branch ran; in the LAUNCH branches
			// GameMode is therefore called twice.
			gameData.getPlayers().clear();
			if (param.players != null) {
				for (int i = 0; i < param.players.length; i++) {
					GamePlayer player = new GamePlayer();
					player.name = param.players[i].name;
					gameData.getPlayers().add(player);
				}
			}
			GameMode();
		}
	}

	/**
	 * 服务器通知游戏开始， 成功时 gameMode --> GAME_MODE_STARTING，失败时 --> GAME_MODE_LAUNCH
	 * 
	 * @param result
	 * @param param
	 */
	public static void eventGameGStart(int result, StructGame param) {
		// On success a 3-second countdown runs; param.timer is kept as the round length, and the
		// countdown is subtracted from it when playing begins.
		if (result == 0) {
			gameMode = GAME_MODE_STARTING;
			// 设置剩余时间
			gamePlayingDuration = param.timer;
			gameProgressUp = 0;
			gameData.setWhich(param.which);
			gameData.setImPlayer(param.imPlayer == 1 ? true : false);
			gameData.setInfo(getGameInfo(param.info));
			gameData.getPlayers().clear();
			if (param.players != null) {
				for (int i = 0; i < param.players.length; i++) {
					GamePlayer player = new GamePlayer();
					player.name = param.players[i].name;
					player.isMe = (param.players[i].me == 1 ? true : false);
					gameData.getPlayers().add(player);
				}
			}
			GameHeartbit(GAME_HEARTBIT_STARTING_ID, GAME_HEARTBIT_STARTING_TIME);
			GameMode();
		} else {
			Util.makeToast(Util.getContext(), getGameErrorInfo(param.info),
					Toast.LENGTH_LONG).show();
			// 停止当前正在播放的摇奖背景音乐
			GameSoundManager.soundStop(4);
			gameMode = GAME_MODE_LAUNCH;
			GameHeartbitTerminate();
			GameMode();
		}
	}

	/**
	 * 服务器通知，用户摇奖进度变化 gameMode --> GAME_MODE_PLAYING
	 * 
	 * @param param
	 */
	public static void eventGameGPro(StructGame param) {
		// 游戏结束后不再处理
		if (gameMode != GAME_MODE_OVER && gameMode != GAME_MODE_OVER_RESULT) {
			gameData.setWhich(param.which);
			gameData.setImPlayer(param.imPlayer == 1 ? true : false);
			// Player progress lists are applied only in PLAYING; during the countdown they are
			// ignored.
			if (gameMode == GAME_MODE_PLAYING) {
				ArrayList<GamePlayer> players = gameData.getPlayers();
				players.clear();
				if (param.players != null) {
					for (int i = 0; i < param.players.length; i++) {
						GamePlayer player = new GamePlayer();
						player.name = param.players[i].name;
						player.pro = param.players[i].pro;
						player.isMe = (param.players[i].me == 1 ? true : false);
						players.add(player);
					}
				}
			}
			// The countdown is not cut short; the STARTING timeout moves to PLAYING itself.
			if (gameMode != GAME_MODE_STARTING) {
				gameMode = GAME_MODE_PLAYING;
			}
			// Zero means no round timer is known: the notice's timer becomes the playing heartbeat
			// length in full, with nothing subtracted, and it overrides STARTING. The change is
			// reported on the next tick, as no GameMode() call is made here.
			if (gamePlayingDuration == 0) {
				gamePlayingDuration = param.timer;
				gameMode = GAME_MODE_PLAYING;
				GameHeartbit(GAME_HEARTBIT_PLAYING_ID, gamePlayingDuration);
			}
		}
	}
	
	/**
	 * 服务器通知游戏结束， gameMode --> GAME_MODE_OVER
	 * 
	 * @param param
	 */
	public static void eventGameGStop(StructGame param) 
	{
		// 数据模型赋值
		gameData.setWhich(param.which);
		gameData.setImPlayer(param.imPlayer == 1 ? true : false);
		gameData.setgMyPro(param.gMyPro);
		gameData.setgGoldEgg(param.gGoldEgg);
		gameData.setgGoldTop(param.gGoldTop == 1 ? true : false);
		gameData.setInfo(getGameInfo(param.info));
		gameData.setgWin(param.gWin);
		gameData.setgWinName(param.gWinName);
		gameData.setgWinPro(param.gWinPro);
		gameData.setgGift(param.gGift == 1 ? true : false);
		gameData.setgGiftName(param.gGiftName);
		gameData.setgGiftInfo(param.gGiftInfo);

		// 摇奖定时器关闭
		gameMode = GAME_MODE_OVER;
		// Stops the playing or exception heartbeat so the timeout chain does not also call
		// GameResult; GameMode then plays the outcome sound.
		GameHeartbitTerminate();
		// 摇奖定时器持续时间
		gamePlayingDuration = 0;
		
		// 刷新主界面
		GameMode();
	}

	/**
	 * 停止摇奖，请求回复 gameMode --> GAME_MODE_OVER_RESULT
	 * 
	 * @param isOk
	 * @param param
	 */
	public static void eventGameResult(boolean isOk, StructGame param) 
	{
		if (isOk) 
		{
			// In OVER, eventGameGStop already filled the result fields and they are kept;
			// otherwise this reply supplies them and stops the heartbeat.
			if (gameMode != GAME_MODE_OVER) 
			{
				gameData.setWhich(param.which);
				gameData.setImPlayer(param.imPlayer == 1 ? true : false);
				gameData.setgMyPro(param.gMyPro);
				gameData.setgGoldEgg(param.gGoldEgg);
				gameData.setgGoldTop(param.gGoldTop == 1 ? true : false);
				gameData.setInfo(getGameInfo(param.info));
				gameData.setgWin(param.gWin);
				gameData.setgWinName(param.gWinName);
				gameData.setgWinPro(param.gWinPro);
				gameData.setgGift(param.gGift == 1 ? true : false);
				gameData.setgGiftName(param.gGiftName);
				gameData.setgGiftInfo(param.gGiftInfo);
				GameHeartbitTerminate();
				gamePlayingDuration = 0;
			}

			// The players, now with coins, replace the list in both cases.
			ArrayList<GamePlayer> players = gameData.getPlayers();
			players.clear();
			if (param.players != null) 
			{
				for (int i = 0; i < param.players.length; i++) 
				{
					GamePlayer player = new GamePlayer();
					player.name = param.players[i].name;
					player.pro = param.players[i].pro;
					player.coin = param.players[i].coin;
					player.coinEgg = param.players[i].coinEgg;
					player.isMe = (param.players[i].me == 1 ? true : false);
					players.add(player);
				}
			}
		}
		// Set even when isOk is false, so a failed result request still ends the round with the
		// data already held.
		gameMode = GAME_MODE_OVER_RESULT;
		GameMode();
	}

	/**
	 * Starts a counting heartbeat of delayTime ticks one second apart; when the event changes,
	 * pending messages of the old event are removed first.
	 */
	private static void GameHeartbit(int event, int delayTime) {
		if (gameHeartbitId != event) {
			gameHeartbit.removeMessages(gameHeartbitId);
		}
		gameHeartbitId = event;
		gameHeartbitDuration = delayTime;
		Message msg = gameHeartbit.obtainMessage();
		msg.what = gameHeartbitId;
		msg.arg1 = 0;// 函数的心跳
		gameHeartbit.sendMessageDelayed(msg, GAME_HEARTBIT_INTERVAL);
	}

	/**
	 * Posts a single timeout with arg1 1, delivered after delayTime seconds; it clears no earlier
	 * messages and leaves the duration as it is.
	 */
	private static void GameHeartbitException(int event, int delayTime) {
		gameHeartbitId = event;
		Message msg = gameHeartbit.obtainMessage();
		msg.what = gameHeartbitId;
		msg.arg1 = 1;// 函数的心跳,功能异常事件
		gameHeartbit.sendMessageDelayed(msg, delayTime * 1000);
	}

	private static void GameHeartbitTerminate() {
		gameHeartbit.removeMessages(gameHeartbitId);
	}

	/**
	 * 心跳超时时的处理
	 */
	private static void GameHeartbitTimeoutHandle(int event) {
		// Timeout chain: WAITING leads to a 10-second WAITING_EXCEPTION, then to PLAYING or back
		// to LAUNCH; STARTING leads to PLAYING; PLAYING leads to a 6-second PLAYING_EXCEPTION,
		// then to GameResult.
		switch (event) {
		case GAME_HEARTBIT_WAITING_ID:// 等待心跳，等待用户点击进入游戏
			Log.i(GameController.class,
					"GameHeartbitTimeoutHandle GAME_HEARTBIT_WAITING_ID");
			GameHeartbitException(GAME_HEARTBIT_WAITING_EXCEPTION_ID,
					GAME_HEARTBIT_WAITING_EXCEPTION_TIME);
			break;
		case GAME_HEARTBIT_WAITING_EXCEPTION_ID:// 呈现摇奖事件发生异常后，需要重启游戏
			Log
					.i(GameController.class,
							"GameHeartbitTimeoutHandle GAME_HEARTBIT_WAITING_EXCEPTION_ID");
			gameProgressUp = 0;
			// Example: a round timer of 30 continues with a 27-second playing heartbeat; a timer
			// of 3 or less, including 0 when no start notice arrived, resets to LAUNCH with a
			// toast.
			if (gamePlayingDuration > GAME_HEARTBIT_STARTING_TIME) {
				// 进入摇奖模式
				gameMode = GAME_MODE_PLAYING;
				GameHeartbit(GAME_HEARTBIT_PLAYING_ID, gamePlayingDuration
						- GAME_HEARTBIT_STARTING_TIME);
			} else {
				GameSoundManager.soundStop(4);
				gameWaitingSoundPlaying = false;
				gameMode = GAME_MODE_LAUNCH;
				Util.makeToast(Util.getContext(), "抱歉，你的网络状况不佳，未能正常开始游戏！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case GAME_HEARTBIT_STARTING_ID:// 倒计时结束
			Log.i(GameController.class,
					"GameHeartbitTimeoutHandle GAME_HEARTBIT_STARTING_ID");
			// 进入摇奖
			gameMode = GAME_MODE_PLAYING;
			// Example: a round timer of 20 leaves 17 seconds of playing after the 3-second
			// countdown.
			GameHeartbit(GAME_HEARTBIT_PLAYING_ID, gamePlayingDuration
					- GAME_HEARTBIT_STARTING_TIME);
			break;
		case GAME_HEARTBIT_PLAYING_ID:// 摇奖心跳，摇奖时间到了
			Log.i(GameController.class,
					"GameHeartbitTimeoutHandle GAME_HEARTBIT_PLAYING_ID");
			GameHeartbitException(GAME_HEARTBIT_PLAYING_EXCEPTION_ID,
					GAME_HEARTBIT_PLAYING_EXCEPTION_TIME);
			break;
		case GAME_HEARTBIT_PLAYING_EXCEPTION_ID:
			Log.i(GameController.class,
					"GameHeartbitTimeoutHandle GAME_HEARTBIT_PLAYING_EXCEPTION_ID");
			// Asks the server for the outcome; eventGameResult then ends the round.
			GameResult();
			break;
		default:
			break;
		}
	}
}
