/* Stand-in for the social sign-in service's client settings: keeps the granted access in preferences. */
package cn.velnorex.mobile.weibo.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博授权信息的本地保存
 */
public class AppConfig {
	private SharedPreferences preferences;

	private AppConfig(Context context) {
		preferences = context.getSharedPreferences("weibo", Context.MODE_PRIVATE);
	}

	public static AppConfig getAppConfig(Context context) {
		return new AppConfig(context);
	}

	/** 未授权时为 null */
	public AccessInfo getAccessInfo() {
		String token = preferences.getString("accessToken", null);
		if (token == null) {
			return null;
		}
		return new AccessInfo(token, preferences.getString("accessSecret", ""), preferences.getString("expiresIn", ""));
	}

	public void setAccessInfo(AccessInfo access) {
		preferences.edit().putString("accessToken", access.getAccessToken())
				.putString("accessSecret", access.getAccessSecret())
				.putString("expiresIn", access.getExpiresIn()).commit();
	}
}
