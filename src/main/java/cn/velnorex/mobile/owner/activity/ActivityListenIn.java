package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

/**
 * Sends a "listenIn" command carrying a phone number to the device, and remembers the number in
 * preferences for the next visit.
 */
public class ActivityListenIn extends Container {
	private static final String TAG = "ActivityListenIn";
	private String deviceId;
	private String userId;// 用户 ID
	/**
	 * This is the preference key the number is stored under, not a number itself.
	 */
	private String listenin_phone = "listenin_phone";// 监听号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listenin);
		// Without extras deviceId stays null and is sent as deviceNo as it is.
		if(getIntent().getExtras() != null)
		deviceId = getIntent().getExtras().getString("deviceId");// 设备ID
		userId = UtilPreference.getStringValue(mContext, "userId");

		initTitle();
	}

	private void initTitle() {
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("远程监听");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSubmit();
			}
		});
		editText(R.id.et_listenin).setText(UtilPreference.getStringValue(
				mContext, listenin_phone));
	}

	/**
	 * 远程监听
	 */
	private void doSubmit() {
		String url = "http://api.carowner.example/backweb/carapp/command/sendCommand";
		RequestParams params = new RequestParams();

		final EditText et = editText(R.id.et_listenin);
		final String phone = et.getText().toString();

		// Blank input is checked first so it gets the required-field error instead of the format
		// error.
		if (StringUtil.isBlank(phone)) {
			showErrorMsg("请设置监听号码");
			et.requestFocus();
			et.setError("必填项");
		} else if (!StringUtil.isCellPhone(phone)) {
			showErrorMsg("电话号码格式有误");
		} else {
			Log.d(TAG, "监听功能：" + phone);
			params.add("commandtype", "listenIn");
			params.add("parameter", phone);
			params.add("deviceNo", deviceId);
			params.add("userId", userId);
			showProgress("正在发送...");
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					// The number is saved on every successful HTTP reply, even when the body lacks
					// "成功", so the field is prefilled next time; a failed request saves nothing.
					UtilPreference.saveString(mContext, listenin_phone, phone);
					disShowProgress();
					Log.d(TAG, response);
					String reply = "设备已离线,下次设备上线时会自动下发本次命令";
					// Success is detected only by the substring "成功" in the raw body; any other
					// reply is shown as device offline with the command queued.
					if (response.contains("成功")) {
						AlertUtils.alert("指令发送成功", mContext,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										onBackPressed();
									}
								});
					} else {
						AlertUtils.alert(reply, mContext,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										onBackPressed();
									}
								});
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
}
