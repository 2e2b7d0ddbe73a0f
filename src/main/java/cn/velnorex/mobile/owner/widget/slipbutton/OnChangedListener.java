package cn.velnorex.mobile.owner.widget.slipbutton;

import android.view.View;

/**
 * 滑动开关状态改变监听
 */
public interface OnChangedListener {
	public void OnChanged(View v, boolean CheckState);
}
