/*
 * Builds the help screen: it wires the buttons, shows the installed version, then sends two
 * asynchronous HttpUtil requests. One fetches the agent's QR code, download link and service
 * phone, the other fetches the latest version code. Both listeners write into views that initViews
 * finds, so initViews must run first. The version check stores its verdict as a tag on the version
 * view, and onClick reads that tag to decide whether a tap starts versionUpdate.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.business.UpdateManager;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.widget.AZUtil;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingHelp extends Container implements View.OnClickListener {
	
	private ImageView iv_qrcode;
	private TextView tv_link;
	private TextView appversioncode;
    private TextView tv_help_tele;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_help);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		TextView titleView = (TextView)findViewById(R.id.tv_header);
		titleView.setText(intent.getStringExtra("title"));
		
		// All three steps share one try block. If initViews throws, for example from
		// getVersionName, neither request is sent and the screen keeps its layout defaults.
		try {
			initViews();
			initDatas();
			checkVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the agentId saved in preferences. A reply is used only when its total is the string
	 * "1", and then only its first rows entry; any other total hides the phone row and its
	 * divider. A failed request changes nothing.
	 */
	private void initDatas() {

		String requestUrl = "https://a.vendor-backend.example/backweb/appOEMDetail.do";

		RequestParams params = new RequestParams();
		String agentId = UtilPreference.getStringValue(mContext, "agentId");
		params.add("agentId", agentId);
		
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject jsons = new JSONObject(response);
					String total = jsons.getString("total");
					Log.d("gg", "toalt"+total);
					if("1".equals(total)){
						JSONArray jsonArray = jsons.getJSONArray("rows");
						JSONObject json = jsonArray.getJSONObject(0);
						String qrcode = json.getString("PATH");
						String tele = json.getString("TELE");
						String appdown = json.getString("URL");
						// PATH is a relative path, so it is appended to the backend prefix before
						// loading.
						ImageLoader.getInstance().displayImage("https://a.vendor-backend.example/backweb/"+qrcode, iv_qrcode, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								
								
							}
							
							// A failed or cancelled load falls back to the bundled qrcode
							// drawable; the start and complete events need no handling.
							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
								//默认加载失败图片
								iv_qrcode.setImageDrawable(getResources().getDrawable(R.drawable.qrcode));
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
								
								
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								//默认加载失败图片
								iv_qrcode.setImageDrawable(getResources().getDrawable(R.drawable.qrcode));
							}
						});
						tv_link.setText(appdown);
						// A blank TELE hides the phone row and its divider line instead of showing
						// an empty number.
						if(!StringUtil.isBlank(tele)){
							tv_help_tele.setText(tele);
						} else {
							//隐藏客服电话
							findViewById(R.id.ll_help_tele).setVisibility(View.GONE);
							findViewById(R.id.iv_help_line).setVisibility(View.GONE);
						}
						
					} else {
						findViewById(R.id.ll_help_tele).setVisibility(View.GONE);
						findViewById(R.id.iv_help_line).setVisibility(View.GONE);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void failed(Throwable error) {

			}

		});
	}

	private void initViews() throws Exception {
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.tv_check).setOnClickListener(this);
		findViewById(R.id.tv_version).setOnClickListener(this);
		findViewById(R.id.tv_comment).setOnClickListener(this);
		findViewById(R.id.tv_help_doc).setOnClickListener(this);

		tv_help_tele = (TextView) findViewById(R.id.tv_phone);
		tv_help_tele.setOnClickListener(this);

		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		
		// Default link, kept unless initDatas gets a single-record reply that replaces it.
		tv_link = textView(R.id.tv_link);
		tv_link.setText("http://vendor-backend.example/yhbbdownapp.html");
		
		appversioncode = textView(R.id.tv_current_version);
		appversioncode.setText(getResources().getString(R.string.app_name)+" "+getVersionName());
	}
	
	/**
	 * Reads this package's versionName. A lookup exception goes up to initViews and from there to
	 * the try block in onCreate.
	 */
	private String getVersionName() throws Exception {  
        // 获取packagemanager的实例  
        PackageManager packageManager = getPackageManager();  
        // getPackageName()是你当前类的包名  
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
        return packInfo.versionName;  
    } 
	
	private int getVersionCode() throws Exception {  
        // 获取packagemanager的实例  
        PackageManager packageManager = getPackageManager();  
        // getPackageName()是你当前类的包名  
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
        return packInfo.versionCode;  
    } 
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.backBtn:
			super.onBackPressed();
		break;		
		case R.id.tv_phone:
			// The number is read back from the view, so a tap dials either what initDatas wrote or
			// the layout's own text; blank text does nothing.
			String phone = ((TextView)findViewById(R.id.tv_phone)).getText().toString();
			if (!StringUtil.isBlank(phone)) {
				AZUtil.telephone(mContext, phone);
			}
		break;
		case R.id.tv_check:
			checkVersion();
			break;
			
		case R.id.tv_version:
			
			// Only the version check listener sets this tag: "1" when a newer version exists and
			// "0" otherwise, so only the first case starts the update.
			String flag = (String)v.getTag();
			if (!StringUtil.isBlank(flag)) {
				if (flag.equals("1")) {
					versionUpdate();
				}
			}
			
			break;
		case R.id.tv_comment:
			Intent intent = new Intent(mContext, ActivityComment.class);
			startActivity(intent);
			
			break;	
			case R.id.tv_help_doc:
				Intent helpDoc = new Intent(mContext, ActivityHelpDoc.class);
				startActivity(helpDoc);

				break;

		}
	}
	
	private void checkVersion () {
		
		RequestParams params = new RequestParams();
		
		HttpUtil.get("https://download.vendor-backend.example/oem/mazguard/appversions.json", params, requestListener);
	}
	
	/**
	 * Shared by the check in onCreate and the check button. Parse or package lookup errors are
	 * printed and leave the version view as it was; a network failure shows its message.
	 */
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		
		@Override
		public void success(String response) {
			
			if (response != null) {
				
				try {
					JSONObject json = new JSONObject(response);

					//新版本版本号
					int version = json.getInt("versionCode");
					
					int currentVersion = getVersionCode();
					
					// Example: installed versionCode 5 and server versionCode 6 give 5 < 6, so the
					// view is tagged "1", relabelled and a dialog offers the download. With both
					// at 6 it is tagged "0" and marked as current.
					if (currentVersion < version) {//版本比当前版本号高，可以更新
						
						textView(R.id.tv_version).setTag("1");
						textView(R.id.tv_version).setText("点击更新");
						AlertUtils.alert("提示", "发现新版本，点击确定下载新版本，点击取消关闭对话框。", mContext, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								versionUpdate();
							}
						}, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					} else {
						textView(R.id.tv_version).setTag("0");
						textView(R.id.tv_version).setText("已是最新版本");
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void failed(Throwable error) {
			
			showErrorMsg(error.getMessage());
		}
	};
	/**
	 * 软件更新
	 */
	private void versionUpdate() {
		// The callback is registered before checkAppUpdate runs. When UpdateManager reports that
		// an update is needed, the callback exits through MyActivityManager.
		UpdateManager.getUpdateManager().setCallBack(new UpdateManager.OnCheckFinished() {
			
			@Override
			public void onNeedToUpdate() {
				MyActivityManager.getInstance().exit(mContext);
			}
		});
		UpdateManager.getUpdateManager().checkAppUpdate(ActivitySettingHelp.this,false);
	}
	
}
