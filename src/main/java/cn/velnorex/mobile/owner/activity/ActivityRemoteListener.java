package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 远程监听（设备的监听页面；ActivityOneCarManager 传入 deviceId、categoryId）
 */
public class ActivityRemoteListener extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("远程监听  " + getIntent().getStringExtra("deviceId"));
		setContentView(title);
	}
}
