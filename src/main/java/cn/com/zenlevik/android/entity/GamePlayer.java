/*
 * Public-field holder for one player's name, three integer counts and an isMe flag.
 */
package cn.com.zenlevik.android.entity;

public class GamePlayer {
	public String name;
	public int pro;
	public int coinEgg;
	public int coin;
	public boolean isMe;
}
