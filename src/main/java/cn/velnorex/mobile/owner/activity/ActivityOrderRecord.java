package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.OrdersAdapter;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderRecord extends Container implements View.OnClickListener {

	private static final String TAG="ActivityOrderRecord";
	private TextView tv_execing_time;//待执行的数据
	private TextView tv_execing_cmd;
	private TextView tv_execed_time;//执行的数据
	private TextView tv_execed_cmd;
	private TextView tv_execed_status;
	private TextView tv_execed_time_1;//执行的数据2
	private TextView tv_execed_cmd_1;
	private TextView tv_execed_status_1;
	private OrdersAdapter mAdapter;
	private String deviceId;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_record);		
		deviceId=getIntent().getStringExtra("deviceId");
		if(StringUtil.isBlank(deviceId)){
			showErrorMsg("数据错误，请稍后重试");
			this.onBackPressed();
			return;
		}
		 userId=UtilPreference.getStringValue(mContext, "userId");
		 initTitle();
		 initView();
		 loadData();
	}
	
	private void initView(){//初始化界面元素
		 tv_execing_time=(TextView) findViewById(R.id.tv_execing_time);//待执行的数据
		 tv_execing_cmd=(TextView) findViewById(R.id.tv_execing_cmd);
		 tv_execed_time=(TextView) findViewById(R.id.tv_execed_time);//执行的数据
		 tv_execed_cmd=(TextView) findViewById(R.id.tv_execed_cmd);
		 tv_execed_status=(TextView) findViewById(R.id.tv_execed_status);
		 tv_execed_time_1=(TextView) findViewById(R.id.tv_execed_time_1);//执行的数据2
		 tv_execed_cmd_1=(TextView) findViewById(R.id.tv_execed_cmd_1);
		 tv_execed_status_1=(TextView) findViewById(R.id.tv_execed_status_1);
	}
	
	private void initTitle(){
		 	MyActivityManager.getInstance().addActivity(this);
			textView(R.id.tv_header).setText("指令记录");
			button(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityOrderRecord.this.onBackPressed();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void loadData(){
		showProgress("加载中...");
		String url="https://api.vendor.example/backweb/carapp/commandHistory/queryCommandHistory";
		RequestParams params=new RequestParams();
		params.add("deviceId", deviceId);
		params.add("memberId", UtilPreference.getStringValue(mContext,"userId"));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String data) {
				disShowProgress();
				try {
					JSONObject json=new JSONObject(data);
					if("success".equals(json.optString("status"))||json.has("obj")){//获取成功
						JSONObject objJson=json.getJSONObject("obj");
						if(objJson.has("noSend")){
							JSONObject objNoSendJson=objJson.getJSONObject("noSend");
							String cmdName="";
							if(objNoSendJson.has("command")){
								JSONObject objCommandJoson=objNoSendJson.getJSONObject("command");
								cmdName=getCodeName(objCommandJoson.optString("code", ""), objNoSendJson.optString("parameter",""));
							}
							tv_execing_time.setText(objNoSendJson.optString("createTime"));
							tv_execing_cmd.setText(cmdName);
						}else{
							tv_execing_time.setText("没有相关信息");
							tv_execing_cmd.setText("没有相关的命令");
						}
						//sendOne
						if(objJson.has("sendOne")){
							JSONObject objSendJson=objJson.getJSONObject("sendOne");
							String cmdName="";
							if(objSendJson.has("command")){
								JSONObject objCommandJoson=objSendJson.getJSONObject("command");
								cmdName=getCodeName(objCommandJoson.optString("code", ""), objSendJson.optString("parameter",""));
							}
							tv_execed_cmd.setText(cmdName);
							tv_execed_status.setText(getStatus(objSendJson.optString("status")));
							tv_execed_time.setText(objSendJson.optString("modifyTime").replace(" ", "\n"));
						}else{
							tv_execed_cmd.setText("");
							tv_execed_status.setText("");
							tv_execed_time.setText("");
						}
						//sendTwo
						if(objJson.has("sendTwo")){
							JSONObject objSendJson=objJson.getJSONObject("sendTwo");
							String cmdName="";
							if(objSendJson.has("command")){
								JSONObject objCommandJoson=objSendJson.getJSONObject("command");
								cmdName=getCodeName(objCommandJoson.optString("code", ""), objSendJson.optString("parameter",""));
							}
							tv_execed_cmd_1.setText(cmdName);
							tv_execed_status_1.setText(getStatus(objSendJson.optString("status")));
							tv_execed_time_1.setText(objSendJson.optString("modifyTime").replace(" ", "\n"));
							
						}else{
							tv_execed_cmd_1.setText("");
							tv_execed_status_1.setText("");
							tv_execed_time_1.setText("");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			

			@Override
			public void failed(Throwable error) {
				showE404();
				disShowProgress();
			}
		});
	}
	
	private String getCodeName(String code,String parameter){
		String cmdName="";
		if("dsjg".equalsIgnoreCase(code)){
			String str[]=parameter.split("\\,");//42,100900
			if(str.length==2){
				String shour=str[1].substring(0,2)+":"+str[1].substring(2);
				String hourcount=str[0]+"小时";
				cmdName="定时开关机\n 从"+shour+"开始，间隔"+hourcount;
			}else{
				cmdName="定时开关机";
			}
		}else if("zdhx".equalsIgnoreCase(code)){
			if("2".equals(parameter)){
			cmdName="震动开关 开启";}
			else{cmdName="震动开关 关闭";}
		}else if("zc".equalsIgnoreCase(code)){
			cmdName="模糊定位\n 连续开启"+parameter+"分钟";
		}else if("saoff".equalsIgnoreCase(code)){
			cmdName="精准定位\n 连续开启"+parameter+"分钟";
		}else if("listenIn".equalsIgnoreCase(code)){
			cmdName="远程监听\n "+parameter;
		}
		return cmdName;
	}
	private String getStatus(String status){//0是发送失败，1是发送成功，2是设备执行失败，3是设备执行成功
		String str="";
		if("-3".equalsIgnoreCase(status)){
			str="取消发送";
		}
		else if("-2".equalsIgnoreCase(status)){
			str="等待发送";
		}else if("-1".equalsIgnoreCase(status)){
			str="正在发送";
		}else if("0".equalsIgnoreCase(status)){
			str="发送失败";
		}else if("1".equalsIgnoreCase(status)){
			str="发送成功";
		}else if("3".equalsIgnoreCase(status)){
			str="设备执行成功";
		}else if("2".equalsIgnoreCase(status)){
			str="设备执行失败";
		}
		return str;
	}
}
