/*
 * Shows a full-screen map that plays back a device's history track between the times passed as
 * extras "time1" and "time2". The BaiduMapView helper is initialised before the layout is set,
 * then bound to the layout's MapView, and playback starts only when both times are present. The
 * activity's pause, resume and destroy calls are forwarded to the MapView.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.mapapi.map.MapView;

public class ActivityCarTraceMap extends Container {

	private BaiduMapView baiduMap = new BaiduMapView();
	private MapView mMapView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Runs before setContentView, ahead of inflating the layout that contains the MapView.
		baiduMap.initMap(this);

		setContentView(R.layout.activity_car_manager_tracemap);
		
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		
		showProgress("正在获取轨迹数据，请稍候！");

		findElement();

		init();

	}

	private void init() {
		// getExtras() must be non-null here, or the call throws.
		String sTime = getIntent().getExtras().getString("time1");
		String eTime = getIntent().getExtras().getString("time2");
		if (sTime != null && eTime != null) {
			// Passes the handler inherited from Container to the playback call.
			baiduMap.playingCarTrack(handler, sTime, eTime);
		}
	}

	private void findElement() {

		TextView header_text = (TextView) findViewById(R.id.tv_header);
		header_text.setText("历史轨迹");

		mMapView = (MapView) findViewById(R.id.trajectoryplayback_bmapView);
		baiduMap.setMapView(mMapView, 15);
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
		// Releases the helper before destroying the MapView it was given.
		baiduMap.onDestory();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
