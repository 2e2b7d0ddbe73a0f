package cn.velnorex.mobile.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户与车辆信息
 */
public class UtilPreference {
	private static final String PREF_NAME = "mazguard";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	/** 保存当前选中的车辆 */
	public static void saveCarInfo(Context context, String carId, String chePai, String deviceNo, String isBandObd) {
		preferences(context).edit().putString("carId", carId).putString("chePai", chePai)
				.putString("deviceNo", deviceNo).putString("isBandObd", isBandObd).commit();
	}

	/** 退出时清空本地信息 */
	public static void clearLocalValues(Context context) {
		preferences(context).edit().clear().commit();
	}
}
