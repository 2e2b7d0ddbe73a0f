package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velnorex.mazguard.R;

import java.util.Locale;

/**
 * 百度导航页面：显示导航引擎给出的路线两端（起点、终点的名称和经纬度），"结束导航"退出
 */
public class BaiduNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_navigator);
		((TextView) findViewById(R.id.tv_start)).setText("起点：" + end("start"));
		((TextView) findViewById(R.id.tv_end)).setText("终点：" + end("end"));
		findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 路线一端：名称（经纬度） */
	private String end(String prefix) {
		Bundle route = getIntent().getExtras();
		String name = route.getString(prefix + "_name");
		return (name == null ? "" : name) + String.format(Locale.US, "（%.6f, %.6f）",
				route.getDouble(prefix + "_latitude"), route.getDouble(prefix + "_longitude"));
	}
}
