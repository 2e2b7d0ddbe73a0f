package cn.velnorex.mobile.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.velnorex.mobile.chat.activity.ActivityLogin;

/**
 * 打开的 Activity 管理
 */
public class MyActivityManager {
	private static final MyActivityManager instance = new MyActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 移除并关闭 Activity */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}

	/** 移除并关闭该类的 Activity */
	public void removeActivity(String className) {
		for (Activity activity : new ArrayList<Activity>(activities))
			if (activity.getClass().getName().equals(className))
				removeActivity(activity);
	}

	/** 关闭所有 Activity */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activities))
			activity.finish();
		activities.clear();
	}

	/** 关闭所有 Activity（下载新版本时退出应用） */
	public void exit(Context context) {
		exit();
	}

	/** 注销：关闭所有页面并回到登录页 */
	public void logout(Context context) {
		exit();
		context.startActivity(new Intent(context, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void moveTaskToBack(Context context) {
		((Activity) context).moveTaskToBack(true);
	}
}
