/*
 * Builds once per process a map from each smiley code to its drawable and a single regex that
 * matches any code, from two parallel resource arrays. addSmiley runs that regex over a Spannable
 * and lays an ImageSpan over each match, and smilifFilter is the static counterpart for outgoing
 * text. The instance keeps the application's Resources, not the context it was created with.
 */
package cn.com.zenlevik.android.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.zenlevik.R;

/**
 * Turns smiley codes (R.array.smiley_code_array) in text into their icons
 * (R.array.smiley_resid_array, same order). One instance per process.
 */
public class Smilify
{
	private static Smilify instance;

	private final Resources res;
	/** Smiley code, without "\r", to drawable id. */
	private final Map<String, Integer> icons = new HashMap<String, Integer>();
	/** Matches any code, longest first. */
	private final Pattern pattern;

	private Smilify(Context context)
	{
		res = context.getApplicationContext().getResources();
		String[] codes = res.getStringArray(R.array.smiley_code_array);
		TypedArray ids = res.obtainTypedArray(R.array.smiley_resid_array);
		for (int i = 0; i < codes.length && i < ids.length(); i++)
		{
			// Codes are keyed without "\r"; a code listed twice keeps the later id.
			icons.put(codes[i].replace("\r", ""), ids.getResourceId(i, 0));
		}
		ids.recycle();
		// A code that held nothing but "\r" would become an empty alternative matching at every
		// position, so it is dropped.
		icons.remove("");
		String[] keys = icons.keySet().toArray(new String[0]);
		// Longest first because the regex takes the first alternative that matches; with ":)" and
		// ":))" both present, the text ":))" must match the longer code.
		Arrays.sort(keys, new Comparator<String>()
		{
			@Override
			public int compare(String a, String b)
			{
				return b.length() - a.length();
			}
		});
		StringBuilder sb = new StringBuilder();
		for (String key : keys)
		{
			// Pattern.quote makes regex characters inside a code match literally.
			sb.append(sb.length() == 0 ? "" : "|").append(Pattern.quote(key));
		}
		// No codes leaves pattern null, which addSmiley treats as nothing to replace.
		pattern = keys.length == 0 ? null : Pattern.compile(sb.toString());
	}

	public static synchronized Smilify getInstance(Context context)
	{
		if (instance == null)
		{
			// The first caller's context fixes the resources for the rest of the process.
			instance = new Smilify(context);
		}
		return instance;
	}

	/**
	 * Puts an ImageSpan over every smiley code in text. With isFontHeight the icon is scaled to
	 * the height of the font it is drawn with; otherwise it keeps its own size.
	 */
	public void addSmiley(Spannable text, boolean isFontHeight)
	{
		if (pattern == null)
		{
			return;
		}
		Matcher m = pattern.matcher(text);
		while (m.find())
		{
			// Every match is a key of icons, because the pattern is built from those keys.
			Drawable d = res.getDrawable(icons.get(m.group()), null);
			// Bounds must be set before the span draws; here they are the icon's own size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ImageSpan span = isFontHeight ? new FontHeightSpan(d) : new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a code out of its span.
			text.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Normalises outgoing text: drops the "\r" that smiley codes may carry, so the text on the
	 * wire holds the bare codes. Applying it twice gives the same result.
	 */
	public static String smilifFilter(String text)
	{
		return text.replace("\r", "");
	}

	/** ImageSpan that sizes its icon to the line height of the paint it is measured with. */
	private static class FontHeightSpan extends ImageSpan
	{
		FontHeightSpan(Drawable d)
		{
			super(d, ImageSpan.ALIGN_BOTTOM);
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
		{
			Drawable d = getDrawable();
			int h = paint.getFontMetricsInt(null);
			// A 48x32 icon on a 24-pixel line becomes 36x24; an icon without an intrinsic height
			// is drawn as a square of the line height.
			int w = d.getIntrinsicHeight() > 0 ? d.getIntrinsicWidth() * h / d.getIntrinsicHeight() : h;
			// Bounds are reset on every measure, before super reads them, so the icon follows any
			// change of paint size.
			d.setBounds(0, 0, w, h);
			return super.getSize(paint, text, start, end, fm);
		}
	}
}
