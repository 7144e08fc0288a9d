/*
 * Holds the state of one game in a room: its players, a timer, and the winner and reward fields
 * prefixed with g. Strings start empty, numbers zero and players null, so a fresh instance shows
 * no players until the array is assigned.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructGame.java
 *@Description: 处理游戏
 */
public class StructGame {
	public String roomid;
	public String info;
	public int which;
	public int timer;
	public int imPlayer;
	public StructGamePlayer[] players;
	public String gWin;
	public String gWinName;
	public int gWinPro;
	public int gMyPro;
	public int gGoldEgg;
	public int gGoldTop;
	public int gGift;
	public String gGiftName;
	public String gGiftInfo;
	public StructGame() {
		roomid = "";
		info = "";
		which = 0;
		timer = 0;
		imPlayer = 0;
		players = null;
		gWin = "";
		gWinName = "";
		gWinPro = 0;
		gMyPro = 0;
		gGoldEgg = 0;
		gGoldTop = 0;
		gGift = 0;
		gGiftName = "";
		gGiftInfo = "";
	}
}
