package cn.velnorex.mobile.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 聊天消息服务
 */
public class MessageService extends Service {

	public static Intent getIntent(Context context) {
		return new Intent(context, MessageService.class);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
