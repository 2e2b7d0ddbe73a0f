/*
 * Lets the user pick one of two vibration modes for a device and sends that choice to the server
 * as a remote command. onCreate reads the device id, model id and next power-on time from the
 * launching intent, and the user id from preferences. Each switch tap stores mode 2 or 0 in
 * shockMode, and setUI swaps the two option panels to match. The OK button posts the command; once
 * the server replies, its message is shown in an alert, and closing the alert leaves the screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShockMode extends Container implements View.OnClickListener{
	
	private static final String TAG = "ActivityShockMode";

	private ImageView iv_switch_1;
	
	/**
	 * Mode sent as paramValue: 2 or 0 from the switches, and still 0 if OK is tapped before any
	 * switch.
	 */
	private int shockMode;
	/** 设备ID号 */
	private String deviceId;
	private TextView tv_time;
	/** 下次上线时间 */
	private String time = "" ;
	/** 用户 ID */
	private String userId;
	/** 具体型号ID */
	private String categoryId;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shock_mode);
		MyActivityManager.getInstance().addActivity(this);
		deviceId = getIntent().getStringExtra("deviceId");
		String nextTime = getIntent().getExtras().getString("nextTime","");
		categoryId = getIntent().getExtras().getString("categoryId", "");
		// nextTime defaults to an empty string, so a missing extra leaves only the label prefix.
		textView(R.id.tv_time).setText("下次开机时间为：" + nextTime );
		// Read from preferences under "userId" and sent to the server as memberId.
		userId = UtilPreference.getStringValue(mContext, "userId");
		initTitle();
		initView();
	}
	
	private void initTitle(){
		
		textView(R.id.tv_header).setText("震动模式");
		button(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	
	private void initView(){
		findViewById(R.id.btn_ok).setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.switch_1).setOnClickListener(this);
		findViewById(R.id.switch_2).setOnClickListener(this);
		findViewById(R.id.switch_01).setOnClickListener(this);
		findViewById(R.id.switch_02).setOnClickListener(this);
	}
	
	private void setUI(){
		// Mode 2 shows ll_select2 alone, and any other value, including the initial 0, shows
		// ll_select1 alone.
		if(shockMode == 2){
			findViewById(R.id.ll_select1).setVisibility(View.GONE);
			findViewById(R.id.ll_select2).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_select1).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_select2).setVisibility(View.GONE);
		}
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
			doSubmit();
			break;
		case R.id.switch_1:
			shockMode = 2;
			setUI();
			break;
		case R.id.switch_2:
			shockMode = 0;
			setUI();
			break;
		case R.id.switch_01:
			// The _01 and _02 switches also hide ll_select0, then apply the same mode as switch_1
			// and switch_2.
			findViewById(R.id.ll_select0).setVisibility(View.GONE);
			shockMode = 2;
			setUI();
			break;
		case R.id.switch_02:
			findViewById(R.id.ll_select0).setVisibility(View.GONE);
			shockMode = 0;
			setUI();
			break;

		default:
			break;
		}
	}
	
	private void doSubmit(){
		showProgress("正在发送...");
		String url = "http://api.server.example/backweb/carapp/command/sendCommand";
		RequestParams params = new RequestParams();
		params.add("deviceId", deviceId);
		params.add("memberId", userId);
		params.add("code", "zdhx");
		// 型号id
		params.add("categoryId", categoryId);
		// Converted to text, so mode 2 is sent as "2".
		params.add("paramValue", shockMode + "");
		params.add("isWait", "2");
		
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String content) {
				disShowProgress();
				// Fallback text, kept when the reply has no message field.
				String tips = "设备已离线,下次设备上线时会自动下发本次命令";
				try {
					JSONObject json_obj=new JSONObject(content);
					tips = json_obj.optString("message", tips);
					json_obj.optString("status");
					
					// Dismissing the alert also closes this screen through onBackPressed.
					AlertUtils.alert(tips, mContext, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onBackPressed();
						}
					});
				} catch (JSONException e) {
					// If the reply cannot be parsed, no alert appears; the progress dialog was
					// already closed above, so the user stays on this screen.
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void failed(Throwable error) {
				// On a network or server failure, the progress dialog is closed and showE404 is
				// called, with no retry.
				disShowProgress();
				showE404();
			}
		});
		
	}
	
	
}
