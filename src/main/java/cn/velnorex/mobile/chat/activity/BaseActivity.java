/*
 * Every resume of an activity extending this class is reported to EMChatManager.
 */
package cn.velnorex.mobile.chat.activity;

import com.easemob.chat.EMChatManager;

public class BaseActivity extends Container {
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
	}
}
