/*
 * Wraps an array of StructImage with a shared type that defaults to photo; images starts null.
 */
package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructImages.java
 */
public class StructImages {
	public int type;
	public StructImage[] images;
	public StructImages() {
		type = StructImage.STRUCT_IMAGE_TYPE_PHOTO;
	}

}
