/*
 * Decodes pictures from bytes and derives new bitmaps by scaling, rounding or rotating. The
 * decoding paths share decode, which applies a sample size and turns an out-of-memory failure into
 * null; the scaling and rounding paths share draw, which paints the source into a fresh ARGB_8888
 * bitmap of the target size. Nothing here modifies or recycles the source.
 */
package cn.com.zenlevik.android.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers: decoding message pictures, scaling, rounding and rotating.
 * Every method that takes a Bitmap returns a new one (callers recycle the source), or null for null.
 */
public class PicFactory
{
	/** Longest edge of the chat-bubble thumbnail, in pixels. */
	private static final int THUMB_SIZE = 160;

	/**
	 * Decodes the whole picture. Null for null, empty or undecodable bytes.
	 */
	public static Bitmap getNormalImage(byte[] data)
	{
		return decode(data, 1);
	}

	/**
	 * Decodes a thumbnail for a picture message, subsampled so its longest edge is near
	 * THUMB_SIZE. Null when there are no bytes or they do not decode.
	 */
	public static Bitmap getMessageImage(byte[] data)
	{
		if (data == null || data.length == 0)
		{
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This pass reads only the picture's size; no pixels are decoded.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		int sample = 1;
		// The sample doubles while halving again would still leave the longest edge at or above
		// THUMB_SIZE; 1280x960 gives sample 8 and a 160x120 thumbnail. Undecodable bytes leave the
		// size at -1, so the sample stays 1 and decode returns null.
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMB_SIZE)
		{
			sample *= 2;
		}
		return decode(data, sample);
	}

	/**
	 * Scales down so the longest edge is at most size, keeping the aspect ratio. A smaller
	 * picture is copied at its own size.
	 */
	public static Bitmap imageScale(Bitmap src, int size)
	{
		if (src == null)
		{
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int longest = Math.max(w, h);
		if (longest > size)
		{
			// 400x300 with size 160 gives 160x120; Math.max keeps a very thin picture at least one
			// pixel wide, since a zero-size bitmap cannot be created.
			w = Math.max(1, w * size / longest);
			h = Math.max(1, h * size / longest);
		}
		return draw(src, w, h, 0);
	}

	/**
	 * Scales to exactly w x h.
	 */
	public static Bitmap imageScale(Bitmap src, int w, int h)
	{
		return src == null ? null : draw(src, w, h, 0);
	}

	/**
	 * A w x h copy with corners rounded by radius pixels (0 gives square corners).
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap src, int radius, int w, int h)
	{
		return src == null ? null : draw(src, w, h, radius);
	}

	/**
	 * A plain copy at the same size.
	 */
	public static Bitmap createBitmap(Bitmap src)
	{
		return src == null ? null : draw(src, src.getWidth(), src.getHeight(), 0);
	}

	/**
	 * A copy rotated clockwise by deg degrees.
	 */
	public static Bitmap rotateBitmap(Bitmap src, int deg)
	{
		if (src == null)
		{
			return null;
		}
		Matrix m = new Matrix();
		m.postRotate(deg);
		// Filtering smooths the turned pixels, and the result is sized to hold the whole rotated
		// picture.
		Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
		// createBitmap hands back src itself for a whole-turn angle
		return out == src ? createBitmap(src) : out;
	}

	private static Bitmap decode(byte[] data, int sample)
	{
		if (data == null || data.length == 0)
		{
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		try
		{
			// inSampleSize 1 decodes at full size; 4 gives a quarter of the width and height.
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		catch (OutOfMemoryError e)
		{
			Log.e(PicFactory.class, "decode out of memory, " + data.length + " bytes");
			return null;
		}
	}

	/**
	 * Draws src stretched into a new w x h ARGB bitmap, clipped to a rounded rectangle when
	 * radius > 0.
	 */
	private static Bitmap draw(Bitmap src, int w, int h, int radius)
	{
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Anti-aliasing smooths the rounded edge and bitmap filtering smooths the stretch.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		Rect dst = new Rect(0, 0, w, h);
		if (radius > 0)
		{
			// The rounded rectangle is drawn first as a mask; with SRC_IN the bitmap then keeps
			// only the pixels inside it, so these two steps must stay in this order.
			canvas.drawRoundRect(new RectF(dst), radius, radius, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		canvas.drawBitmap(src, null, dst, paint);
		return out;
	}
}
