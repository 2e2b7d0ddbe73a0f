/*
 * Feedback form that checks the message and contact fields and posts them, with the stored userId,
 * as "message" and "phone_email". The server's reply text, or the failure's message, is shown as a
 * toast-style message.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityComment extends Container implements View.OnClickListener {

	private EditText et_comment;
	private EditText et_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_comment);
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_header)).setText("意见反馈");
		findViewById(R.id.backBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		initView();

	}

	private void initView() {
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_contact = (EditText) findViewById(R.id.et_contact);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the save button is handled; other ids fall through with no action.
		switch (v.getId()) {
		case R.id.btn_save:
			doSubmit();
			break;
		}
	}

	private void doSubmit() {
		String userId = UtilPreference.getStringValue(mContext, "userId");
		String url = "https://api.vendor.example/backweb/appFeedBack.do";
		String content = et_comment.getText().toString();
		String contact = et_contact.getText().toString();
		// Checks run in order, length first. For example, 1001 characters of content are rejected
		// before the contact is looked at, and a 141-character contact is rejected even when the
		// content is valid.
		if (content.length() > 1000) {
			showErrorMsg("建议反馈不能超过500字");
			return;
		} else if (contact.length() > 140) {
			showErrorMsg("联系方式不能超过70字");
			return;
		} else if (StringUtil.isBlank(content) || StringUtil.isBlank(contact)) {
			showErrorMsg("建议反馈、联系方式不能为空");
			return;
		}
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("message", content);
		params.add("phone_email", contact);
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// Expects {"body":{"result":...}} and shows result as sent. A missing key
					// throws JSONException, which is only printed, so the user sees nothing.
					JSONObject result = json.getJSONObject("body");
					showErrorMsg(result.getString("result"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// Shows the throwable's own message.
				showErrorMsg(error.getMessage());
			}
		});
	}

}
