/*
 * Holds a category number with a token and secret string pair, both starting empty.
 */
package cn.com.zenlevik.android.engine;

public class StructWeiboBind {
	public int category = 0;
	public String code_token = "";
	public String code_secret = "";
}
