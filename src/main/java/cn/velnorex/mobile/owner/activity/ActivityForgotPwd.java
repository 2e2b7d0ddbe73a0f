/*
 * Resets a password in three steps, showing one panel at a time: phone number, verification code,
 * then new password. The step labels turn blue for the current step and black for finished ones.
 * getCode checks the phone format, requests a code and moves straight to the code panel, starting
 * a 60-second countdown on the retry button. The code is only checked for blankness on the device
 * and is sent to the server with the new password by resetPwd.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.MyCountDownTimer;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgotPwd extends Container implements View.OnClickListener {
	private LinearLayout ll_phone,ll_code,ll_pwd;
	private EditText et_tel,et_code,et_pwd;
	private TextView tv_step1,tv_step2,tv_step3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_forgot_pwd);
		MyActivityManager.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_header)).setText("重置密码");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		initView();
	}
	
	private void initView(){
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		// The screen starts with only the phone panel visible.
		ll_code.setVisibility(View.GONE);
		ll_pwd.setVisibility(View.GONE);
		
		findViewById(R.id.btn_phone).setOnClickListener(this);
		findViewById(R.id.btn_code).setOnClickListener(this);
		findViewById(R.id.btn_pwd).setOnClickListener(this);
		findViewById(R.id.btn_retry).setOnClickListener(this);
		
		et_tel =  (EditText) findViewById(R.id.et_tel);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = 	(EditText) findViewById(R.id.et_pwd);
		
		tv_step1 = (TextView) findViewById(R.id.tv_step1);
		tv_step2 = (TextView) findViewById(R.id.tv_step2);
		tv_step3 = (TextView) findViewById(R.id.tv_step3);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**=====获取验证码====*/
		case R.id.btn_phone:
			getCode();
			break;
		
			// Retry reuses the whole getCode path, so it checks the number again, requests a new
			// code and restarts the countdown.
			case R.id.btn_retry:
			getCode();
			break;
			
		case R.id.btn_code:
			String code = et_code.getText().toString();
			// Any non-blank code moves on to the password step, and the server judges the code
			// only when resetPwd submits it.
			if(!StringUtil.isBlank(code)){
				ll_code.setVisibility(View.GONE);
				ll_pwd.setVisibility(View.VISIBLE);
				tv_step2.setTextColor(Color.BLACK);
				tv_step3.setTextColor(Color.rgb(0, 170, 255));
			}else{
				showErrorMsg("验证码有误!");
			}
			break;
			
		case R.id.btn_pwd://重置密码
			resetPwd();
			break;
			
		default:
			break;
		}
	}
	
	private void getCode(){
		String phone = et_tel.getText().toString();
		if(!StringUtil.isCellPhone(phone)){
			showErrorMsg("手机号码格式不对！");
		}else{
			String url = "http://api.example/backweb/sysapp/appRegister/forgetPwd.json";
			RequestParams params = new RequestParams();
			params.add("phone", phone);
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject result=new JSONObject(response);
						// Any status other than "success" disables the confirm-code button, so the
						// user cannot leave the code step. A network failure leaves the button as
						// it was.
						if("success".equals(result.optString("status", ""))) {
								findViewById(R.id.btn_code).setEnabled(true);
							} else {
								findViewById(R.id.btn_code).setEnabled(false);
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void failed(Throwable error) {
					showE404();
				}
			});
			
			// These steps run as soon as the request is sent, not in its callback, so the panel
			// changes even if the request later fails.
			ll_phone.setVisibility(View.GONE);
			ll_code.setVisibility(View.VISIBLE);
			tv_step1.setTextColor(Color.BLACK);
			tv_step2.setTextColor(Color.rgb(0, 170, 255));
			
			// 开始倒计时
			MyCountDownTimer countDowntimer = new MyCountDownTimer(60000L, 1000L, findViewById(R.id.btn_retry));
			countDowntimer.start();
		}
	}
	
	private void resetPwd(){
		final String phone = et_tel.getText().toString();
		final String pwd = et_pwd.getText().toString();
		// Passwords under six characters are refused, so "abc12" (5) fails and "abc123" passes.
		if (StringUtil.isBlank(pwd) || pwd.length()<6) {
			showErrorMsg("密码位数应不少于6位");
		}else {
			String url = "https://api.example/backweb/sysapp/appRegister/updatePwd.json";
			RequestParams params = new RequestParams();
			params.add("account", phone);
			params.add("password", pwd);
			params.add("code", et_code.getText().toString());
			showProgress("保存中...");
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					disShowProgress();
					try {
						// The response is parsed only to confirm that it is JSON, since malformed
						// text jumps to the catch and skips the panel update. Success is decided
						// by whether the raw text contains "成功".
						new JSONObject(response);
						if(response.contains("成功")){
							String msg = "账号："+phone+"\n密码："+pwd;
							// The dialog shows the account and new password, and its button closes
							// it and leaves the screen.
							AlertUtils.alert(msg, mContext, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									ActivityForgotPwd.this.onBackPressed();
								}
							});
						}else{
							showErrorMsg("找回密码失败");
						}
						// The password panel is shown after either outcome, so a failed reset can
						// be retried.
						ll_code.setVisibility(View.GONE);
						ll_pwd.setVisibility(View.VISIBLE);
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

}
