package cn.velnorex.mobile.chat.utils;

import android.app.ActivityManager;
import android.content.Context;

import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.widget.MainConstant;

import java.util.List;
import java.util.Map;

public class CommonUtils {

	/** 当前显示的 Activity 类名，取不到时为空串 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null)
			return tasks.get(0).topActivity.getClassName();
		return "";
	}

	/** 好友列表里放入固定条目：新的朋友、群聊、客服 */
	public static void initContactList(Context context) {
		Map<String, User> users = MainConstant.getInstance(context).getContactList();
		if (users == null)
			return;
		String[][] items = { { Constant.NEW_FRIENDS_USERNAME, "新的朋友" }, { Constant.GROUP_USERNAME, "群聊" },
				{ Constant.CUSTOMER_SERVICE, "客服" } };
		for (String[] item : items) {
			if (!users.containsKey(item[0])) {
				User user = new User();
				user.setUsername(item[0]);
				user.setNick(item[1]);
				user.setHeader("");
				users.put(item[0], user);
			}
		}
	}
}
