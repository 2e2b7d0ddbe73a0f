package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.LongDeviceVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位模式
 */
public class ActivityLocationMode extends Container implements View.OnClickListener {
	/**
	 * Switches between the GPS panel and the car-finding panel and sends a timed command for
	 * whichever one is shown.
	 */
	private static final String TAG = "ActivityLocationMode";
	private TextView tv_time;
	private TextView tv_run_time_gps;// GPS 时间
	private TextView tv_run_time;// 找 车时间
	private RelativeLayout rl_run_time_gps;
	private RelativeLayout rl_run_time;
	private LongDeviceVO vo;// 设备信息
	private String userId;// 用户 ID
	private String deviceId;
	private String categoryId;
	private String time = null;
	private int status_1;
	private int status_2;
	private boolean isGPS = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_location_mode);
		vo = (LongDeviceVO) getIntent().getSerializableExtra("LongDeviceVO");
		categoryId = getIntent().getStringExtra("categoryId");
		// onBackPressed does not end onCreate, so the return is needed to keep vo.getDeviceId from
		// running on null.
		if (vo == null) {
			showErrorMsg("数据错误，请稍后重试！");
			onBackPressed();
			return;
		}
		deviceId = vo.getDeviceId();// 设备ID

		textView(R.id.tv_time).setText(vo.getOpenTime());
		userId = UtilPreference.getStringValue(mContext, "userId");

		initTitle();
		initView();
		loadData();
	}

	private void loadData() {
		// Only the exact string "0" means GPS off; any other value, including null, shows the GPS
		// settings.
		if ("0".equals(vo.getGpsStatus())) {// GPS定位关闭
			isGPS = false;
		} else {// GPS定位开启
			isGPS = true;
		}
		setUI();
	}

	/**
	 * 按定位方式切换显示的设置项
	 */
	private void setUI() {
		if (isGPS) {
			findViewById(R.id.ll_select1).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_select2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_select1).setVisibility(View.GONE);
			findViewById(R.id.ll_select2).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.rl_run_time).setOnClickListener(this);
		findViewById(R.id.switch_1).setOnClickListener(this);
		findViewById(R.id.switch_2).setOnClickListener(this);
		tv_run_time = (TextView) findViewById(R.id.tv_run_time);
		tv_run_time_gps = (TextView) findViewById(R.id.tv_run_time_gps);
		rl_run_time = (RelativeLayout) findViewById(R.id.rl_run_time);
		rl_run_time_gps = (RelativeLayout) findViewById(R.id.rl_run_time_gps);
		rl_run_time_gps.setOnClickListener(this);
	}

	private void initTitle() {
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("定位模式");
		button(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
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
		case R.id.btn_ok:
			// Progress is shown before validation, so the null-params path below has to hide it
			// again.
			showProgress("正在发送...");
			
			RequestParams params;
			
			if (isGPS) {
				params = doGPSTime();
			} else {
				params = doCarLook();
			}
			
			// Both builders return null when no time has been chosen; the error message has
			// already been shown.
			if (params == null) {
				disShowProgress();
				return;
			}
			
			String url = "http://api.carowner.example/backweb/carapp/command/sendCommand";
			// Shared fields are added after the mode-specific ones, to whichever params the
			// builder returned.
			params.add("deviceId", deviceId);
			params.add("memberId", userId);
			params.add("categoryId", categoryId);
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					disShowProgress();
					String reply = "设备已离线,下次设备上线时会自动下发本次命令";
					try {
						JSONObject json = new JSONObject(response);
						// A "message" from the server replaces the default offline text.
						// Unparseable JSON shows no dialog, but progress is already hidden.
						reply = json.optString("message", reply);
						json.optString("status");

						AlertUtils.alert(reply, mContext,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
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
		// switch_1 shows the car-finding panel and switch_2 the GPS panel; nothing is sent until
		// btn_ok.
		case R.id.switch_1:
			isGPS = false;
			setUI();
			break;
		case R.id.switch_2:// 开关2
			isGPS = true;
			setUI();
			break;
		case R.id.rl_run_time_gps:// GPS 工作时长
			// Each item must be an integer followed by "分钟" for doGPSTime to parse it, e.g. "10分钟"
			// gives 10.
			final String[] items = new String[] { "5分钟", "10分钟", "30分钟" };
			AlertUtils.showDialogList(this, items,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String runtime = items[which];
							tv_run_time_gps.setText(runtime);
						}
					}, "连续开启时间", "请选择！");
			break;
		case R.id.rl_run_time:// 找车 工作时长
			// Each run_time entry must be an integer followed by "小时"; otherwise Integer.parseInt
			// in doCarLook throws.
			final String[] array = getResources().getStringArray(
					R.array.run_time);
			AlertUtils.showDialogList(this, array,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String runtime = array[which];
							tv_run_time.setText(runtime);
						}
					}, "连续开启时间", "请选择！");
			break;
		default:
			break;
		}
	}

	/**
	 * GPS 时间设置
	 */
	private RequestParams doGPSTime() {
		RequestParams params = new RequestParams();
		// Example: "30分钟" becomes "30 " and then "30" after trim. An unset label is blank and is
		// rejected below.
		String gps = tv_run_time_gps.getText().toString().replace("分钟", " ")
				.trim();
		if (StringUtil.isBlank(gps)) {
			showErrorMsg("请设置开启时间");
			params = null;
		} else {
			int int_minute = Integer.parseInt(gps);
			Log.d(TAG, "GPS设置：" + int_minute);
			params.add("code", "saoff");
			params.add("paramValue", int_minute + "");
			params.add("isWait", "2");
		}
		return params;
	}

	/**
	 * 找 车时间设置
	 */
	private RequestParams doCarLook() {
		RequestParams params = new RequestParams();
		String hours = tv_run_time.getText().toString()
				.replace("小时", " ").trim();
		if (StringUtil.isBlank(hours)) {
			showErrorMsg("请设置开启时间");
			params = null;
		} else {
			int time = Integer.parseInt(hours);
			// Hours are sent as minutes, so "2小时" is sent as paramValue 120 with code "zc"; both
			// commands send isWait "2".
			int int_minute = time * 60;
			Log.d(TAG, "设置时间：" + int_minute);
			Log.d(TAG, "找车功能：" + int_minute);
			params.add("code", "zc");
			params.add("paramValue", int_minute + "");
			params.add("isWait", "2");
		}

		return params;
	}
}
