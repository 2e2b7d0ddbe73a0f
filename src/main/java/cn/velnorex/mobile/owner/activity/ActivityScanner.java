package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;

/**
 * 扫描设备号：读到的号码以 "Code" 返回，取消时不返回
 */
public class ActivityScanner extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner);
		MyActivityManager.getInstance().addActivity(this);
		initTitle("扫一扫");
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = editText(R.id.et_code).getText().toString().trim();
				if (StringUtil.isBlank(code)) {
					showErrorMsg("未读到设备号");
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("Code", code));
				onBackPressed();
			}
		});
	}
}
