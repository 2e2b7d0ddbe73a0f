package cn.velnorex.mobile.chat.headset;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

/**
 * @说明 耳机按键：把 HeadSetReceiverChat 登记为媒体按键的接收者，按键交给设置的监听
 */
public class HeadSetHelperChat {

	private static HeadSetHelperChat instance;

	private OnHeadSetListener headSetListener;

	private OnPressToSpeakListener pressToSpeakListener;

	public static HeadSetHelperChat getInstance() {
		if (instance == null) {
			instance = new HeadSetHelperChat();
		}
		return instance;
	}

	/** 登记耳机按键接收 */
	public void open(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.registerMediaButtonEventReceiver(new ComponentName(context, HeadSetReceiverChat.class));
	}

	/** 取消耳机按键接收 */
	public void close(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.unregisterMediaButtonEventReceiver(new ComponentName(context, HeadSetReceiverChat.class));
	}

	public OnHeadSetListener getOnHeadSetListener() {
		return headSetListener;
	}

	public OnPressToSpeakListener getOnPressToSpeakListener() {
		return pressToSpeakListener;
	}

	public void setOnPressToSpeakListener(OnPressToSpeakListener listener) {
		pressToSpeakListener = listener;
	}

	/** 耳机按键监听 */
	public interface OnHeadSetListener {
	}

	/** 按键说话：第一次按下开始录音，第二次按下发送 */
	public interface OnPressToSpeakListener {
		void onRecord();

		void onSend();
	}
}
