/*
 * Plain fields with non-null defaults, so an unfilled result reads as empty strings and flag 0.
 */
package cn.com.zenlevik.android.engine;

/**
 * Filled by the engine after serviceVersion; JNI binds the fields by name and type.
 */
public class StructVersion {
	public String url = "";
	public String versionInfo = "";
	public int flag = 0;
}
