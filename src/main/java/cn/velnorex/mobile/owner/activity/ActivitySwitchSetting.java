/*
 * Shows three on/off message switches for the logged-in user and keeps them in step with the
 * server. onCreate sets up the views, then loads the current sAlert, sEmergency and sInteract
 * flags into status_1..3 and their images. Each tap flips the matching status and image at once,
 * then sends only that one flag to the server. If the request fails, the flip is undone; a reply
 * whose status is not "success" shows a failure message.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySwitchSetting extends Container implements View.OnClickListener{

	private final String TAG = "ActivitySwitchSetting";
	private ImageView iv_switch_1,iv_switch_2,iv_switch_3;
	/**
	 * 0 means off. switchIV draws any other value as on, and the tap toggle turns any nonzero
	 * value into 0.
	 */
	private int status_1,status_2,status_3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before loadSettingInfo, which reads the stored userId through mContext.
		mContext = this;
		setContentView(R.layout.activity_switch_setting);
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("开关设置");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initView();
		// Runs after initView because its success handler draws into the three image views.
		loadSettingInfo();
	}
	
	private void initView(){
		
		iv_switch_1 = (ImageView) findViewById(R.id.switch_1);
		iv_switch_2 = (ImageView) findViewById(R.id.switch_2);
		iv_switch_3 = (ImageView) findViewById(R.id.switch_3);
		
		iv_switch_1.setOnClickListener(this);
		iv_switch_2.setOnClickListener(this);
		iv_switch_3.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_1:
			// The switch changes before the server answers: 0 becomes 1, the on image shows, and
			// "1" is sent as sAlert.
			status_1 = status_1 == 0? 1 : 0;
			switchIV(iv_switch_1,status_1);
			setStatus(status_1 + "", "sAlert");
			break;
			
		case R.id.switch_2:
			status_2 = status_2 == 0? 1 : 0;
			switchIV(iv_switch_2,status_2);
			setStatus(status_2 + "", "sEmergency");
			break;
		
		case R.id.switch_3:
			status_3 = status_3 == 0? 1 : 0;
			switchIV(iv_switch_3,status_3);
			setStatus(status_3 + "", "sInteract");
			break;

		default:
			break;
		}
	}
	
	private void switchIV(ImageView iv, int status){
		if(status == 0){
			iv.setImageDrawable(getResources().getDrawable(R.drawable.images_off));
		}else{
			iv.setImageDrawable(getResources().getDrawable(R.drawable.images_on));
		}
	}
	
	private void setStatus(String warnStatus, final String mark){
		RequestParams params = new RequestParams();
		// id
		params.add("id", UtilPreference.getStringValue(mContext, "userId"));
		// mark is both the query parameter name and the key the failure handler uses to pick which
		// switch to revert.
		params.add(mark, warnStatus);
		
		String url = "http://api.server.example/backweb/shopapp/member/udStatus";
		HttpUtil.get(url, params, new HttpUtil.RequestListener(){
			@Override
			public void success(String content) {
				String message = "设置成功";
				try {
					JSONObject json = new JSONObject(content);
					String status = json.optString("status");
					if(!"success".equals(status)){
						message = "设置失败,请稍候再试！";
					}
					// The empty catch below swallows parse errors, so an unreadable reply shows no
					// alert at all.
					AlertUtils.alert(message, mContext);
				} catch (Exception e) {
				}
				
			}

			@Override
			public void failed(Throwable error) {
				showE404();
				// 请求失败时还原开关状态
				if(mark.equals("sAlert")){
					// Toggling a second time restores the value held before the tap, for example 1
					// back to 0, and redraws that image.
					status_1 = status_1 == 0? 1 : 0;
					switchIV(iv_switch_1,status_1);
				}else if(mark.equals("sEmergency")){
					status_2 = status_2 == 0? 1 : 0;
					switchIV(iv_switch_2,status_2);
				}else if(mark.equals("sInteract")){
					status_3 = status_3 == 0? 1 : 0;
					switchIV(iv_switch_3,status_3);
				}
			}
		});
	}
	
	// 加载信息
	private void loadSettingInfo(){
		RequestParams params = new RequestParams();
		// id
		params.add("memberId", UtilPreference.getStringValue(mContext, "userId"));
		
		String url = "http://api.server.example/backweb/shopapp/member/queryMessageStatus";
		
		showProgress("加载中...");
		HttpUtil.get(url, params, new HttpUtil.RequestListener(){
			@Override
			public void success(String content) {
				disShowProgress();
				
				try {
					JSONObject json = new JSONObject(content);
					// Without an obj field the statuses keep their current values and the images
					// stay as the layout draws them.
					if(json.has("obj")){
						JSONObject jb = json.getJSONObject("obj");
						status_1 = jb.optInt("sAlert",0);
						status_2 = jb.optInt("sEmergency",0);
						status_3 = jb.optInt("sInteract",0);
						
						switchIV(iv_switch_1,status_1);
						switchIV(iv_switch_2,status_2);
						switchIV(iv_switch_3,status_3);
					}
				} catch (JSONException e) {
					Log.e(TAG, "loadUserInfo() Exception: " + e.getMessage());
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
