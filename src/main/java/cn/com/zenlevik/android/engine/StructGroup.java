/*
 * Public fields only; users starts null and listTitle starts empty.
 */
package cn.com.zenlevik.android.engine;

/**
 * A titled group of users, as held by StructParamInfo.groups.
 */
public class StructGroup {
	public StructUser[] users = null;
	public String listTitle = "";
}
