/*
 * Each method logs under the calling class's simple name; "" + msg turns a null message into
 * "null", so android.util.Log never receives null.
 */
package cn.com.zenlevik.android.common;

/**
 * Logging over android.util.Log, tagged with the simple name of the calling class.
 */
public class Log
{
	public static void i(Class<?> tag, String msg)
	{
		android.util.Log.i(tag.getSimpleName(), "" + msg);
	}

	public static void d(Class<?> tag, String msg)
	{
		android.util.Log.d(tag.getSimpleName(), "" + msg);
	}

	public static void w(Class<?> tag, String msg)
	{
		android.util.Log.w(tag.getSimpleName(), "" + msg);
	}

	public static void e(Class<?> tag, String msg)
	{
		android.util.Log.e(tag.getSimpleName(), "" + msg);
	}
}
