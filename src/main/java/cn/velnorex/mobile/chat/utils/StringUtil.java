package cn.velnorex.mobile.chat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、数字与日期工具类
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String valueOf(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	public static int getInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float getFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	/** 转换失败时返回默认值 */
	public static int getInt(String str, int def) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** 转换失败时返回默认值 */
	public static float getFloat(String str, float def) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double getDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0d;
		}
	}

	/** "1"、"true" 为真 */
	public static boolean parseBoolean(String str) {
		return "1".equals(str) || "true".equalsIgnoreCase(str);
	}

	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/** 手机号码：1开头的11位数字 */
	public static boolean isCellPhone(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	public static String getCurrentDate() {
		return getDate(new Date(), "yyyy-MM-dd");
	}

	public static String getDate(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	public static Date getDate(String date, String format) {
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/** 毫秒数或日期字符串按格式输出 */
	public static String getDateForFormat(Object time, String format) {
		String str = valueOf(time);
		if (isNumeric(str))
			return getDate(new Date(Long.parseLong(str)), format);
		return str;
	}

	/** 取 "yyyy-MM-dd HH:mm:ss" 中的时间部分 */
	public static String getTime(String dateTime) {
		String str = valueOf(dateTime);
		int i = str.indexOf(' ');
		return i < 0 ? str : str.substring(i + 1);
	}

	/** 日期("yyyy-MM-dd")加减天数 */
	public static String dayCalculate(String date, int days) {
		return calculate(date, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, days);
	}

	/** 月份("yyyy-MM")加减月数 */
	public static String monthCalculate(String month, int months) {
		return calculate(month, "yyyy-MM", Calendar.MONTH, months);
	}

	private static String calculate(String date, String format, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(getDate(date, format));
		c.add(field, amount);
		return getDate(c.getTime(), format);
	}

	/** 反转义 %XX 与 %uXXXX 编码的字符串 */
	public static String unescape(String src) {
		if (src == null)
			return null;
		StringBuilder tmp = new StringBuilder(src.length());
		int lastPos = 0, pos;
		while (lastPos < src.length()) {
			pos = src.indexOf('%', lastPos);
			if (pos == lastPos) {
				try {
					if (src.charAt(pos + 1) == 'u') {
						tmp.append((char) Integer.parseInt(src.substring(pos + 2, pos + 6), 16));
						lastPos = pos + 6;
					} else {
						tmp.append((char) Integer.parseInt(src.substring(pos + 1, pos + 3), 16));
						lastPos = pos + 3;
					}
				} catch (RuntimeException e) {
					tmp.append('%');
					lastPos = pos + 1;
				}
			} else if (pos == -1) {
				tmp.append(src.substring(lastPos));
				lastPos = src.length();
			} else {
				tmp.append(src.substring(lastPos, pos));
				lastPos = pos;
			}
		}
		return tmp.toString();
	}
}
