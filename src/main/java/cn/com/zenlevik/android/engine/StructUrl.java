/*
 * Pairs an int id with a url and a file name; both strings start null.
 */
package cn.com.zenlevik.android.engine;

public class StructUrl {
	public int id;
	public String url;
	public String fileName;
}
