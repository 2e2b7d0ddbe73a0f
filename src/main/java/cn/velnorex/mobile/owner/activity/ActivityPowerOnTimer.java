/*
 * Sets a device's scheduled power-on. The user picks a start time from a 24-hour picker, which
 * writes "HH:mm" into tv_start_time, and an interval in hours from a list. On OK, doWakeTime
 * checks both and converts them, then deviceId, memberId and categoryId from the intent and
 * preferences are added before posting. The reply's "message" appears in an alert, and dismissing
 * it leaves the screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  定时开机
 *
 */
public class ActivityPowerOnTimer extends Container implements View.OnClickListener {
	private static final String TAG = "ActivityPowerOnTimer";
	private TextView tv_time, tv_start_time, tv_interval_time;
	private String userId;
	private String deviceId;
	private String categoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_power_on_timer);
		userId = UtilPreference.getStringValue(mContext, "userId");
		if (getIntent().getStringExtra("deviceId") == null) {
			showErrorMsg("数据错误，请稍后重试！");
			onBackPressed();
		}
		//显示下次设备开机时间
		String nextTime = getIntent().getStringExtra("nextTime");
		textView(R.id.tv_time).setText("下次开机时间为：" + nextTime);
		
		deviceId=getIntent().getStringExtra("deviceId");
		categoryId=getIntent().getStringExtra("categoryId");
		
		initTitle();
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_start_time.setOnClickListener(this);

		tv_interval_time = (TextView) findViewById(R.id.tv_interval_time);
		tv_interval_time.setOnClickListener(this);
	}

	private void initTitle(){
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("定时开机");
		button(R.id.backBtn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
	});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time:
			// The picker opens at the current hour and minute, and the last argument selects
			// 24-hour mode.
			final Calendar calendar = Calendar.getInstance();
			TimePickerDialog tpd = new TimePickerDialog(mContext,
					mTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
			tpd.show();
			break;

		case R.id.btn_ok:
			// Progress is shown before validation, so the null branch must dismiss it itself.
			showProgress("正在发送...");
			RequestParams params = doWakeTime();
			if (params == null) {
				disShowProgress();
				break;
			}
			final String url = "https://api.example/backweb/carapp/command/appSetPowerOnTime";
			params.add("deviceId", deviceId);
			params.add("memberId", userId);
			params.add("categoryId", categoryId);
			
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {
				
				@Override
				public void success(String response) {
					disShowProgress();
					// This text is the fallback that optString returns when the reply has no
					// "message" key. The catch only runs when the reply is not a JSON object.
					String reply="设备已离线,下次设备上线时会自动下发本次命令";
					try {
						JSONObject jsonResult=new JSONObject(response);
						String errorDesc=jsonResult.optString("message",reply);
						AlertUtils.alert(errorDesc, mContext, new DialogInterface.OnClickListener() {		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								onBackPressed();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void failed(Throwable error) {
					disShowProgress();
					showE404();
				}
			});
			break;

		case R.id.tv_interval_time:
			final String[] items = { "1小时", "2小时", "4小时", "8小时", "12小时",
					"24小时" };
			// The list index maps to a bare number (0→"1", 1→"2", 2→"4", 3→"8", 4→"12", 5→"24").
			// The unit is left off so doWakeTime can parse the text as an integer.
			AlertUtils.alert(mContext, items, "请选择",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (which == 0) {
								tv_interval_time.setText("1");
							} else if (which == 1) {
								tv_interval_time.setText("2");
							} else if (which == 2) {
								tv_interval_time.setText("4");
							} else if (which == 3) {
								tv_interval_time.setText("8");
							} else if (which == 4) {
								tv_interval_time.setText("12");
							} else if (which == 5) {
								tv_interval_time.setText("24");
							}
						}
					});
			break;
		}
	}

	// 间隔以分钟发送
	private RequestParams doWakeTime() {
		RequestParams params = new RequestParams();
		String timepoint = tv_start_time.getText().toString();
		String timeperiod = tv_interval_time.getText().toString().trim();
		if (getResources().getString(R.string.timepoint).equals(timepoint)) {
			showErrorMsg("请选择唤醒时间点");
			params = null;
		} else if (StringUtil.isBlank(timeperiod)) {
			showErrorMsg("请设置唤醒时间间隔");
			params = null;
		} else {
			int int_timeperiod =  Integer.parseInt(timeperiod); //间隔（小时）
			params.add("startTime",timepoint.replace(":", ""));
			params.add("interval", int_timeperiod * 60 + "");
		}
		return params;
	}

	/**
	 * Hour and minute are zero-padded to two digits, so hour 7 and minute 5 become "07:05", and
	 * the later colon removal then yields a fixed four-digit "0705".
	 */
	private android.app.TimePickerDialog.OnTimeSetListener mTimeSetListener = new android.app.TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(android.widget.TimePicker view, int hourOfDay,
				int minute) {
			String selectHour, selectMinute;
			if (hourOfDay < 10) {

				selectHour = "0" + hourOfDay;

			} else {
				selectHour = StringUtil.valueOf(hourOfDay);
			}

			if (minute < 10) {

				selectMinute = "0" + minute;

			} else {
				 selectMinute= StringUtil.valueOf(minute);
			}

			String selectTime = selectHour + ":" + selectMinute;
			textView(R.id.tv_start_time).setText(selectTime);
		}
	};

}
