/*
 * Holds an array of StructUserList, one level above a single list; it starts null.
 */
package cn.com.zenlevik.android.engine;

public class StructUserTree {
	public StructUserList[] userList;
}
