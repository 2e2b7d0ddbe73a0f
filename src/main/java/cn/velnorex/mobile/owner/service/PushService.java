package cn.velnorex.mobile.owner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务
 */
public class PushService extends Service {

	public static Intent getIntent() {
		return new Intent().setClassName("cn.velnorex.mazguard", PushService.class.getName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
