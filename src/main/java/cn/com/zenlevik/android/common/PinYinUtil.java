/*
 * Converts text one character at a time through pinyin4j with one shared output format, set once
 * in the static block: lower case, no tone marks, and v written for ü. Both public methods run the
 * same loop and differ only in keeping the whole syllable or just its first letter, upper-cased.
 */
package cn.com.zenlevik.android.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, used for the contact search key and the A-Z index.
 * Characters without a pinyin reading pass through unchanged; null gives "".
 */
public class PinYinUtil
{
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static
	{
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Full lower-case pinyin without tones, e.g. "张三" gives "zhangsan".
	 */
	public static String getFullSpell(String text)
	{
		return spell(text, false);
	}

	/**
	 * Upper-case pinyin initials, e.g. "张三" gives "ZS".
	 */
	public static String getFirstSpell(String text)
	{
		return spell(text, true);
	}

	private static String spell(String text, boolean initials)
	{
		if (text == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			String[] py = null;
			try
			{
				// A character with several readings yields several strings; only the first is
				// used.
				py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			}
			catch (BadHanyuPinyinOutputFormatCombination e)
			{
				// A format error is logged and the character then passes through unchanged.
				Log.e(PinYinUtil.class, e.toString());
			}
			if (py == null || py.length == 0 || py[0].length() == 0)
			{
				// Characters without a reading pass through as they are, not upper-cased, so "张a3"
				// gives initials "Za3".
				sb.append(c);
			}
			else if (initials)
			{
				sb.append(Character.toUpperCase(py[0].charAt(0)));
			}
			else
			{
				sb.append(py[0]);
			}
		}
		return sb.toString();
	}
}
