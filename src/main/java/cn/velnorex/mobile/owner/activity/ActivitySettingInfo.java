/*
 * Shows ten switches for the current car's push alert settings, loads their stored states from the
 * backend and sends each change back at once. onCreate reads carId and userId from preferences
 * before initView and loadSettingInfo, because both requests and the change listener use them.
 * loadSettingInfo passes the parsed list to initData, which sets the switches by alert code. A
 * user toggle goes through changedListener to setStatus, which sends the same code with "1" for on
 * or "0" for off.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.WarnSettingVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.widget.slipbutton.OnChangedListener;
import cn.velnorex.mobile.owner.widget.slipbutton.SlipButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingInfo extends Container {
		
	private final String TAG = "ActivitySettingInfo";
	private Context mContext;
	
	private SlipButton sb_qidong;
	private SlipButton sb_baoyang;
	private SlipButton sb_ff_zd_qd;
	private SlipButton sb_diaodian;
	private SlipButton sb_chaosu;
	private SlipButton sb_cefan;
	private SlipButton sb_pengzhuang;
	private SlipButton sb_shuiwenyichang;
	private SlipButton sb_dianpingchaichu;
	private SlipButton sb_dianpingdianyadi;
	
	private String userId;
	private String carId;

	/**
	 * All ten switches share this listener, but only five ids have a case. Toggling sb_chaosu,
	 * sb_cefan, sb_pengzhuang, sb_shuiwenyichang or sb_dianpingchaichu reaches default and sends
	 * nothing. The codes used here match the ones initData reads.
	 */
	private OnChangedListener changedListener = new OnChangedListener() {

		@Override
		public void OnChanged(View v, boolean CheckState) {
			switch (v.getId()) {
			case R.id.sb_qidong:
				//启动提醒
				Log.d(TAG, "启动提醒：" + CheckState);
				// Example: switching sb_qidong on sends warnCode 101 with warnStatus 1; switching
				// it off sends 101 with 0.
				setStatus("101", CheckState ? "1" : "0");
				break;
			case R.id.sb_baoyang:
				//保养到期提醒
				Log.d(TAG, "保养到期提醒：" + CheckState);
				setStatus("200", CheckState ? "1" : "0");
				break;
			case R.id.sb_ff_zd_qd:
				Log.d(TAG, "非法震动/启动：" + CheckState);
				setStatus("301", CheckState ? "1" : "0");
				break;
			case R.id.sb_diaodian:
				Log.d(TAG, "掉电告警：" + CheckState);
				setStatus("303", CheckState ? "1" : "0");
				break;
			case R.id.sb_dianpingdianyadi:
				Log.d(TAG, "电瓶电压低：" + CheckState);
				setStatus("302", CheckState ? "1" : "0");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_setting_info);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView title = (TextView) findViewById(R.id.tv_header);
		title.setText("推送设置");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		carId = UtilPreference.getStringValue(mContext, "carId");
		userId = UtilPreference.getStringValue(mContext, "userId");
		
		initView();
		
		loadSettingInfo();
		
	}
	
	/**
	 * Finds the ten switches and attaches the one shared listener. All of them must be assigned
	 * before loadSettingInfo's reply reaches initData.
	 */
	private void initView() {
		
		sb_qidong = (SlipButton) findViewById(R.id.sb_qidong);
		sb_qidong.SetOnChangedListener(changedListener);
		
		sb_baoyang = (SlipButton) findViewById(R.id.sb_baoyang);
		sb_baoyang.SetOnChangedListener(changedListener);
		
		sb_ff_zd_qd = (SlipButton) findViewById(R.id.sb_ff_zd_qd);
		sb_ff_zd_qd.SetOnChangedListener(changedListener);
		
		sb_diaodian = (SlipButton) findViewById(R.id.sb_diaodian);
		sb_diaodian.SetOnChangedListener(changedListener);
		
		sb_chaosu = (SlipButton) findViewById(R.id.sb_chaosu);
		sb_chaosu.SetOnChangedListener(changedListener);
		
		sb_cefan = (SlipButton) findViewById(R.id.sb_cefan);
		sb_cefan.SetOnChangedListener(changedListener);
		
		sb_pengzhuang = (SlipButton) findViewById(R.id.sb_pengzhuang);
		sb_pengzhuang.SetOnChangedListener(changedListener);
		
		//水温警告
		sb_shuiwenyichang = (SlipButton) findViewById(R.id.sb_shuiwenyichang);
		sb_shuiwenyichang.SetOnChangedListener(changedListener);
		
		sb_dianpingchaichu = (SlipButton) findViewById(R.id.sb_dianpingchaichu);
		sb_dianpingchaichu.SetOnChangedListener(changedListener);
		
		//电瓶电压低
		sb_dianpingdianyadi = (SlipButton) findViewById(R.id.sb_dianpingdianyadi);
		sb_dianpingdianyadi.SetOnChangedListener(changedListener);
		
	}
	
	/**
	 * 设置推送信息
	 * @param warnCode
	 * @param warnStatus
	 */
	@SuppressWarnings("deprecation")
	private void setStatus(String warnCode, String warnStatus) {
		
		// Each change is sent on its own with the user, car, code and status. A success reply is
		// ignored, and a failure only shows a busy message without moving the switch back.
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("carId", carId);
		params.add("warnCode", warnCode);
		params.add("warnStatus", warnStatus);
		String url = "https://a.vendor-backend.example/backweb/shopapp/member/udStatus";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				
			}
			
			@Override
			public void failed(Throwable error) {
				error.printStackTrace();
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}
	
	/**
	 * 加载远程消息提醒设置信息
	 */
	@SuppressWarnings("deprecation")
	private void loadSettingInfo() {
		// Expects a JSON object whose body holds either results or result. results is a JSON array
		// string that Gson turns into WarnSettingVO objects; result is an error text shown to the
		// user. A parse failure only dismisses the progress indicator and logs.
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		String url = "https://a.vendor-backend.example/backweb/shopapp/member/queryMessageStatus";

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {

				try {
					JSONObject obj = new JSONObject(response)
							.getJSONObject("body");

					if (obj.has("results")) {
						String datas = obj.getString("results");
						Gson gson = new Gson();
						List<WarnSettingVO> list = gson.fromJson(datas,
								new TypeToken<List<WarnSettingVO>>() {
								}.getType());

						initData(list);

						
					} else if (obj.has("result")) {
						showErrorMsg(obj.getString("result"));
					}
				} catch (JSONException e) {
					disShowProgress();
					Log.e(TAG, "loadUserInfo() Exception: " + e.getMessage());
				} catch (Exception e) {
					disShowProgress();
					Log.e(TAG, "loadUserInfo() Exception: " + e.getMessage());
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
	 * Walks the list and turns each known code's switch on only when warnStatus is exactly "1".
	 * Unknown codes are skipped, a code absent from the list leaves its switch as it was, and a
	 * null list changes nothing. If a code appears twice, the later entry wins.
	 */
	private void initData(List<WarnSettingVO> list) {
		
		if (list != null) {
			
			for (WarnSettingVO warnSettingVO : list) {
				
				if ("101".equals(warnSettingVO.getWarnCode())) {//启动提醒
					sb_qidong.setChecked("1".equals(warnSettingVO.getWarnStatus()));
				} else if ("200".equals(warnSettingVO.getWarnCode())) {//保养到期提醒
					sb_baoyang.setChecked("1".equals(warnSettingVO.getWarnStatus()));
				}  else if ("303".equals(warnSettingVO.getWarnCode())) {//掉电告警
					sb_diaodian.setChecked("1".equals(warnSettingVO.getWarnStatus()));
				} else if ("302".equals(warnSettingVO.getWarnCode())) {//电瓶电压低
					sb_dianpingdianyadi.setChecked("1".equals(warnSettingVO.getWarnStatus()));
				}  else if ("301".equals(warnSettingVO.getWarnCode())) {
					sb_ff_zd_qd.setChecked("1".equals(warnSettingVO.getWarnStatus()));
				}
			}
		}
		
	}

}
