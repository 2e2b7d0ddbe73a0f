/*
 * Collects a sign-up for a driving activity: an owner name and phone, plus companion rows inflated
 * from a row layout, one at start and one more per tap on the add-line view. On submit,
 * getRequestParams validates the fields and packs the companions through getJoiners. doJoin then
 * posts them with the driverId from the starting intent. A "0" reply opens the travel list and
 * closes the detail, statement and sign-up screens through MyActivityManager; other replies only
 * show a message.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignUpDriving extends Container implements OnClickListener{
	private LayoutInflater layoutInflater;
	private LinearLayout mainLayout;
	private EditText et_name, et_tele;
	/**
	 * Taken from the "driverId" extra and sent as it is, with no blank check.
	 */
	private String driverId;
	
	/***每行的Layout**/
	private List<LinearLayout> layouts = new ArrayList<LinearLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_signup_driving);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header = (TextView)findViewById(R.id.tv_header);
		tv_header.setText("报名");
		
		findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
		
		driverId = getIntent().getStringExtra("driverId");
		
		layouts.clear();
		layoutInflater= getLayoutInflater();
		mainLayout =(LinearLayout)findViewById(R.id.ll_together);
		// Starts the form with one companion row; onClick appends any further rows.
		addViewToLayout();
		initView();
	}
	
	private void initView() {
		et_name = editText(R.id.et_name);
		et_tele = editText(R.id.et_tele);

		findViewById(R.id.tv_add_line).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}
	
	/**
	 * 添加每行格式
	 */
	private void addViewToLayout(){
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.layout_signup_joiner, null);
		layouts.add(layout);
		mainLayout.addView(layout);
	}
	
	/**
	 * Serializes each companion row whose name and phone are both non-blank into a JSON array,
	 * copying cid even when it is empty, and returns the array prefixed by "txr": instead of
	 * wrapping it in an object. Example: rows (A, 123, blank cid) and (B, blank phone) give
	 * "txr":[{"name":"A","phone":"123","cid":""}]; with no usable rows the result is "txr":[]. A
	 * JSONException leaves the result as the empty string.
	 */
	private String getJoiners() {
		String results = "";
		JSONArray array = new JSONArray();
		try {
			for (View view : layouts) {
				JSONObject json = new JSONObject();
				// Ids are looked up inside each row view, so rows that share the same ids are
				// still read separately.
				EditText et_name = (EditText) view.findViewById(R.id.et_name);
				EditText et_tele = (EditText) view.findViewById(R.id.et_tele);
				EditText et_cid = (EditText) view.findViewById(R.id.et_cid);
				String name = et_name.getText().toString();
				String phone = et_tele.getText().toString();
				String cid = et_cid.getText().toString();
				if(!StringUtil.isBlank(name) && !StringUtil.isBlank(phone)){
					json.put("name", name);
					json.put("phone", phone);
					json.put("cid", cid);
					array.put(json);
				}
			}
			results = "\"txr\":" + array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Checks the owner name, then the phone, then the stored deviceNo, in that order; the first
	 * blank one shows its message and makes the method return null, which onClick treats as
	 * do-not-submit. userId and channelId come from preferences and are added without checks.
	 */
	private RequestParams getRequestParams(){
		RequestParams params = new RequestParams();
		
		String joinerName = et_name.getText().toString();
		if(StringUtil.isBlank(joinerName)){
			showErrorMsg("车主姓名不能为空！");
			return null;
		}else{
			params.add("joinerName", joinerName);
		}
		
		String tele = et_tele.getText().toString();
		if(StringUtil.isBlank(tele)){
			showErrorMsg("联系电话不能为空！");
			return null;
		}else{
			params.add("tele", tele);
		}
		
		String txr = getJoiners();
		params.add("txr", txr);
		
		params.add("driverId", driverId);
		
		String userId = UtilPreference.getStringValue(mContext, "userId");
		params.add("userId", userId);
		
		String deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
		if(StringUtil.isBlank(deviceNo)){
			showErrorMsg("没有设备不能参加活动！");
			return null;
		}else{
			params.add("deviceNo", deviceNo);
			String channelId = UtilPreference.getStringValue(mContext, "channelId");
			params.add("channelId", channelId);
		}
		
		return params;
	}
	
	private void doJoin(RequestParams params){
		String url = "https://api.example/joinActivity.do";
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// A body of "0" means accepted, "10001" is reported as a duplicate sign-up,
					// and any other value as a failure; a reply without body throws JSONException
					// and is only logged.
					if(result.getString("body").equals("0")){
						showErrorMsg("您的申请已提交，待活动发起人审核，谢谢！");
						
						Intent intent = new Intent(mContext,ActivityMyTravel.class);
						mContext.startActivity(intent);
						// Closes the screens that led here, found by class name, and then this
						// one, so the travel list just started is what remains.
						MyActivityManager.getInstance().removeActivity(ActivityDrivingDetail.class.getName());
						MyActivityManager.getInstance().removeActivity(ActivityStatement.class.getName());
						MyActivityManager.getInstance().removeActivity(ActivitySignUpDriving.this);
					}else if(result.getString("body").equals("10001"))
						showErrorMsg("不能重复报名！");
					else
						showErrorMsg("报名失败！");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tv_add_line:
			addViewToLayout();
			break;
		case R.id.btn_submit:
			RequestParams params = getRequestParams();
			if(params!=null)
				doJoin(params);
			break;
		default:
			break;
		}
	}
}
