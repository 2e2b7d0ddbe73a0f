/*
 * Turns a Baidu map location fix into a plain latitude and longitude for a caller. The constructor
 * inflates a layout without attaching it and stores the caller's BaiduLocation. start() takes the
 * MapView out of that layout, hands its map to a BaiduMapView wrapper and registers mapCallBack.
 * The callback's address(BDLocation) handler forwards each fix to BaiduLatLon, and onDestory()
 * releases the wrapper and then the MapView.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.view.View;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.model.DevicestatusVO;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

/**
 * 得到百度地图定位数据
 */
public class GetBaiduMapLocation {
	
	private BaiduMapView baiduMap;
	private View view;
	private MapView mapView;
	private Context mContext;
	private BaiduLocation baiduLocation;

	/**
	 * 
	 * @param context 上下文
	 */
	public GetBaiduMapLocation(Context context,BaiduLocation baiduLocation) {
		view=View.inflate(context,R.layout.activity_look_address, null);
		this.baiduLocation=baiduLocation;
		mContext=context;
		baiduMap = new BaiduMapView();
	}
	
	
	/**
	 * The map is initialised with the context before the wrapper receives the BaiduMap, and the
	 * callback is registered last.
	 */
	public void start(){
		mapView = (MapView) view.findViewById(R.id.bmapView);
	 	
		baiduMap.initMap(mContext);
		
		baiduMap.setBaiduMap(mapView.getMap());
		
		//百度地图监听接口回调
		baiduMap.myLocation(mapCallBack);
	}
	
	public void onDestory() {
		baiduMap.onDestory();
		
		// mapView is only assigned in start(), so this guard lets onDestory run even if start()
		// was never called.
		if (mapView != null) {
			mapView.onDestroy();
		}
	}
	
	BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		
		@Override
		public void telephoneLocation(BDLocation bdLoc) {
			
		}
		
		@Override
		public void suggestionSearch(SuggestionResult suggestionResult)
				throws Exception {
			
		}
		
		@Override
		public void navigationStatus(Boolean Status) {
			
		}
		
		@Override
		public void interestSearch(PoiResult poiResult, int num)
				throws Exception {
			
		}
		
		@Override
		public void carInfo(DevicestatusVO model) throws Exception {
			
		}
		
		@Override
		public void allCarInfo(List<DevicestatusVO> models1) throws Exception {
			
		}
		
		@Override
		public void address(ReverseGeoCodeResult poiResult) throws Exception {
			
		}
		
		@Override
		public void address(BDLocation bdLoc) throws Exception {
			
			// Of all the handlers here, only this one reaches the caller, passing the fix's
			// latitude first and longitude second.
			baiduLocation.BaiduLatLon(bdLoc.getLatitude(), bdLoc.getLongitude());
			
		}
	};
	
	//获得百度地图显示位置，纬度，经度接口
	public interface BaiduLocation {
		//显示地址
		public void BaiduAddress(String address);
		
		//返回纬度，经度
		public void BaiduLatLon(double latitue, double longitud);
	}
}
