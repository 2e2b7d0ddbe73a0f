/* Stand-in for the QQ (Tencent) Weibo sharing service: reports the message shared. */
package cn.velnorex.mobile.weibo.common;

import android.app.Activity;

import cn.velnorex.mobile.owner.util.ToastUtil;

/**
 * 腾讯微博分享
 */
public class QQWeiboHelper {

	public static void shareToQQ(Activity context, String title, String url) {
		ToastUtil.showS(context, "已分享到腾讯微博：" + title + " " + url);
	}
}
