/*
 * Shows a disclaimer loaded from a bundled HTML asset and routes the agree and disagree buttons by
 * the "type" extra. For "1", agree opens the travel editor with the serializable "params" extra;
 * for "2", it opens the driving sign-up with the "driverId" extra. Disagree closes, through
 * MyActivityManager, the create-travel screen or the driving-detail screen, and then this one. Any
 * other type makes both buttons do nothing.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.ActivityParamsVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

public class ActivityStatement extends Container implements OnClickListener {
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_statement);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header = (TextView)findViewById(R.id.tv_header);
		tv_header.setText("免责声明");
		
		findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
		
		// getStringExtra can return null here; the checks below use "1".equals(type), so a missing
		// extra simply matches no branch.
		type = getIntent().getStringExtra("type");
		initView();
		WebView webview = (WebView)findViewById(R.id.webview);
		webview.loadUrl("file:///android_asset/statement.html");
	}

	private void initView(){
		findViewById(R.id.btn_agree).setOnClickListener(this);
		findViewById(R.id.btn_disagree).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// Agreeing leaves this screen open; ActivitySignUpDriving removes it by class name after a
		// successful sign-up.
		case R.id.btn_agree:
			if("1".equals(type)){
				ActivityParamsVO params = (ActivityParamsVO) getIntent().getSerializableExtra("params");
				Intent intent = new Intent(mContext, ActivityEditTravel.class);
				intent.putExtra("params", params);
				mContext.startActivity(intent);
			}else if("2".equals(type)){
				Intent intent = new Intent(mContext, ActivitySignUpDriving.class);
				String driverId = getIntent().getStringExtra("driverId");
				intent.putExtra("driverId", driverId);
				mContext.startActivity(intent);
			}
			break;
		case R.id.btn_disagree:
			if("1".equals(type)){
				MyActivityManager.getInstance().removeActivity(ActivityCreateTravel.class.getName());
				MyActivityManager.getInstance().removeActivity(ActivityStatement.this);
			}else if("2".equals(type)){
				MyActivityManager.getInstance().removeActivity(ActivityDrivingDetail.class.getName());
				MyActivityManager.getInstance().removeActivity(ActivityStatement.this);
			}
			break;
		default:
			break;
		}
	}
}
