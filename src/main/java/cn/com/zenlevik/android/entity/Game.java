/*
 * Mutable holder for one game's state: its kind in which, the room id and info text, the imPlayer
 * flag, win, gold egg and gift results, and a player list. String fields start as empty strings
 * and numbers at 0, so unset fields read as those defaults rather than null.
 */
package cn.com.zenlevik.android.entity;

import java.util.ArrayList;

public class Game {

	public static final int GAME_WHICH_ROBEGG = 1;

	/**
	 * 0 matches no declared kind; GAME_WHICH_ROBEGG is the only one defined.
	 */
	private int which = 0;

	private String roomid = "";

	private String info = "";

	private boolean imPlayer = false;

	private int gMyPro = 0;

	private String gWin = "";

	private String gWinName = "";

	private int gWinPro = 0;

	private int gGoldEgg = 0;

	private boolean gGoldTop = false;

	private boolean gGift = false;

	private String gGiftName = "";

	private String gGiftInfo = "";

	/**
	 * Has no setter; callers fill the returned list itself, and any change to it is seen by every
	 * holder of this Game.
	 */
	private ArrayList<GamePlayer> players = new ArrayList<GamePlayer>();

	public void setWhich(int which) {
		this.which = which;
	}

	public int getWhich() {
		return which;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setgWin(String gWin) {
		this.gWin = gWin;
	}

	public String getgWin() {
		return gWin;
	}

	public void setgWinName(String gWinName) {
		this.gWinName = gWinName;
	}

	public String getgWinName() {
		return gWinName;
	}

	public void setgWinPro(int gWinPro) {
		this.gWinPro = gWinPro;
	}

	public int getgWinPro() {
		return gWinPro;
	}

	public ArrayList<GamePlayer> getPlayers() {
		return players;
	}

	public void setImPlayer(boolean imPlayer) {
		this.imPlayer = imPlayer;
	}

	public boolean isImPlayer() {
		return imPlayer;
	}

	public void setgGoldEgg(int gGoldEgg) {
		this.gGoldEgg = gGoldEgg;
	}

	public int getgGoldEgg() {
		return gGoldEgg;
	}

	public void setgGoldTop(boolean gGoldTop) {
		this.gGoldTop = gGoldTop;
	}

	public boolean isgGoldTop() {
		return gGoldTop;
	}

	public void setgMyPro(int gMyPro) {
		this.gMyPro = gMyPro;
	}

	public int getgMyPro() {
		return gMyPro;
	}

	public void setgGift(boolean gGift) {
		this.gGift = gGift;
	}

	public boolean isgGift() {
		return gGift;
	}

	public void setgGiftName(String gGiftName) {
		this.gGiftName = gGiftName;
	}

	public String getgGiftName() {
		return gGiftName;
	}

	public void setgGiftInfo(String gGiftInfo) {
		this.gGiftInfo = gGiftInfo;
	}

	public String getgGiftInfo() {
		return gGiftInfo;
	}
}
