/*
 * Binds a device id, typed in or scanned, to the current user and car. The scan button starts
 * ActivityScanner for a result, and the returned "Code" fills the input field. Save rejects a
 * blank id, then sends the id with userId and carId read from preferences. The server's "body"
 * text is shown, and if it contains "成功" the app stores isBandObd as "1" and logs out through
 * MyActivityManager.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定OBD设备
 */
public class ActivityBindDevice extends Container implements View.OnClickListener {
	private EditText et_deviceid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_bind_device);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("绑定设备");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityBindDevice.this.onBackPressed();
			}
		});

		et_deviceid = (EditText) findViewById(R.id.et_deviceid);

		findViewById(R.id.btn_scan).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_scan:
				Intent intent = new Intent();
				intent.setClass(mContext, ActivityScanner.class);
				// onActivityResult ignores the request code and result code and only checks
				// whether data came back.
				startActivityForResult(intent, 0);
				break;
			case R.id.btn_save:
				String deviceid = et_deviceid.getText().toString();
				// A blank id is rejected here, before any network call.
				if (StringUtil.isBlank(deviceid)) {
					showErrorMsg("设备ID不能为空！");
				} else {
					doBindDevice(deviceid);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 扫描被取消时没有返回数据
		if (data != null) {
			String code = data.getStringExtra("Code");
			et_deviceid.setText(code);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doBindDevice(String deviceNo) {
		final String userId = UtilPreference.getStringValue(mContext, "userId");
		final String carId = UtilPreference.getStringValue(mContext, "carId");

		RequestParams params = new RequestParams();
		params.add("deviceno", deviceNo);
		params.add("userId", userId);
		params.add("carId", carId);

		String url = "http://server.fleet.example/backweb/touristsBindObd.do";

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					showErrorMsg(result.getString("body"));
					// Success is judged only by the body text containing "成功". The flag is saved
					// before logging out. Any other body is just shown, and a missing "body" is
					// only logged.
					if (result.getString("body").contains("成功")) {
						UtilPreference.saveString(mContext, "isBandObd", "1");
						//重新登录
						MyActivityManager.getInstance().logout(mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// On a network failure, the user sees the throwable's message.
				showErrorMsg(error.getMessage());
			}
		});

	}

}
