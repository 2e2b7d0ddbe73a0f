/*
 * Shows the message center screen, where three rows open the alarm detail screen with a title and
 * a warn_level, and the header button opens the switch settings screen. The count badges are
 * hidden once in initView and are never shown again by this class.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

/**
 * 信息中心
 */
public class ActivityMsgCenter extends Container implements View.OnClickListener{
	private final static String TAG = "ActivityMsgCenter";
	private TextView tv_switch_count;
	private TextView tv_alarm_count;
	private TextView tv_msg_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initTitle and initView, because both look up views by id
		// in it.
		setContentView(R.layout.activity_msg_center);

		initTitle();
		initView();
	}

	private void initView() {
		findViewById(R.id.ll_switch).setOnClickListener(this);
		findViewById(R.id.ll_alarm).setOnClickListener(this);
		findViewById(R.id.ll_msg).setOnClickListener(this);
		tv_switch_count = (TextView) findViewById(R.id.tv_switch_count);
		tv_alarm_count = (TextView) findViewById(R.id.tv_alarm_count);
		tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
		tv_switch_count.setVisibility(View.GONE);
		tv_alarm_count.setVisibility(View.GONE);
		tv_msg_count.setVisibility(View.GONE);
	}

	private void initTitle() {
		// Registers this screen with the shared activity manager before the header is set up.
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("信息中心");
		button(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Reuses the header's generic button as the way into switch settings. Its taps go to
		// onClick below with the id btn_common.
		Button btn_common = (Button) findViewById(R.id.btn_common);
		btn_common.setText("开关设置");
		btn_common.setTextColor(getResources().getColor(R.color.blue));
		btn_common.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	public void onClick(View v) {
		// Each row sends a different warn_level as a string. The switch row sends "1" (提醒信息), the
		// alarm row sends "2" (告警信息), and the other row sends "0" (其它信息). The title extra matches
		// each level.
		switch (v.getId()) {
		case R.id.ll_switch:
			startActivity(new Intent(ActivityMsgCenter.this, ActivityAlarmDetail.class).putExtra("title", "提醒信息").putExtra("warn_level", "1"));
			break;
		case R.id.ll_alarm:
			startActivity(new Intent(ActivityMsgCenter.this, ActivityAlarmDetail.class).putExtra("title", "告警信息").putExtra("warn_level", "2"));
			break;
		case R.id.ll_msg:
			startActivity(new Intent(ActivityMsgCenter.this, ActivityAlarmDetail.class).putExtra("title", "其它信息").putExtra("warn_level", "0"));
			break;
		case R.id.btn_common:
			startActivity(new Intent(ActivityMsgCenter.this, ActivitySwitchSetting.class));
			break;

		default:
			break;
		}
	}

}
