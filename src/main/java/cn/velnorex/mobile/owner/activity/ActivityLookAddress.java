package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

/**
 * 查看地址：显示给定的经纬度位置
 */
public class ActivityLookAddress extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_address);
		MyActivityManager.getInstance().addActivity(this);
		initTitle(getIntent().getStringExtra("title"));
		String lon = getIntent().getStringExtra("lon");
		String lat = getIntent().getStringExtra("lat");
		textView(R.id.tv_address).setText("经度:" + lon + "\n纬度:" + lat);
	}
}
