/*
 * Shows a map centered on a destination passed in the intent as lat, lon and addr strings, or, if
 * there is none, on the phone's own location once it arrives. initMap starts locating through the
 * map helper, which reports back through mapCallback; the callback stores the start point and
 * redraws the marker. Tapping the marker offers navigation only when both the start point and the
 * destination are known. The MapView receives the activity's resume, pause and destroy calls.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.utils.DialogUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class ActivityPublicMap extends Container{

	protected static final String TAG = null;
	private BaiduMapView baiduMap;
	private MapView mMapView;
	/**
	 * Boxed Doubles, so null means the point is not known yet. setBaiduMap and the marker handler
	 * both test for this.
	 */
	private Double sLat;//起点
	private Double sLon;
	private String sAddr;
	private Double eLat;//终点
	private Double eLon;
	private String eAddr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitybaidumap);
		initView();
		initMap();
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = new BaiduMapView();
		baiduMap.initMap(mContext);
		baiduMap.initNavigation();
		baiduMap.setBaiduMap(mMapView.getMap());
		// Location is requested before the destination is parsed. The callback may arrive later
		// and call setBaiduMap again.
		baiduMap.telephoneLocation(mContext, mapCallback);
		// getExtras() is dereferenced directly, so the activity must be started with extras. Both
		// lat and lon must be non-blank for a destination to be set.
		if(!StringUtil.isBlank(getIntent().getExtras().getString("lat"))&&!StringUtil.isBlank(getIntent().getExtras().getString("lon"))){
			eLat = Double.parseDouble(getIntent().getExtras().getString("lat"));
			eLon = Double.parseDouble(getIntent().getExtras().getString("lon"));
			if(!StringUtil.isBlank(getIntent().getExtras().getString("addr"))){
				eAddr = getIntent().getExtras().getString("addr");
			}else{
				// Default label for the destination when no address was passed.
				eAddr = "从这里开始";
			}
			setBaiduMap();
		}
		
	}
	
	private BaiduMapView.MapCallBack mapCallback = new BaiduMapView.MapCallBack() {

		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {

		}

		@Override
		public void address(BDLocation location) throws Exception {

		}

		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {

		}

		@Override
		public void interestSearch(String lat, String lon, String address)
				throws Exception {
		}

		@Override
		public void telephoneLocation(BDLocation location) {
			// The phone's position becomes the navigation start point, and the marker is redrawn.
			sLat = location.getLatitude();
			sLon = location.getLongitude();
			sAddr = location.getAddrStr();
			setBaiduMap();
		}
	};
	
	private void setBaiduMap() {
		double _lat;
		double _lon;
		// A destination takes priority. Once one is set, later location callbacks redraw the same
		// point, and only the start fields change.
		if(eLat != null){
			_lat = eLat;
			_lon = eLon;
		}else if(sLat != null){
			if(sLat != null){
				_lat = sLat;
				_lon = sLon;
			}else{
				return;
			}
		}else{
			return;
		}
		
		// 定位并标注到地图中
		LatLng latlng = new LatLng(_lat, _lon);
		baiduMap.setMarker(latlng,R.drawable.icon2, 0);
		baiduMap.moveLatLng(latlng);
		baiduMap.setMakerListener(markerHandler);// 点击mark监听
		// Fixed zoom level 16 after centering on the marked point.
		baiduMap.zoomTo(16);
	}

	private Handler markerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Navigation needs all four coordinates; until the phone's location arrives, a marker
			// tap does nothing.
			if (sLat != null && sLon != null && eLat != null && eLon != null) {
				// 百度地图导航
				DialogUtil.showDialog(mContext,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								baiduMap.baiduNavigation(sLat, sLon, sAddr, eLat, eLon,eAddr);
							}
						}, "导航", "是否导航？");
			}
		}
	};
	
	private void initView() {
		findViewById(R.id.backBtn).setOnClickListener(backListener);
		textView(R.id.tv_header).setText("");
	}

	private OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the MapView is destroyed, the helper is told to release its own resources.
		mMapView.onDestroy();
		baiduMap.onDestory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
