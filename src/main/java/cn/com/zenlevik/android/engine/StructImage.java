/*
 * Holds one photo or audio item with its byte buffer, owner and counters. The constructor sets
 * only type, to STRUCT_IMAGE_TYPE_PHOTO, so buf and every String start null and the other ints
 * start at zero.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructImage.java
 *@Description: 图片处理
 */
public class StructImage {
	public static final int STRUCT_IMAGE_TYPE_PHOTO = 1;
	public static final int STRUCT_IMAGE_TYPE_AUDIO = 2;
	public int type;
	public int id;
	public String owner_ipocid;
	public String owner_displayname;
	public String fileName;
	public byte[] buf;
	public String resId;
	public int size;
	public int place;
	public String countScore;
	public int countComment;
	public String code;
	public int len;

	public StructImage() {
		type = STRUCT_IMAGE_TYPE_PHOTO;
	}

}
