/*
 * Wraps one tag string, which starts empty rather than null.
 */
package cn.com.zenlevik.android.engine;

public class StructTag {
	public String tag = "";
}
