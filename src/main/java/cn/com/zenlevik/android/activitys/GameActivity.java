/*
 * Hosts the game screen for a chat room. GameController drives it through eventGame, the
 * GameListener callback, with a mode from 0 to 6. Each mode shows one of the launch, notify, wait,
 * ready, playing or result panels. In mode 4 a player also gets a shake view that reports every
 * running shake total back through GameReportPro. Button clicks call GameController to launch,
 * join, ignore or leave, going through a warning dialog first when the user is on a speak station.
 * finish stops the shake view, closes the game and releases the sounds.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.GameAdapter;
import cn.com.zenlevik.android.adapters.GameModeAdapter;
import cn.com.zenlevik.android.adapters.GameReadyAdapter;
import cn.com.zenlevik.android.common.GameSoundManager;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.controller.GameController;
import cn.com.zenlevik.android.controller.SessionController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.Game;
import cn.com.zenlevik.android.game.shakeball.GameShakeballView;
import cn.com.zenlevik.android.interfaces.ChatRoomListener;
import cn.com.zenlevik.android.interfaces.GameListener;
import cn.com.zenlevik.android.widget.GameView;

import java.util.LinkedHashMap;
import java.util.List;

/* 
 * Class 			: GameActivity
 * Description 		: 游戏界面
 */
