package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 百度导航页面：显示导航引擎给出的路线（起点、终点）
 */
public class BaiduNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView route = new TextView(this);
		route.setText("导航：" + getIntent().getStringExtra("start_name") + " → "
				+ getIntent().getStringExtra("end_name"));
		setContentView(route);
	}
}
