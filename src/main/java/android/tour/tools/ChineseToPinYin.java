/*
 * Converts each character of a string through pinyin4j using one shared lower-case, toneless
 * format. For a character with several readings it keeps the first, and it copies any character
 * without a reading unchanged, so the result can be compared as plain text.
 */
package android.tour.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Turns a name into lower-case toneless pinyin for sorting by name. */
public class ChineseToPinYin {

	/**
	 * Configured once in the static block below and then shared by every call.
	 */
	private static final HanyuPinyinOutputFormat sFormat = new HanyuPinyinOutputFormat();

	static {
		sFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		sFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static String getPingYin(String chineseName) {
		// Null input yields an empty string rather than an exception.
		if (chineseName == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chineseName.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, sFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// Only the first reading is kept, so a character with several readings always maps
				// to the same one. Readings are joined with no separator.
				sb.append(pinyin[0]);
			} else {
				// Covers characters pinyin4j gives no reading for, such as digits or Latin
				// letters, and characters whose conversion threw.
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