public class GameActivity extends BaseActivity implements GameShakeballView.ShakeTimesListener,
		AdapterView.OnItemClickListener, View.OnClickListener, GameListener, ChatRoomListener {
	public static final int TIMER_BASE = 1;
	public static final int EVENT_REFRESH_VIEW = 0;
	public static final int EVENT_SHAKE_STOP = 1;
	public static final int EVENT_LAUNCH_TIMEOUT = 2;
	public static final int EVENT_START_TIMEOUT = 3;
	public static final int EVENT_OVER_TIMEOUT = 4;
	/**
	 * Set in doInit and handed out by getInstance, so it stays null until the first doInit.
	 */
	private static GameActivity mInstance = null;
	LinearLayout layout;
	LinkedHashMap<Integer, View> viewList;
	private TextView timeClock, tvTimeClock;
	/**
	 * Non-null only while a game view is attached to gameLayout; GameViewStart and GameViewStop
	 * keep that pairing.
	 */
	private GameView gGameView = null;
	String param = "";
	Game currentParam = null;
	private View gameBottom, gameLaunch, gameNotify, gameWait, gameStart,
			gameReady, gameResult, gameSelectRank;
	/**
	 * The lay_level child of the last tapped mode grid item. Its tag holds the game level as text,
	 * which is parsed with Integer.parseInt.
	 */
	private View selectView = null;
	private GridView LaunchMode;
	private TextView launchInfo, notfiyPositive, notfiycancel, notfiyInfo,
			notfiyNo, waitInfo, gameTimeOut, resultInfo, resultWinName,
			resultWinPro, resultMyPro, resultGlod;
	private ListView playingListView, readyListView, resultListView,
			waitListView;
	private View gameResultGlod, gameResultPro, gameResultWait;
	/**
	 * The list adapters are created the first time their mode arrives with data. Later events swap
	 * in the new player list, except readyAdapter, which is only created.
	 */
	GameModeAdapter modeAdapter;
	GameAdapter playingAdapter;
	GameReadyAdapter readyAdapter;
	GameAdapter resultAdapter;
	GameReadyAdapter waitAdapter;

	/**
	 * Taken from GameController at start; used for the speak station check and VoicePressUp.
	 */
	private String roomId = "";
	/**
	 * Same view id as layout; the shake view is added to and removed from this container.
	 */
	private LinearLayout gameLayout;

	public static GameActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
		// The sound manager receives the instance set on the line above. GameOpen comes last,
		// after the room id and the chat room listener are in place.
		GameSoundManager.soundInit(mInstance);
		roomId = GameController.getRoomId();
		ChatRoomController.setChatRoomListener(this);
		GameController.GameOpen(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_game_ball;
	}

	private void GameViewStart() {
		// The null check turns repeated starts into no-ops, so a second mode 4 event cannot add a
		// second view. Only getWhich() == 1 builds a GameShakeballView; any other value leaves
		// gGameView null.
		if (gGameView == null) {
			switch (GameController.GameData().getWhich()) {
			case 1:
				gGameView = new GameShakeballView(this, this);
				gameLayout.addView(gGameView);
				gGameView.GameStart();
				break;
			default:
				break;
			}
		}
	}

	private void GameViewStop() {
		// Nulls the field after detaching, so the next GameViewStart builds a fresh view.
		if (gGameView != null) {
			gGameView.GameStop();
			gameLayout.removeView(gGameView);
			gGameView = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialog) {
		Dialog resultDialog = null;
		switch (dialog) {
		// 201326674 is a progress dialog. 201326697 and 201326698 share the same warning text; the
		// two ids only tell the OK and cancel handlers whether to launch or to join.
		case 201326674: {
			resultDialog = createSBProgressDialog(mInstance, dialog,
					this.getString(R.string.please_wait), "", this);
			break;
		}
		case 201326697:
			resultDialog = createWarningDialog(
					this,
					dialog,
					getString(R.string.game_speak_check),
					getString(R.string.game_speak_button_yes),
					getString(R.string.game_speak_button_no), this);
			break;
		case 201326698:
			resultDialog = createWarningDialog(
					this,
					dialog,
					getString(R.string.game_speak_check),
					getString(R.string.game_speak_button_yes),
					getString(R.string.game_speak_button_no), this);
			break;
		case 201326696: {
			LayoutInflater factory = LayoutInflater.from(mInstance);
			View score = factory.inflate(R.layout.dialog_game_lucky, null);
			// Kept in the inherited dialog field. On cancel, removeDialog drops the cached
			// instance, so the next showDialog(201326696) runs this case again and reads the
			// current gift name and info.
			this.dialog = new Dialog(mInstance, R.style.MyDialog);
			this.dialog.setContentView(score);
			TextView name = (TextView) score.findViewById(R.id.name);
			TextView info = (TextView) score.findViewById(R.id.info);
			name.setText(GameController.GameData().getgGiftName());
			info.setText(GameController.GameData().getgGiftInfo());
			this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					removeDialog(201326696);
				}
			});
			resultDialog = this.dialog;
			break;
		}
		default:
			resultDialog = super.onCreateDialog(dialog);
			break;
		}
		return resultDialog;
	}

	@Override
	public void onWarningDialogOK(int dialog) {
		// OK on either warning first releases the voice in the room, then does the same launch or
		// join as cancel. Example: a selected tag of "2" leads to GameLaunch(1, 2).
		super.onWarningDialogOK(dialog);
		if (dialog == 201326697) {
			SessionController.VoicePressUp(roomId);
			// 201326697 is shown only from onClick after selectView and its tag were checked, so
			// selectView is set here.
			Object obj = selectView.getTag();
			if (obj != null) {
				int level = Integer.parseInt(obj.toString());
				GameController.GameLaunch(1, level);
			}
		} else if (dialog == 201326698) {
			SessionController.VoicePressUp(roomId);
			GameController.GameJoinAccept();
		}
	}

	@Override
	public void onWarningDialogCancel(int dialog) {
		super.onWarningDialogCancel(dialog);
		if (dialog == 201326697) {
			Object obj = selectView.getTag();
			if (obj != null) {
				int level = Integer.parseInt(obj.toString());
				GameController.GameLaunch(1, level);
			}
		} else if (dialog == 201326698) {
			GameController.GameJoinAccept();
		}
	}

	@Override
	public void doInitFindView() {
		viewList = new LinkedHashMap<Integer, View>();
		layout = (LinearLayout) findViewById(R.id.ball_container);
		tvTimeClock = (TextView) findViewById(R.id.my_time_clock);
		timeClock = (TextView) findViewById(R.id.my_clock);
		gameTimeOut = (TextView) findViewById(R.id.time_clock);
		gameSelectRank = findViewById(R.id.select_all_rank);
		gameLaunch = findViewById(R.id.game_launch);
		gameNotify = findViewById(R.id.game_notify);
		gameWait = findViewById(R.id.game_wait);
		gameStart = findViewById(R.id.game_start);
		gameReady = findViewById(R.id.game_ready);
		gameResult = findViewById(R.id.game_result);
		gameBottom = findViewById(R.id.game_bottom);

		gameLayout = (LinearLayout) findViewById(R.id.ball_container);

		LaunchMode = (GridView) gameLaunch.findViewById(R.id.game_mode);
		launchInfo = (TextView) gameLaunch.findViewById(R.id.launch_info);
		notfiyPositive = (TextView) findViewById(R.id.notfiy_positive);
		notfiycancel = (TextView) findViewById(R.id.notfiy_cancel);
		notfiyInfo = (TextView) gameNotify.findViewById(R.id.notfiy_info);
		notfiyNo = (TextView) findViewById(R.id.notfiy_no);
		playingListView = (ListView) gameStart
				.findViewById(R.id.playing_listview);
		readyListView = (ListView) gameReady.findViewById(R.id.ready_listview);
		resultListView = (ListView) gameResult
				.findViewById(R.id.result_listview);
		resultWinName = (TextView) gameResult.findViewById(R.id.tv_win_name);
		resultWinPro = (TextView) gameResult.findViewById(R.id.tv_win_pro);
		resultMyPro = (TextView) gameResult.findViewById(R.id.tv_my_pro);
		resultGlod = (TextView) gameResult.findViewById(R.id.tv_glod);
		resultInfo = (TextView) gameResult.findViewById(R.id.result_info);
		gameResultWait = (View) gameResult.findViewById(R.id.result_wait);
		gameResultGlod = (View) gameResult.findViewById(R.id.lay_glod);
		gameResultPro = (View) gameResult.findViewById(R.id.lay_pro);
		waitInfo = (TextView) gameWait.findViewById(R.id.wait_info);
		waitListView = (ListView) gameWait.findViewById(R.id.wait_listview);

		LaunchMode.setOnItemClickListener(this);
		notfiyPositive.setOnClickListener(this);
		notfiycancel.setOnClickListener(this);
		notfiyNo.setOnClickListener(this);
		gameSelectRank.setOnClickListener(this);
	}

	@Override
	public void onShakeEveryTimes(int timeTotal) {
		GameController.GameReportPro(timeTotal);
	}

	/**
	 * Stops the shake view and shows the result panel with its wait indicator while the clocks
	 * become invisible. With data it fills the winner, the scores and the gold. The gold row shows
	 * only for a gold value above 0, and the user's own score row only for a player. Example:
	 * getgGoldEgg() 0 means lay_glod is GONE.
	 */
	private void GameOver(Game data, int mode) {
		GameViewStop();
		gameResult.setVisibility(View.VISIBLE);
		gameResultWait.setVisibility(View.VISIBLE);
		timeClock.setVisibility(View.INVISIBLE);
		tvTimeClock.setVisibility(View.INVISIBLE);
		if (data != null) {
			resultWinName.setText(data.getgWinName());
			resultWinPro.setText("（" + data.getgWinPro() + "分）");
			resultMyPro.setText(data.getgMyPro() + " 分");
			resultGlod.setText(data.getgGoldEgg() + " 滔币");
			gameResultGlod
					.setVisibility(data.getgGoldEgg() > 0 ? View.VISIBLE
							: View.GONE);
			resultInfo.setText(data.getInfo());
			gameResultPro.setVisibility(data.isImPlayer() ? View.VISIBLE
					: View.GONE);
			// Only mode 5 can open the gift dialog; mode 6 also calls GameOver but never shows it.
			if (data.isgGift() && mode == 5) {
				showDialog(201326696);
			}
		}
	}

	/**
	 * Every event first hides all panels and the cancel button and shows the leave button, then
	 * shows the one panel for its mode. The clock shows only while counter is above zero, unless
	 * the mode overrides it.
	 */
	@Override
	public void eventGame(int mode, int counter, Game data) {
		gameLaunch.setVisibility(View.GONE);
		gameNotify.setVisibility(View.GONE);
		gameWait.setVisibility(View.GONE);
		gameStart.setVisibility(View.GONE);
		gameReady.setVisibility(View.GONE);
		gameResult.setVisibility(View.GONE);
		timeClock.setVisibility(counter > 0 ? View.VISIBLE : View.GONE);
		tvTimeClock.setVisibility(counter > 0 ? View.VISIBLE : View.GONE);
		gameTimeOut.setVisibility(View.GONE);
		gameBottom.setVisibility(View.GONE);
		notfiycancel.setVisibility(View.GONE);
		notfiyNo.setVisibility(View.VISIBLE);
		switch (mode) {
		case 0: {
			// Launch panel. Any running shake view is stopped, and the clocks are INVISIBLE rather
			// than GONE, so they keep their layout space.
			GameViewStop();
			gameLaunch.setVisibility(View.VISIBLE);
			timeClock.setVisibility(View.INVISIBLE);
			tvTimeClock.setVisibility(View.INVISIBLE);
			gameBottom.setVisibility(View.VISIBLE);
			notfiyPositive.setText("发起游戏");
			notfiyNo.setText("离开游戏");
			if (modeAdapter == null) {
				modeAdapter = new GameModeAdapter();
				LaunchMode.setAdapter(modeAdapter);
			}
			// Data only switches on the default description; none of its fields are read in this
			// mode.
			if (data != null) {
				launchInfo.setText(R.string.game_robegg_default_desc);
			}
			break;
		}
		case 1: {
			// Drops the cached gift dialog, so a later showDialog rebuilds it with the new gift
			// text.
			removeDialog(201326696);
			gameBottom.setVisibility(View.VISIBLE);
			gameNotify.setVisibility(View.VISIBLE);
			notfiycancel.setVisibility(View.VISIBLE);
			notfiyPositive.setText("挑战Ta");
			notfiyNo.setText("不参与");
			if (data != null) {
				notfiyInfo.setText(data.getInfo());
				// The counter is written only when data is present; otherwise the clock keeps its
				// old text.
				timeClock.setText(counter + "");
			}
			break;
		}
		case 2: {
			gameWait.setVisibility(View.VISIBLE);
			if (data != null) {
				waitInfo.setText(data.getInfo());
				timeClock.setText(counter + "");
				// The first wait event creates the adapter and reveals the list; later events
				// update the players and notify.
				if (waitAdapter == null) {
					waitAdapter = new GameReadyAdapter(data.getPlayers());
					waitListView.setAdapter(waitAdapter);
					waitListView.setVisibility(View.VISIBLE);
				} else {
					waitAdapter.updateDataSet(data.getPlayers());
					waitAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
		case 3: {
			gameReady.setVisibility(View.VISIBLE);
			// In this mode the countdown goes to gameTimeOut instead of the two clocks.
			timeClock.setVisibility(View.GONE);
			tvTimeClock.setVisibility(View.GONE);
			gameTimeOut.setVisibility(View.VISIBLE);
			if (data != null) {
				if (readyAdapter == null) {
					readyAdapter = new GameReadyAdapter(data.getPlayers());
					readyListView.setAdapter(readyAdapter);
				}
				gameTimeOut.setText(counter + "");
			}
			break;
		}
		case 4: {
			// Playing panel. The player list is refreshed on every event. The shake view starts
			// only for a user who is a player, and GameViewStart ignores repeats.
			gameStart.setVisibility(View.VISIBLE);
			if (data != null) {
				timeClock.setText(counter + "");
				if (playingAdapter == null) {
					playingAdapter = new GameAdapter(data.getPlayers());
					playingListView.setAdapter(playingAdapter);
				} else {
					playingAdapter.updatePlayerList(data.getPlayers());
					playingAdapter.notifyDataSetChanged();
				}
				if (data.isImPlayer()) {
					GameViewStart();
				}
			}
			break;
		}
		case 5: {
			GameOver(data, mode);
			break;
		}
		case 6:
			// Builds on GameOver, then hides the wait indicator and reduces the bottom bar to the
			// positive button, relabelled for sharing. Other modes never hide notfiyPositive, so
			// it stays visible after this.
			GameOver(data, mode);
			gameResult.setVisibility(View.VISIBLE);
			gameResultWait.setVisibility(View.GONE);
			timeClock.setVisibility(View.INVISIBLE);
			tvTimeClock.setVisibility(View.INVISIBLE);
			notfiyNo.setVisibility(View.GONE);
			notfiycancel.setVisibility(View.GONE);
			notfiyPositive.setVisibility(View.VISIBLE);
			gameBottom.setVisibility(View.VISIBLE);
			notfiyPositive.setText("分享微博拿滔币");
			if (data != null) {
				if (resultAdapter == null) {
					resultAdapter = new GameAdapter(data.getPlayers());
					resultListView.setAdapter(resultAdapter);
				} else {
					resultAdapter.updatePlayerList(data.getPlayers());
					resultAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the mode grid is handled: the highlight moves from the old selection to the
		// lay_level child of the tapped item.
		if (parent.getId() == R.id.game_mode) {
			if (selectView != null) {
				selectView.setBackgroundResource(R.drawable.transparent);
			}
			view = view.findViewById(R.id.lay_level);
			view.setBackgroundResource(R.drawable.coin_price_select_bg);
			selectView = view;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The meaning of notfiy_positive depends on GameModeGet(): 1 joins, 6 shares, and anything
		// else launches with the selected level. Example: mode 0, a tapped level tagged "3", not
		// on a speak station, gives GameLaunch(1, 3). With no selection, or a selection without a
		// tag, a toast asks for a level.
		switch (id) {
		case R.id.select_all_rank:
			showDialog(201326674);
			ChatRoomController.ChatRoomGiftRankList(GameController.GameData()
					.getRoomid());
			break;
		case R.id.notfiy_positive:
			if (GameController.GameModeGet() == 1) {
				if (SessionController.isOnSpeakStation(roomId)) {
					showDialog(201326698);
				} else {
					GameController.GameJoinAccept();
				}
			} else if (GameController.GameModeGet() == 6) {
				weiboShare();
			} else if (selectView != null) {
				Object obj = selectView.getTag();
				if (obj != null) {
					if (SessionController.isOnSpeakStation(roomId)) {
						showDialog(201326697);
					} else {
						int level = Integer.parseInt(obj.toString());
						GameController.GameLaunch(1, level);
					}
				} else {
					Util.makeToast(mInstance, "请选择游戏级别", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Util.makeToast(mInstance, "请选择游戏级别", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.notfiy_cancel:
			// Ignores the invitation but stays on this screen.
			GameController.GameJoinIgnore();
			break;
		case R.id.notfiy_no:
			// In mode 1 the invitation is ignored before leaving; every other mode just finishes.
			if (GameController.GameModeGet() == 1) {
				GameController.GameJoinIgnore();
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享本局得分到微博
	 */
	private void weiboShare() {
		// Uses 0 when there is no game data. The score is formatted into the share text and passed
		// as the second argument, after "1".
		int result = 0;
		if (GameController.GameData() != null) {
			result = GameController.GameData().getgMyPro();
		}
		String info = String.format(getString(R.string.game_weibo_share_content), result);
		switchViews(167772196, null, new String[] {
				"1", info });

	}

	@Override
	public void eventGameNotifier(Game data) {

	}

	@Override
	public void finish() {
		// The same cleanup runs whether the user leaves by button or by any other finish call.
		super.finish();
		GameViewStop();
		GameController.GameClose();
		GameSoundManager.soundRelease();
	}

	/**
	 * 游戏进行中屏蔽系统按键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Super sees only keys that are not blocked, and its return value is dropped; this method
		// decides alone whether a key is consumed.
		boolean flag = false;
		int key = event.getKeyCode();
		// Keys are swallowed only in mode 4, the phase where eventGame shows the playing panel,
		// and only for a player. Other keys and other phases go to super.
		if (GameController.GameData().isImPlayer()
				&& GameController.GameModeGet() == 4) {
			switch (key) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_CAMERA:
				flag = true;
				break;
			}
		}
		if (!flag) {
			super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void ChatRoomRank(List<ContactList> member) {
		// Closes the progress dialog opened by the select_all_rank click. A null list does nothing
		// else.
		removeDialog(201326674);
		if (member != null) {
			if (member.size() > 0) {
				// Passes the list and its last index as text. Example: 5 entries give "4".
				switchViews(167772194, member, new String[] { 
						(member.size() - 1)+"" });
			} else {
				Util.makeToast(mInstance, getString(R.string.no_rank_info), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The remaining ChatRoomListener callbacks do nothing here; only the rank result is used.
	 */
	@Override
	public void ChatRoomExitVip() {
	}

	@Override
	public void ChatRoomListGet() {
	}

	@Override
	public void ChatRoomMemberGet(List<Contact> member) {
	}

	@Override
	public void ChatRoomMemberOnlineGet() {
	}

	@Override
	public void ChatRoomOnLineCountGet() {
	}

	@Override
	public void ChatRoomThreadGet() {
	}

	@Override
	public void ChatRoomThreadPut(boolean isOk) {
	}

	@Override
	public void ChatRoomTreeGet() {
	}

	@Override
	public void ChatRoomUserBlack() {
	}

	@Override
	public void ChatRoomUserChange() {
	}

	@Override
	public void ChatRoomUserKicked() {
	}

	@Override
	public void ChatRoomUserShutUp() {
	}

	@Override
	public void ChatRoomSettingSet(boolean isOk, boolean allowSpeak,
			boolean allowMessage, boolean allowGame) {
	}
}
