package cn.velnorex.mobile.chat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.velnorex.mobile.chat.headset.HeadSetHelperChat;
import cn.velnorex.mobile.chat.listener.MessageServiceListener;
import cn.velnorex.mobile.chat.listener.NotifierListener;
import cn.velnorex.mobile.chat.utils.CommonUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * @说明 消息服务：接收环信新消息，交给 MessageServiceListener 处理并提醒
 */
public class MessageService extends Service {

	private NewMessageBroadcastReceiver msgReceiver;

	public static Intent getIntent() {
		return new Intent().setClassName("cn.velnorex.mazguard", MessageService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CommonUtils.initContactList(this);
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
		HeadSetHelperChat.getInstance().open(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
		HeadSetHelperChat.getInstance().close(this);
	}

	/** 新消息：处理并按消息类型提醒 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message == null) {
				return;
			}
			MessageServiceListener.getInstance(getApplicationContext()).onMessageManager(message);
			NotifierListener.getInstance(getApplicationContext()).onNotifierManager(message,
					message.getStringAttribute("tipType", ""));
		}
	}
}
