/*
 * Wraps the Baidu location and reverse-geocoding clients behind two callback interfaces, keeping
 * the latest listener of each kind in a field. Fixes from the client reach the inner
 * BDLocationListener, which forwards non-null ones to locationCallBack. Reverse-geocode results go
 * through the inner geocoder listener to geoCoderCallBack. doDestory stops the client and frees
 * the current geocoder.
 */
package cn.velnorex.mobile.chat.widget;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 百度地图工具类
 *
 */
public class BaiduMapUtil {
	private static BaiduMapUtil instance;
	private Context mContext;
	private LocationClient mLocClient;
	private boolean isFirstLoc = true;
	private GeoCoder mSearch = null;
	private LocationListener locationCallBack;
	private GeoCoderListener geoCoderCallBack;
	public BaiduMapUtil(Context context) {
		mContext = context;
	}
	/**
	 * Creates the shared instance lazily. The context from the first call is kept, and contexts
	 * passed later are ignored.
	 */
	public static BaiduMapUtil  getInstance(Context context){
		if (instance==null){
			instance=new BaiduMapUtil(context);
		}
		return instance;
	}

	/**
	 * 百度地图定位
	 * */
	public void doLocation(LocationListener l){
		// From here on, fixes go to the new listener. Any earlier client is stopped before a new
		// one is built.
		locationCallBack=l;
		if (mLocClient!=null)mLocClient.stop();
		mLocClient = new LocationClient(mContext);
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Requests a fix every 1000 ms in bd09ll coordinates with GPS on, so the listener keeps
		// firing until doDestory stops the client.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}
	/**
	 * 百度地图反向解析
	 * */
	public void doReverseGeoCoder(LatLng ptCenter,GeoCoderListener l){
		geoCoderCallBack=l;
		// Each call replaces mSearch with a new GeoCoder, and doDestory destroys only the last
		// one.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(geoCoderListener);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	public void doDestory(){
		if (mLocClient!=null)mLocClient.stop();
		if (mSearch!=null)mSearch.destroy();
	}


	private BDLocationListener locationListener=new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				locationCallBack.doLocation(location);
			}
		}
	};
	private OnGetGeoCoderResultListener geoCoderListener=new OnGetGeoCoderResultListener() {
		// Forward geocoding is never requested here, so this callback does nothing.
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
			geoCoderCallBack.onGetReverseGeoCodeResult(reverseGeoCodeResult);
		}
	};
	public interface LocationListener{
		void doLocation(BDLocation bdLocation);
	}
	public interface GeoCoderListener{
		void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult);
	}
}
