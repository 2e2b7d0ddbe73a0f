package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.adapter.AdapterSuggestionSearch;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 准备导航：显示目的地，从手机当前位置开始导航。
 * addressType 1：选中的地址（suggestionSearchVO）；2：在城市（city）里搜索关键字（searchKey）；3：搜索周边的关键字（searchKey）
 */
public class ActivityReadyNav extends Container implements View.OnClickListener {
	private BaiduMapView baiduMap = new BaiduMapView();
	private MapView mMapView;
	private ListView listview;
	private AdapterSuggestionSearch adapter;
	private List<SuggestionSearchVO> list = new ArrayList<SuggestionSearchVO>();
	private PoiSearch mPoiSearch;
	private int addressType;
	private SuggestionSearchVO destination;// 目的地
	private BDLocation myLocation;// 起点：手机当前位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ready_nav);
		initTitle("导航");
		addressType = getIntent().getIntExtra("addressType", 1);
		mMapView = (MapView) findViewById(R.id.bmapView);
		baiduMap.initMap(this);
		baiduMap.setMapView(mMapView, 16);
		baiduMap.initNavigation(mapCallBack);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new AdapterSuggestionSearch(mContext, R.layout.item_suggestion_search, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDestination(list.get(position));
			}
		});
		button(R.id.btn_navigation).setOnClickListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		if (addressType == 1) {
			showDestination((SuggestionSearchVO) getIntent().getSerializableExtra("suggestionSearchVO"));
		} else {
			textView(R.id.tv_name).setText("正在搜索" + getIntent().getStringExtra("searchKey") + "...");
		}
		baiduMap.telephoneLocation(getApplicationContext(), mapCallBack);
	}

	/**
	 * 在地图上标出目的地并显示它的名称和地址
	 */
	private void showDestination(SuggestionSearchVO vo) {
		destination = vo;
		textView(R.id.tv_name).setText(vo.getAddress());
		textView(R.id.tv_address).setText((StringUtil.isBlank(vo.getCity()) ? "" : vo.getCity())
				+ (StringUtil.isBlank(vo.getDistrict()) ? "" : vo.getDistrict()));
		LatLng latLng = new LatLng(StringUtil.getDouble(vo.getLat()), StringUtil.getDouble(vo.getLon()));
		baiduMap.removeAllMarks();
		baiduMap.setMarker(latLng, R.drawable.icon2);
		baiduMap.moveLatLng(latLng);
	}

	/**
	 * 定位后搜索：城市内关键字或周边关键字
	 */
	private void search(BDLocation location) {
		String searchKey = getIntent().getStringExtra("searchKey");
		if (addressType == 2) {
			String city = getIntent().getStringExtra("city");
			if (StringUtil.isBlank(city)) {
				city = location.getCity();
			}
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(searchKey));
		} else {
			mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(searchKey)
					.location(new LatLng(location.getLatitude(), location.getLongitude())).radius(5000));
		}
	}

	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			if (result == null || result.getAllPoi() == null) {
				textView(R.id.tv_name).setText("抱歉，未找到结果");
				return;
			}
			textView(R.id.tv_name).setText("请选择目的地");
			list.clear();
			for (PoiInfo poi : result.getAllPoi()) {
				SuggestionSearchVO vo = new SuggestionSearchVO();
				vo.setAddress(poi.name);
				vo.setDistrict(poi.address);
				vo.setCity(poi.city);
				vo.setLat(StringUtil.valueOf(poi.location.latitude));
				vo.setLon(StringUtil.valueOf(poi.location.longitude));
				list.add(vo);
			}
			listview.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};

	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void telephoneLocation(BDLocation location) {
			boolean first = myLocation == null;
			myLocation = location;
			if (first && addressType != 1) {
				search(location);
			}
		}

		@Override
		public void navigationStatus(Boolean status) {
		}

		@Override
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
		}

		@Override
		public void interestSearch(PoiResult poiResult, int position) throws Exception {
		}

		@Override
		public void suggestionSearch(SuggestionResult suggestionResult) throws Exception {
		}

		@Override
		public void carInfo(DevicestatusVO devicestatus) throws Exception {
		}

		@Override
		public void allCarInfo(List<DevicestatusVO> listCar) throws Exception {
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_navigation) {
			if (destination == null) {
				showErrorMsg("请选择目的地");
			} else if (myLocation == null) {
				showErrorMsg("正在定位，请稍候重试！");
			} else {
				String start = StringUtil.isBlank(myLocation.getAddrStr()) ? "我的位置" : myLocation.getAddrStr();
				baiduMap.baiduNavigation(myLocation.getLatitude(), myLocation.getLongitude(), start,
						StringUtil.getDouble(destination.getLat()), StringUtil.getDouble(destination.getLon()),
						destination.getAddress());
			}
		}
	}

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
		mPoiSearch.destroy();
		baiduMap.onDestory();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
