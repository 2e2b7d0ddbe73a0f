/*
 * Lets the signed-in user change their password. onCreate reads the stored userId. A button click
 * runs getUserPwd to check the three fields and build the request. Only a non-null result is
 * posted by doSave, which shows the server's "body.result" text, or a success notice when that key
 * is absent.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class ActivityPassword extends Container implements View.OnClickListener {
	private EditText et_user_current_pwd;
	private EditText et_user_new_pwd;
	private EditText et_user_cfg_pwd;
	private String userId;
	private final String TAG = "ActivityPassword";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_password);
		MyActivityManager.getInstance().addActivity(this);
		// The header text comes from the caller's "title" extra.
		final Intent i = getIntent();
		((TextView) findViewById(R.id.tv_header)).setText(i
				.getStringExtra("title"));
		findViewById(R.id.backBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}

		);

		// The userId is read once here and is later sent by getUserPwd, so every request carries
		// the id stored at creation.
		userId = UtilPreference.getStringValue(mContext, "userId");
		initView();
	}
	
	private void initView() {
		et_user_current_pwd = (EditText) findViewById(R.id.et_user_current_pwd);
		et_user_new_pwd = (EditText) findViewById(R.id.et_user_new_pwd);
		et_user_cfg_pwd = (EditText) findViewById(R.id.et_user_cfg_pwd);
		Button btn_user_pwd = (Button) findViewById(R.id.btn_user_pwd);
		btn_user_pwd.setOnClickListener(this);
	}
	
	/**
	 * A progress dialog opens before the post, and both callbacks close it first, so it never
	 * outlives the request.
	 */
	private void doSave(String url, RequestParams p){
		showProgress("正在保存，请稍后...");
		HttpUtil.post(url, p, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject b = jsonObject.getJSONObject("body");
					// A "result" key means the server returned a message, which is shown as-is.
					// Its absence counts as success. A missing "body" or non-JSON reply is only
					// logged.
					if (b.has("result")) {
						showErrorMsg(b.getString("result"));
					} else {
						showErrorMsg("保存成功！");
					}
				} catch (JSONException e) {
					Log.e(TAG, "json解析出错:" + e.getMessage());
				}
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
	
	/**
	 * The fields are checked in order (current, new, confirm), and the first failure marks its
	 * field and returns null, so only one error shows at a time. For example, current "a", new "b"
	 * and confirm "c" return null with the mismatch message, with nothing added to params.
	 */
	private RequestParams getUserPwd(){
		RequestParams params = new RequestParams();
		String oldPwd = et_user_current_pwd.getText().toString();
		if (StringUtil.isBlank(oldPwd)) {
			et_user_current_pwd.setError("当前密码不能为空");
			et_user_current_pwd.requestFocus();
			params = null;
		} else {
			String newPwd = et_user_new_pwd.getText().toString();
			if (StringUtil.isBlank(newPwd)) {
				et_user_new_pwd.setError("新密码不能为空");
				et_user_new_pwd.requestFocus();
				params = null;
			}else {
				String conPwd = et_user_cfg_pwd.getText().toString();
				// A blank confirmation is caught here too, since it cannot equal a non-blank new
				// password.
				if (!newPwd.equals(conPwd)) {
					showErrorMsg("新密码和确认密码不一样");
					params = null;
				}else {
					params.add("userId", userId);
					params.add("oldPwd", oldPwd);
					params.add("newPwd", newPwd);
				}
			}
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_user_pwd:
			RequestParams p = getUserPwd();
			// A null result means validation already showed its message, so nothing is sent.
			if (p != null) {
				// 发送服务器保存请求
				doSave("https://api.example/backweb/appEditPwd.do", p);
			}
			break;
		}
	}

}
