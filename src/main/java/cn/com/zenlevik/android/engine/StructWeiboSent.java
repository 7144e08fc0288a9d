/*
 * Three ints for Sina, Tencent and Renren, all starting at zero.
 */
package cn.com.zenlevik.android.engine;

public class StructWeiboSent {
	public int sentSina = 0;
	public int sentTencent = 0;
	public int sentRenren = 0;
}
