package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 编辑设备
 */
public class ActivityAddOrEditMAZ extends Container {
	private LongDeviceStatusVO device;
	private EditText et_device_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_maz);
		MyActivityManager.getInstance().addActivity(this);
		initTitle("编辑设备");
		device = (LongDeviceStatusVO) getIntent().getSerializableExtra("data");
		textView(R.id.tv_device_id).setText(device.getId());
		et_device_name = editText(R.id.et_device_name);
		et_device_name.setText(device.getDeviceName());
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String name = et_device_name.getText().toString().trim();
		if (StringUtil.isBlank(name)) {
			showErrorMsg("设备名称不能为空！");
			return;
		}
		showProgress("请稍候...");
		RequestParams params = new RequestParams();
		params.add("deviceId", device.getId());
		params.add("memberId", device.getMemberId());
		params.add("deviceName", name);
		HttpUtil.get("http://api.vendor.example/backweb/carapp/device/appEditDevice", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					if ("success".equalsIgnoreCase(new JSONObject(response).optString("status", ""))) {
						showErrorMsg("保存成功");
						onBackPressed();
					} else {
						AlertUtils.alert("保存设备失败", mContext);
					}
				} catch (Exception e) {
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
