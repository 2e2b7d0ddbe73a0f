package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要咨询：向律师提交问题
 */
public class ActivityPublicWebTest extends Container implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_web_test);
		MyActivityManager.getInstance().addActivity(this);
		initTitle("我要咨询");
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String question = editText(R.id.et_question).getText().toString().trim();
		if (StringUtil.isBlank(question)) {
			showErrorMsg("请输入咨询的问题");
			return;
		}
		String url = "http://api.carowner.example/backweb/lawyerapp/problem/save";
		RequestParams params = new RequestParams();
		params.add("memberId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("title", question);
		showProgress("提交中...");
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					showErrorMsg(json.optString("msg"));
					if ("success".equals(json.optString("status"))) {
						onBackPressed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
