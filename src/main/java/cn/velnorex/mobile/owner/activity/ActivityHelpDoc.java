package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

/**
 * 使用帮助
 */
public class ActivityHelpDoc extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_doc);
		MyActivityManager.getInstance().addActivity(this);
		initTitle("使用帮助");
	}
}
