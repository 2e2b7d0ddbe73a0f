package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.mapapi.map.MapView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 免安装设备的历史轨迹，按日期播放
 */
public class ActivityMAZTraceMap extends Container implements View.OnClickListener {

	private BaiduMapView baiduMap = new BaiduMapView();
	private MapView mMapView = null;
	private String deviceId;
	private Calendar day = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maz_tracemap);
		MyActivityManager.getInstance().addActivity(this);
		initTitle("历史轨迹");
		deviceId = getIntent().getStringExtra("deviceId");

		baiduMap.initMap(this);
		mMapView = (MapView) findViewById(R.id.trajectoryplayback_bmapView);
		baiduMap.setMapView(mMapView, 15);
		findViewById(R.id.btn_prev_day).setOnClickListener(this);
		findViewById(R.id.btn_next_day).setOnClickListener(this);
		play();
	}

	/** 播放当前所选日期的轨迹 */
	private void play() {
		String rq = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
		textView(R.id.tv_date).setText(rq);
		showProgress("正在获取轨迹数据，请稍候！");
		baiduMap.playingCarTrackMAZ(handler, deviceId, rq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev_day:
			day.add(Calendar.DAY_OF_MONTH, -1);
			play();
			break;
		case R.id.btn_next_day:
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			if (format.format(day.getTime()).compareTo(format.format(Calendar.getInstance().getTime())) < 0) {
				day.add(Calendar.DAY_OF_MONTH, 1);
				play();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		baiduMap.onDestory();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
