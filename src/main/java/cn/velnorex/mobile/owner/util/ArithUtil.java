package cn.velnorex.mobile.owner.util;

import java.math.BigDecimal;

/**
 * 数值计算与格式化
 */
public class ArithUtil {

	/** 保留digits位小数（四舍五入） */
	public static String formatFractionDigits(double value, int digits) {
		return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
