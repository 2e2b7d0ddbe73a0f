package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

/**
 * 查看地址：在地图上标出传入的位置（lat、lon），并显示它的地址；title 为标题
 */
public class ActivityLookAddress extends Container {
	private BaiduMapView baiduMap = new BaiduMapView();
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_address);
		String title = getIntent().getStringExtra("title");
		initTitle(StringUtil.isBlank(title) ? "查看地址" : title);
		mMapView = (MapView) findViewById(R.id.bmapView);
		baiduMap.initMap(this);
		baiduMap.setMapView(mMapView, 16);
		double lat = StringUtil.getDouble(getIntent().getStringExtra("lat"));
		double lon = StringUtil.getDouble(getIntent().getStringExtra("lon"));
		if (lat == 0 && lon == 0) {
			textView(R.id.tv_address).setText("暂无位置信息");
			return;
		}
		LatLng latLng = new LatLng(lat, lon);
		baiduMap.setMarker(latLng, R.drawable.icon2);
		baiduMap.moveLatLng(latLng);
		textView(R.id.tv_address).setText("正在获取地址...");
		baiduMap.parsingTheAddress(latLng, mapCallBack);
	}

	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		/**
		 * 反地理编码得到的地址
		 */
		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
			textView(R.id.tv_address).setText(result.getAddress());
		}

		@Override
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void interestSearch(PoiResult poiResult, int position) throws Exception {
		}

		@Override
		public void suggestionSearch(SuggestionResult suggestionResult) throws Exception {
		}

		@Override
		public void navigationStatus(Boolean status) {
		}

		@Override
		public void carInfo(DevicestatusVO devicestatus) throws Exception {
		}

		@Override
		public void allCarInfo(List<DevicestatusVO> listCar) throws Exception {
		}

		@Override
		public void telephoneLocation(BDLocation location) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		baiduMap.onDestory();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
