/*
 * Holds one player's coin counts and flags; the constructor zeroes the ints but leaves name null.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructGamePlayer.java
 *@Description: 游戏玩家
 */
public class StructGamePlayer {
	public String name;
	public int coin;
	public int me;
	public int pro;
	public int coinEgg;
	public StructGamePlayer(){
		coin = 0;
		me = 0;
		pro = 0;
		coinEgg = 0;
	}

}
