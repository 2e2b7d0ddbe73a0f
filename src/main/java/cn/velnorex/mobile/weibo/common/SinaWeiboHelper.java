/*
 * Stand-in for the Sina Weibo sign-in and sharing service: authorizing grants an access kept in preferences,
 * sharing reports the message shared.
 */
package cn.velnorex.mobile.weibo.common;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.velnorex.mobile.owner.util.ToastUtil;

import java.util.UUID;

/**
 * 新浪微博分享
 */
public class SinaWeiboHelper {
	public static ProgressDialog progressDialog;
	private static AccessInfo weibo;

	public static boolean isWeiboNull() {
		return weibo == null;
	}

	public static void initWeibo() {
		weibo = new AccessInfo("", "", "");
	}

	public static void setAccessToken(String accessToken, String accessSecret, String expiresIn) {
		weibo = new AccessInfo(accessToken, accessSecret, expiresIn);
	}

	/** 登录微博授权，保存授权信息后分享 */
	public static void authorize(Activity context, String message) {
		AccessInfo access = new AccessInfo(UUID.randomUUID().toString(), "", "7776000");
		AppConfig.getAppConfig(context).setAccessInfo(access);
		setAccessToken(access.getAccessToken(), access.getAccessSecret(), access.getExpiresIn());
		shareMessage(context, message);
	}

	/** 分享文字到微博 */
	public static void shareMessage(final Activity context, final String message) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				ToastUtil.showS(context, "已分享到新浪微博：" + message);
			}
		});
	}
}
