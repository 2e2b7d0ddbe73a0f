/*
 * Shows a menu of five alarm categories, and tapping a row opens ActivityAlarmDetail for that
 * category. onCreate inflates the layout, registers the screen with MyActivityManager, wires the
 * back button and then calls initView. initView points every row at this activity's onClick, and
 * onClick maps the tapped row to a title and a warn_level string for the detail screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

public class ActivityAlarms extends Container implements View.OnClickListener {

	/**
	 * Holds this activity; onClick uses it as the Intent source and to start the detail screen.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_alarms);
		MyActivityManager.getInstance().addActivity(this);

		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("信息中心");

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Must come after setContentView: findViewById only finds views in the inflated layout, so
		// the row listeners would hit null views if this ran earlier.
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 为结点绑定事件监听器
		this.findViewById(R.id.rl_alarm_notice).setOnClickListener(this);
		findViewById(R.id.rl_maintain_notice).setOnClickListener(this);
		findViewById(R.id.rl_alarm_accident).setOnClickListener(this);
		findViewById(R.id.rl_alarm_security).setOnClickListener(this);
		findViewById(R.id.rl_alarm_behavior).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case builds the same Intent and differs only in its extras. The level does not
		// follow row order: notice is "0", accident "1", security "2", behaviour "3" and
		// maintenance "4". Any other view id falls through and does nothing.
		switch (v.getId()) {
			case R.id.rl_alarm_notice:
				Intent notice = new Intent(mContext, ActivityAlarmDetail.class);
				notice.putExtra("title", "信息通知");
				notice.putExtra("warn_level", "0");
				mContext.startActivity(notice);
				break;
			case R.id.rl_maintain_notice:
				Intent maintain = new Intent(mContext, ActivityAlarmDetail.class);
				maintain.putExtra("title", "保养提醒");
				maintain.putExtra("warn_level", "4");
				mContext.startActivity(maintain);
				break;
			case R.id.rl_alarm_accident:
				Intent accident = new Intent(mContext, ActivityAlarmDetail.class);
				accident.putExtra("title", "重大事故告警");
				accident.putExtra("warn_level", "1");
				mContext.startActivity(accident);
				break;
			case R.id.rl_alarm_security:
				Intent security = new Intent(mContext, ActivityAlarmDetail.class);
				security.putExtra("title", "安全监控告警");
				security.putExtra("warn_level", "2");
				mContext.startActivity(security);
				break;
			case R.id.rl_alarm_behavior:
				Intent behavior = new Intent(mContext, ActivityAlarmDetail.class);
				behavior.putExtra("title", "驾驶行为告警");
				behavior.putExtra("warn_level", "3");
				mContext.startActivity(behavior);
				break;
		}

	}
}
