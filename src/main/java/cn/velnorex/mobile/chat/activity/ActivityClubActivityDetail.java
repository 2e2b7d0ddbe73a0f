/*
 * Shows a club activity page loaded into a WebView from the "path" extra, and lets the user sign
 * up for the activity. Tapping join opens the sign-up screen for a result. Only a RESULT_OK return
 * sends a join request, carrying its "desc" and "beizhu" extras, the stored user id, and the
 * activity and club ids taken from the starting intent. The request's "body.result" text is then
 * shown to the user.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部活动详情
 */
public class ActivityClubActivityDetail extends Container{
	private String userId;
	private String activityId;
	private String clubId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_club_activity_detail);
		MyActivityManager.getInstance().addActivity(this);
		TextView tv_header=(TextView) findViewById(R.id.tv_header);
		tv_header.setText("俱乐部活动详情");
		Button btnBack=(Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		findViewById(R.id.tv_join).setOnClickListener(listener);
		// Read once here and sent later by doJoin, so these values must already be in preferences
		// and in the starting intent.
		userId=UtilPreference.getStringValue(mContext, "userId");
		activityId=getIntent().getStringExtra("activityId");
		clubId=getIntent().getStringExtra("clubId");
		
		String path=getIntent().getStringExtra("path");
		WebView webView=(WebView) findViewById(R.id.wv_detail);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The page address comes wholly from the caller's "path" extra.
		webView.loadUrl(path);
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Request code 0 is never checked in onActivityResult, so any RESULT_OK return starts
			// a join.
			startActivityForResult(new Intent(mContext,ActivitySignUpClub.class), 0);
			
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled sign-up, sends nothing.
		if(resultCode==RESULT_OK){
			String desc=data.getStringExtra("desc");
			String beizhu=data.getStringExtra("beizhu");
			doJoin(desc, beizhu);
			
		}
	}
	private void doJoin(String desc, String beizhu) {
		String url="http://service.example/joinClubActivity.do";
		RequestParams params=new RequestParams();
		params.add("activityId", activityId);
		params.add("userId", userId);
		params.add("clubId", clubId);
		params.add("joinDesc", desc);
		params.add("joinNote", beizhu);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String str) {
				// A reply without "body" or "result" is only printed, and the user sees no
				// message.
				try {
					JSONObject obj=new JSONObject(str);
					obj=obj.getJSONObject("body");
					showErrorMsg(obj.getString("result"));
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

}
