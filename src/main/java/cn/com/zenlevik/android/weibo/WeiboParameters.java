/*
 * Holds key/value pairs in two parallel lists that add keeps the same length, so index i of each
 * list forms one pair. Out-of-range indexes throw from ArrayList.get.
 */
package cn.com.zenlevik.android.weibo;

import java.util.ArrayList;

/**
 * Ordered list of request parameters. Keys may repeat; insertion order is kept.
 */
public class WeiboParameters
{
	private final ArrayList<String> keys = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();

	public void add(String key, String value)
	{
		keys.add(key);
		values.add(value);
	}

	public int size()
	{
		return keys.size();
	}

	public String getKey(int location)
	{
		return keys.get(location);
	}

	public String getValue(int location)
	{
		return values.get(location);
	}
}
