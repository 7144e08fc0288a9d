/*
 * Holds an array of StructTag entries; the array starts null until assigned.
 */
package cn.com.zenlevik.android.engine;

public class StructTags {
	public StructTag[] tags;
}
