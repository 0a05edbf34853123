package com.peltator.goldenglass.utils;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import com.peltator.goldenglass.model.dict.Item;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * 汉字拼音、姓名简写、身份证号校验等字符串处理
 */
public class StringHelper {

	/**
	 * GB2312一级汉字按拼音排序，各声母第一个汉字的区位码，最后一项为一级汉字的结尾
	 */
	private static final int[] SEC_POS_VALUE = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
			3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] FIRST_LETTER = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
			'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * 身份证号第1到17位的加权因子和校验码
	 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private static Transliterator nameTransliterator;
	private static Transliterator wordTransliterator;

	/**
	 * 是否为常用汉字
	 */
	private static boolean isChinese(char c) {
		return c >= 0x4E00 && c <= 0x9FA5;
	}

	/**
	 * 单个汉字的小写拼音。API 29起用系统的汉字转拼音，较早的系统只能按GB2312区位码得到声母
	 * 
	 * @param isName
	 *            按姓氏读音（如“单”读shan）
	 * @return 不是汉字或无法转换时返回null
	 */
	private static String getCharPinYin(char c, boolean isName) {
		if (!isChinese(c)) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Transliterator transliterator;
			if (isName) {
				if (nameTransliterator == null) {
					nameTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
				}
				transliterator = nameTransliterator;
			} else {
				if (wordTransliterator == null) {
					wordTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
				}
				transliterator = wordTransliterator;
			}
			String pinyin = transliterator.transliterate(String.valueOf(c)).trim();
			return pinyin.length() == 0 || isChinese(pinyin.charAt(0)) ? null : pinyin;
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length < 2) {
				return null;
			}
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < FIRST_LETTER.length; i++) {
				if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
					return String.valueOf(FIRST_LETTER[i]);
				}
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("GB2312", e);
		}
		return null;
	}

	/**
	 * 全拼（小写），非汉字原样保留（转小写），如“北京”得到“beijing”
	 */
	public static String getPingYin(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String pinyin = getCharPinYin(c, false);
			if (pinyin != null) {
				sb.append(pinyin);
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * 姓名简写：每个汉字取拼音首字母，大写，如“张三丰”得到“ZSF”
	 * 
	 * @param keepOther
	 *            true时字母、数字原样保留（大写），如搜索框里直接输入的“zs”得到“ZS”；false时只取汉字
	 */
	public static String getJianXie(String name, boolean keepOther) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (isChinese(c)) {
				// 第一个汉字按姓氏读音
				String pinyin = getCharPinYin(c, first);
				first = false;
				if (pinyin != null) {
					sb.append(Character.toUpperCase(pinyin.charAt(0)));
				}
			} else if (keepOther && Character.isLetterOrDigit(c)) {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * 是否含有汉字
	 */
	public static boolean hasChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (isChinese(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 校验身份证号：18位的校验出生日期和最后一位校验码，15位的校验出生日期
	 */
	public static boolean isRightCertify(String idNo) {
		if (idNo == null) {
			return false;
		}
		String id = idNo.trim().toUpperCase(Locale.US);
		String birthday;
		if (id.matches("\\d{17}[0-9X]")) {
			birthday = id.substring(6, 14);
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
			}
			if (ID_CHECK_CODE[sum % 11] != id.charAt(17)) {
				return false;
			}
		} else if (id.matches("\\d{15}")) {
			birthday = "19" + id.substring(6, 12);
		} else {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 由给药时间算出一个周期的给药次数，如“d1,d8”为2，“d1-5”为5，“d1-d3,d8”为4。
	 * 各项用逗号（中英文）或顿号分隔，范围用“-”或“~”。无法识别时返回-1
	 */
	public static int getValueForGeiYaoShiJian(String str) {
		if (TextUtils.isEmpty(str)) {
			return -1;
		}
		String[] parts = str.replaceAll("[，、;；\\s]", ",").split(",");
		int count = 0;
		try {
			for (String part : parts) {
				String p = part.replaceAll("[dD]", "").replace('～', '~').replace('—', '-').replace('~', '-');
				if (p.length() == 0) {
					continue;
				}
				int dash = p.indexOf('-');
				if (dash >= 0) {
					int start = Integer.parseInt(p.substring(0, dash));
					int end = Integer.parseInt(p.substring(dash + 1));
					if (end < start) {
						return -1;
					}
					count += end - start + 1;
				} else {
					Integer.parseInt(p);
					count += 1;
				}
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		return count == 0 ? -1 : count;
	}

	/**
	 * 生成带字母索引的排序列表：给每项设置拼音名，返回各项拼音名和出现过的大写首字母，
	 * 不区分大小写排序，每个首字母排在以它开头的拼音名之前，如{"B", "beijing", "S", "shanghai"}
	 */
	public static String[] sortIndex(List<? extends Item> items) {
		TreeSet<String> letters = new TreeSet<String>();
		String[] pinYinNames = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			String pinYinName = getPingYin(item.getName());
			item.setPinYinName(pinYinName);
			pinYinNames[i] = pinYinName;
			if (pinYinName.length() > 0) {
				letters.add(pinYinName.substring(0, 1).toUpperCase(Locale.US));
			}
		}
		String[] names = new String[letters.size() + pinYinNames.length];
		int i = 0;
		for (String letter : letters) {
			names[i++] = letter;
		}
		System.arraycopy(pinYinNames, 0, names, letters.size(), pinYinNames.length);
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		return names;
	}
}
