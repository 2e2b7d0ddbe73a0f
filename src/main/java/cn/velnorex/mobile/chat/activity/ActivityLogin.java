package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.listener.MessageServiceListener;
import cn.velnorex.mobile.chat.listener.MyContactListener;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.mobile.owner.activity.ActivityForgotPwd;
import cn.velnorex.mobile.owner.activity.ActivityPreRegister;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 登录
 */
public class ActivityLogin extends Container implements View.OnClickListener {
	private static final String[] USER_KEYS = { "userId", "nickName", "head_path", "agentId", "channelId", "mId" };

	private EditText et_userName;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_login);
		et_userName = editText(R.id.et_userName);
		et_password = editText(R.id.et_password);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.tv_forgot_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_button) {
			login();
		} else if (v.getId() == R.id.register) {
			startActivity(new Intent(this, ActivityPreRegister.class));
		} else if (v.getId() == R.id.tv_forgot_pwd) {
			startActivity(new Intent(this, ActivityForgotPwd.class));
		}
	}

	private void login() {
		for (EditText et : new EditText[] { et_userName, et_password }) {
			if (StringUtil.isBlank(et.getText().toString())) {
				showErrorMsg(et.getHint().toString());
				et.requestFocus();
				return;
			}
		}
		showProgress("正在登录，请稍候！");
		RequestParams params = new RequestParams();
		params.add("account", et_userName.getText().toString().trim());
		params.add("password", et_password.getText().toString());
		HttpUtil.post("https://carservice.example/login.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					if (!body.has("userId")) {
						showMsgAndDisProgress(body.getString("result"));
						return;
					}
					for (String key : USER_KEYS)
						UtilPreference.saveString(mContext, key, body.optString(key));
					loginChat(body.getString("channelId"));
				} catch (Exception e) {
					showMsgAndDisProgress("登录失败\n" + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				showMsgAndDisProgress("登录失败\n" + error.getMessage());
			}
		});
	}

	/** 登录环信聊天服务器 */
	private void loginChat(final String channelId) {
		EMChatManager.getInstance().login(channelId, Constant.HC_EASEMOB_PWD, new EMCallBack() {
			@Override
			public void onSuccess() {
				MainConstant constant = MainConstant.getInstance(mContext);
				constant.setUserName(channelId);
				constant.setPassword(Constant.HC_EASEMOB_PWD);
				constant.setLoginStatus("1");
				new MyContactListener(getApplicationContext()).loadContacts(null);
				MessageServiceListener.getInstance(getApplicationContext()).loadGroups();
				startActivity(new Intent(mContext, cn.velnorex.mobile.owner.activity.ActivityHome.class));
				finish();
			}

			@Override
			public void onError(int code, String message) {
				showMsgAndDisProgress("聊天服务器登录失败\n" + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
