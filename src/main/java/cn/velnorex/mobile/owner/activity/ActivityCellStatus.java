/*
 * Shows battery level and remaining-runtime estimates for the single device named by the intent
 * extra "deviceId". If that extra is blank, the activity finishes right after creation. Otherwise
 * it queries the device list endpoint with deviceId and memberId and displays the first returned
 * entry. An empty result fills every field with "--" placeholders.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCellStatus extends Container {

	/**
	 * Set to this in onCreate and used to read userId from preferences.
	 */
	private Context mContext;
	private ProgressBar my_progress;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_cell_status);

		MyActivityManager.getInstance().addActivity(this);
		TextView title = (TextView) findViewById(R.id.tv_header);
		title.setText("电池续航情况");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		deviceId = getIntent().getStringExtra("deviceId");
		// A blank id shows an error and finishes. The return stops initView and the request from
		// running.
		if (StringUtil.isBlank(deviceId)) {
			showErrorMsg("数据有误！");
			finish();
			return;
		}

		initView();
		requestDeviceStatus();

	}

	/**
	 * A null vo writes placeholders and sets the bar to 0. Otherwise, for example, electricity 85
	 * gives "85%" and progress 85. Integer.valueOf requires getElectricity to print as a whole
	 * number, or it throws NumberFormatException.
	 */
	private void initData(LongDeviceStatusVO vo) {
		if (vo == null) {
			textView(R.id.tv_device_progress).setText("--%");
			my_progress.setProgress(0);
			textView(R.id.tv_mode).setText("--天");
			textView(R.id.tv_muhu).setText("--小时");
			textView(R.id.tv_jingzhun).setText("--小时");
		} else {
			String bv = vo.getElectricity() + "";
			String day = vo.getCurDuration() + "";
			String gpsHour = vo.getGpsDuration() + "";
			String lbsHour = vo.getLbsDuration() + "";
			textView(R.id.tv_device_progress).setText(bv + "%");
			my_progress.setProgress(Integer.valueOf(bv));
			textView(R.id.tv_mode).setText(day + "天");
			// The LBS duration goes to tv_muhu and the GPS duration to tv_jingzhun.
			textView(R.id.tv_muhu).setText(lbsHour + "小时");
			textView(R.id.tv_jingzhun).setText(gpsHour + "小时");
		}
	}

	private void initView() {
		my_progress = (ProgressBar) findViewById(R.id.my_progress);
	}

	/**
	 * Reads "obj" without checking "status" and uses only element 0 of the returned array.
	 */
	private void requestDeviceStatus() {
		String url = "http://api.vendor.example/backweb/carapp/device/appListAll";
		RequestParams params = new RequestParams();
		params.add("deviceId", deviceId);
		params.add("memberId", UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject obj = new JSONObject(response);
					String results = obj.getString("obj");
					Gson gson = new Gson();
					List<LongDeviceStatusVO> list = gson.fromJson(results,
							new TypeToken<List<LongDeviceStatusVO>>() {
							}.getType());
					if (list.size() > 0) {
						initData(list.get(0));
					} else {
						// An empty array still updates the screen, using the placeholder branch.
						initData(null);
					}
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
	}

}
