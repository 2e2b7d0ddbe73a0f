package cn.velnorex.mobile.chat.widget;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 获取验证码后的倒计时：计时中按钮不可点击并显示剩余秒数，结束后恢复原来的文字
 */
public class MyCountDownTimer extends CountDownTimer {
	private View view;
	private CharSequence text;

	public MyCountDownTimer(long millisInFuture, long countDownInterval, View view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		if (view instanceof TextView)
			text = ((TextView) view).getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setEnabled(false);
		if (view instanceof TextView)
			((TextView) view).setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		view.setEnabled(true);
		if (view instanceof TextView)
			((TextView) view).setText(text);
	}
}
