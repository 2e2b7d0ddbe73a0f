/*
 * Shows a sign-up form with a description field and a remarks field; tapping the join view returns
 * both texts to the calling activity as the extras "desc" and "beizhu" with RESULT_OK and then
 * closes, while the back button leaves without setting a result here.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

public class ActivitySignUpClub extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_signup_club);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header = (TextView)findViewById(R.id.tv_header);
		tv_header.setText("报名");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
		
		findViewById(R.id.tv_join).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The fields are read only when the button is tapped, so whatever was typed,
				// including empty text, is passed back unchanged.
				EditText et_desc = (EditText)findViewById(R.id.et_desc);
				EditText et_beizhu = (EditText)findViewById(R.id.et_beizhu);
				String desc = et_desc.getText().toString();
				String beizhu = et_beizhu.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("desc", desc);
				intent.putExtra("beizhu", beizhu);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
