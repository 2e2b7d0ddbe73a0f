/*
 * Shows one advertisement in a WebView. onCreate sets up the header, the back button and the
 * WebView, then passes the "advertisId" intent extra to loadData. loadData requests the ad over
 * HTTP and, on success, loads the URL found in the reply into the WebView. Server-side messages
 * and request failures are shown through the inherited showErrorMsg toast.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Advertis_Detail extends Container {
	private final String TAG = "Activity_Advertis_Detail";

	private Context mContext;
	
	private WebView webView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		this.setContentView(R.layout.activity_advertis_detail);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tvHeader = (TextView) findViewById(R.id.tv_header);
		tvHeader.setText("广告内容");

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Container's onBackPressed is what runs here; it removes this activity from
				// MyActivityManager.
				onBackPressed();
			}
		});
		
		webView = (WebView)findViewById(R.id.wv_advertis);
		// This charset applies when a page loaded later by loadUrl declares no encoding of its
		// own.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		
		String advertisId = this.getIntent().getStringExtra("advertisId");
		loadData(advertisId);
	}
	
	private void loadData(String advertisId){
		String targetURL = "http://a.adserver.example/backweb/appReadAd.do";
		RequestParams params = new RequestParams();
		// The intent extra is sent as the "gId" query parameter of the GET request.
		params.add("gId", advertisId);
		
		HttpUtil.get(targetURL, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonAdvertis = new JSONObject(response);
					// A "result" message is shown, but parsing continues, so a reply with both
					// keys shows the toast and still loads the page.
					if (jsonAdvertis.has("result")) {
						String resultMsg = jsonAdvertis.getString("result");
						showErrorMsg(resultMsg);
					}
					if (jsonAdvertis.has("results")) {
						JSONArray jsonArray = jsonAdvertis.getJSONArray("results");
						if (jsonArray != null && jsonArray.length() > 0) {
							// Only the first array entry is used. A missing "content" key throws
							// JSONException, which is only logged, leaving the WebView empty.
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String contentURL = jsonObject.getString("content");
							webView.loadUrl(contentURL);
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "loadAD() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "loadAD() Exception: " + e.getMessage()); 
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}
}
