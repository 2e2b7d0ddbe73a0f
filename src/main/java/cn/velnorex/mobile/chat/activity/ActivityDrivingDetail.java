/*
 * Shows one self-drive trip. The WebView loads the page URL passed as "content", and the screen
 * offers join and follow buttons. The intent supplies driverId, createrId and activityStatus, and
 * preferences supply userId. The join buttons are hidden when the trip has ended or the user
 * created it. Each onResume asks the server for the join and follow state and sets the buttons
 * again. Join opens ActivityStatement, and follow sends a separate request.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/** 自驾游详情页面 */
public class ActivityDrivingDetail extends Container implements View.OnClickListener {

	private static final String TAG = "ActivityDrivingDetail";
	private String driverId;
	private String userId;
	private String activityStatus;
	private String createrId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_driving_detail);
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_header)).setText("自驾游详情");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		initView();
		// driverId and userId identify the trip and the user in both server requests on this
		// screen.
		userId = UtilPreference.getStringValue(mContext, "userId");
		driverId = getIntent().getStringExtra("driverId");
		createrId = getIntent().getStringExtra("createrId");
		activityStatus = getIntent().getStringExtra("activityStatus");
		// The join buttons are hidden for an ended activity ("活动结束") or for the creator before any
		// server reply arrives. initButtonStatus applies the same rule again, so a "not joined"
		// reply cannot bring the join button back.
		if (activityStatus.equals("活动结束") || createrId.equals(userId)) {
			findViewById(R.id.btn_join).setVisibility(View.GONE);
			findViewById(R.id.btn_joined).setVisibility(View.GONE);
		}
		String url = getIntent().getStringExtra("content");
		Log.i(TAG, "自驾游详情页面路径:"+url);
		WebView wv = (WebView) findViewById(R.id.wv_detail);
		// UTF-8 is used for pages that declare no charset of their own.
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		wv.loadUrl(url);
	}

	private void initView() {
		findViewById(R.id.btn_join).setOnClickListener(this);
		findViewById(R.id.btn_attention).setOnClickListener(this);
	}

	/**
	 * This is called from onResume, so the buttons are refreshed each time the user returns from
	 * ActivityStatement or elsewhere.
	 */
	private void initButtonStatus() {
		/** 初始化报名、关注状态 */
		String url = "http://api.carclub.example/clickByWacth.do";
		RequestParams params = new RequestParams();
		params.add("driverId", driverId);
		params.add("userId", userId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					if ("1".equals(body.getString("isJoin"))) {   // 0 未报名 ； 1 已报名
						Log.d(TAG, "已报名");
						findViewById(R.id.btn_join).setVisibility(View.GONE);
						findViewById(R.id.btn_joined).setVisibility(View.VISIBLE);
					} else {
						Log.d(TAG, "未报名");
						// A user who has not joined sees the join button only while the activity
						// has not ended and they are not its creator.
						findViewById(R.id.btn_join).setVisibility(activityStatus.equals("活动结束") || createrId.equals(userId) ? View.GONE : View.VISIBLE);
						findViewById(R.id.btn_joined).setVisibility(View.GONE);
					}
					if ("1".equals(body.getString("isGZ"))) {  // 0 未关注； 1 已关注
						Log.d(TAG, "已关注");
						findViewById(R.id.btn_attention).setVisibility(View.GONE);
						findViewById(R.id.btn_attentioned).setVisibility(View.VISIBLE);
					} else {
						Log.d(TAG, "未关注");
						findViewById(R.id.btn_attention).setVisibility(View.VISIBLE);
						findViewById(R.id.btn_attentioned).setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// A failed request is only printed, with no message, and the buttons stay in their
				// last state.
				error.printStackTrace();
			}
		});
	}

	private void doAttention() {
		String url= "http://api.carclub.example/attention.do";
		RequestParams params = new RequestParams();
		params.add("driverId", driverId);
		params.add("userId", userId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// Here "body" is a plain string. "0" marks the follow as done and switches the
					// buttons, "1" shows a failure, and any other value does nothing.
					if ("0".equals(result.getString("body"))) {
						showErrorMsg("关注成功!");
						findViewById(R.id.btn_attention).setVisibility(View.GONE);
						findViewById(R.id.btn_attentioned).setVisibility(View.VISIBLE);
					} else if ("1".equals(result.getString("body"))) {
						showErrorMsg("关注失败!");
					}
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
		switch (v.getId()) {
		case R.id.btn_join: // 报名
			Intent it = new Intent(mContext, ActivityStatement.class);
			// Unlike the create screen, which sends type "1" with a params bundle, joining sends
			// type "2" with only the trip's driverId.
			it.putExtra("type", "2");
			it.putExtra("driverId", driverId);
			mContext.startActivity(it);
			break;
		case R.id.btn_attention: // 关注
			doAttention();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The button state is reloaded on every resume, not only once in onCreate.
		initButtonStatus();
	}

}
