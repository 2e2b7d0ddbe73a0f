/*
 * Turns releases of the headset hook or play/pause key into a press-to-speak toggle: the first
 * release starts recording and the next one sends. Both listeners are taken from the
 * HeadSetHelperChat singleton when the receiver is constructed. Other broadcast actions and other
 * keys are ignored.
 */
package cn.velnorex.mobile.chat.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

/**
 * @说明 耳机广播接收
 */
public class HeadSetReceiverChat extends BroadcastReceiver {

	private static String TAG = "chat.headset.HeadSetReceiverChat";

	/** 是否录制 */
	private static boolean isRecording = false;

	private HeadSetHelperChat.OnHeadSetListener headSetListener = null;

	private HeadSetHelperChat.OnPressToSpeakListener pressToSpeakListener = null;

	public HeadSetReceiverChat() {
		// Captured once here; listeners set on the helper later are not seen by an already
		// constructed receiver.
		headSetListener = HeadSetHelperChat.getInstance().getOnHeadSetListener();
		pressToSpeakListener = HeadSetHelperChat.getInstance().getOnPressToSpeakListener();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();

		// 检测是否点击按键
		if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {

			KeyEvent keyEvent = intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			int keyCode = keyEvent.getKeyCode();
			int keyAction = keyEvent.getAction();

			Log.i(TAG, new StringBuilder().append("按键字节码:").append(keyCode)
					.append(",")
					.append(keyAction == KeyEvent.ACTION_DOWN ? "按下按钮" : "松开按钮").toString());

			if (this.pressToSpeakListener != null) {
				// 判断是按键是否为79或者85
				if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)||(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
				{
					try {
						// Acting only on ACTION_UP makes one physical press (a down followed by an
						// up) flip the toggle exactly once.
						if (keyAction == KeyEvent.ACTION_UP) {	
								/* 为录音操作 */
								if (!isRecording) {
									Log.i(TAG, "第一次按下按键,开始录音");
									// The flag flips before the callback runs, so a callback that
									// throws still advances the toggle.
									isRecording = true;
									pressToSpeakListener.onRecord();
								} else {
									Log.i(TAG, "第二次按下按键,发送语音");
									isRecording = false;
									// 为发送语音操作
									pressToSpeakListener.onSend();
								}
						}
					} catch (Exception e) {
						// Exceptions from either callback are logged and swallowed, so the
						// broadcast finishes normally.
						Log.i(TAG, "按键按下语音录入错误：" + e.getMessage());
					}
				}

			}

		}

	}
}
