/*
 * A titled list of users with a flag; the users array starts null.
 */
package cn.com.zenlevik.android.engine;

public class StructUserList {
	public StructUser[] users = null;
	public String listTitle = "";
	public int flag = 0;
}
