/*
 * Offers two device commands, a sensor check and an alarm clear. Both go to the same backend
 * endpoint with the device number and user id from preferences and differ only in commandtype. The
 * clear command waits for confirmation in a dialog, while the sensor check is sent at once.
 * doRequest shows the first reply text and stores it through SettingDao under the user id and the
 * returned command type.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.dao.SettingDao;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingOther extends Container implements View.OnClickListener {

	private final String TAG = "ActivitySettingOther";
	
	Context mContext;
	SettingDao dao;
	String deviceNo;
	String userId;
	String carId;
	
	TextView tv_other_sensor;
	TextView tv_other_clear;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_setting_other);
		MyActivityManager.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		TextView titleView = (TextView)findViewById(R.id.tv_header);
		titleView.setText(intent.getStringExtra("title"));
		
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Read once in onCreate. Both commands send deviceNo and userId, so these must be set
		// before initView makes the buttons clickable.
		deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
		userId = UtilPreference.getStringValue(mContext, "userId");
		carId = UtilPreference.getStringValue(mContext, "carId");
		
		dao = new SettingDao(mContext);
		
		initView();
	}
	
	private void initView() {
		
		tv_other_sensor = (TextView) findViewById(R.id.tv_other_sensor);
		tv_other_sensor.setOnClickListener(this);
		tv_other_clear = (TextView) findViewById(R.id.tv_other_clear);
		tv_other_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_other_sensor://传感器校验
			String commandtype = "i3d";
			// doRequest dismisses this progress message on both success and failure.
			showProgress("正在传感器校验，请稍后...");
			RequestParams params = new RequestParams();
			params.add("commandtype", commandtype);
			params.add("deviceNo", deviceNo);
			params.add("userId", userId);
			doRequest("http://a.vendor-backend.example/backweb/appOtherSet.do", params);
			
			break;
		case R.id.tv_other_clear://清除报警
			// Only the positive button sends the clear command, and the progress message appears
			// only after confirmation.
			AlertUtils.alert("清除报警", "确定清除报警？", mContext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgress("正在清除报警，请稍后...");
					String commandtype = "ca";
					RequestParams params = new RequestParams();
					params.add("commandtype", commandtype);
					params.add("deviceNo", deviceNo);
					params.add("userId", userId);
					doRequest("http://a.vendor-backend.example/backweb/appOtherSet.do", params);
				}
			}, null);
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void doRequest(String requestUrl, RequestParams params) {
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				// Dismisses first so that a parse error below cannot leave the progress visible.
				disShowProgress();
				try {
					// Expects a JSON array and uses only its first object, and only when that
					// object has reply. An empty array shows nothing. optString gives an empty
					// command type if the field is missing.
					JSONArray obj = new JSONArray(response);
					if (obj != null && obj.length() > 0) {
						JSONObject data = obj.getJSONObject(0);
						if (data.has("reply")) {
							
							showErrorMsg(data.getString("reply"));
							dao.saveSetting(userId, data.optString("commandtype"), data.getString("reply"));
						}
					}
				} catch (JSONException e) {
					// Parse errors are only logged; the user sees no message.
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				 showErrorMsg(error.getMessage());
			}
		});
	}
	
}
