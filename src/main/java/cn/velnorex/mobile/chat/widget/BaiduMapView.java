package cn.velnorex.mobile.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.utils.Log;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 车友圈的百度地图封装：定位、标记、反向解析、本车实时位置与导航
 */
public class BaiduMapView {
	private static final String TAG = "BaiduMapView";
	private Context mContext;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;// 地图上的我的位置
	private LocationClient mLocationClient;// 手机定位
	private BDLocationListener myLocationListener;
	private GeoCoder mSearch;
	private boolean isFirstLoc = true;
	private MapCallBack realTimeCallBack;

	/**
	 * 百度地图回调接口
	 */
	public interface MapCallBack {
		/** 地图定位 */
		void address(BDLocation location) throws Exception;

		/** 反向解析的地址 */
		void address(ReverseGeoCodeResult result) throws Exception;

		/** 兴趣搜索 */
		void interestSearch(String lat, String lon, String address) throws Exception;

		/** 本车的实时监控信息 */
		void carInfo(DevicestatusVO carInfo) throws Exception;

		/** 手机当前位置 */
		void telephoneLocation(BDLocation location);
	}

	public void initMap(Context mContext) {
		this.mContext = mContext;
	}

	/** 初始化百度导航引擎 */
	public void initNavigation() {
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			String key = info.metaData == null ? "" : info.metaData.getString("com.baidu.lbsapi.API_KEY");
			BaiduNaviManager.getInstance().initEngine((Activity) mContext,
					Environment.getExternalStorageDirectory().toString(), new NaviEngineInitListener() {
						@Override
						public void engineInitSuccess() {
							Log.info(TAG, "百度导航始化成功！");
						}

						@Override
						public void engineInitStart() {
						}

						@Override
						public void engineInitFail() {
							Log.error(TAG, "百度导航始化失败！");
						}
					}, key, null);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 从起点导航到终点 */
	public void baiduNavigation(double sLatitude, double slongitude, String sName, double eLatitude,
			double elongitude, String eName) {
		BNaviPoint sNode = new BNaviPoint(slongitude, sLatitude, sName, BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint eNode = new BNaviPoint(elongitude, eLatitude, eName, BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator((Activity) mContext, sNode, eNode, 2, true, 1,
				new OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						mContext.startActivity(new Intent(mContext, BaiduNavigatorActivity.class).putExtras(configParams));
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	public void setBaiduMap(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	public void setMapView(MapView mMapView, int zoomLevel) {
		this.mMapView = mMapView;
		this.mBaiduMap = mMapView.getMap();
		zoomTo(zoomLevel);
	}

	/** 标记，图标中心对准坐标 */
	public Marker setMarker(LatLng latlng, int icon) {
		OverlayOptions option = new MarkerOptions().position(latlng)
				.icon(BitmapDescriptorFactory.fromResource(icon)).anchor(0.5f, 0.5f);
		return (Marker) mBaiduMap.addOverlay(option);
	}

	/** 标记，zindex 为点击时回传的序号 */
	public void setMarker(LatLng latlng, int icon, int zindex) {
		mBaiduMap.addOverlay(new MarkerOptions().position(latlng)
				.icon(BitmapDescriptorFactory.fromResource(icon)).anchor(0.5f, 0.5f).zIndex(zindex));
	}

	public void setMarker(LatLng latlng, Bitmap bp, int zindex) {
		mBaiduMap.addOverlay(new MarkerOptions().position(latlng)
				.icon(BitmapDescriptorFactory.fromBitmap(bp)).anchor(0.5f, 0.5f).zIndex(zindex));
	}

	/** 标记，图标底部中间对准坐标 */
	public void setMarkerNoAnchor(LatLng latlng, Bitmap bp, int zindex) {
		mBaiduMap.addOverlay(new MarkerOptions().position(latlng)
				.icon(BitmapDescriptorFactory.fromBitmap(bp)).zIndex(zindex));
	}

	/** 点击标记时把标记的序号发给 handler */
	public void setMakerListener(final Handler handler) {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				if (marker.getZIndex() != -1) {
					Message message = new Message();
					message.what = marker.getZIndex();
					handler.sendMessage(message);
				}
				return false;
			}
		});
	}

	public void removeAllMarks() {
		mBaiduMap.clear();
	}

	public void moveLatLng(LatLng latLng) {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	public void moveBoundsLatLngs(LatLngBounds bounds) {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}

	public void zoomTo(int size) {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(size));
	}

	/** 手机定位，结果回调 telephoneLocation */
	public void telephoneLocation(Context mContext, final MapCallBack mapCallback) {
		mLocationClient = new LocationClient(mContext);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		myLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					mapCallback.telephoneLocation(location);
				}
			}
		};
		mLocationClient.registerLocationListener(myLocationListener);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/** 我的位置：显示在地图上并回调 address(BDLocation) */
	public void myLocation(final MapCallBack mapCallBack) {
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(mContext);
		mLocClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不再处理新接收的位置
				if (location == null || mMapView == null) {
					return;
				}
				try {
					mapCallBack.address(location);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isFirstLoc) {
					isFirstLoc = false;
					mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
							.direction(location.getDirection()).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build());
					moveLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/** 反向解析坐标的地址，结果回调 address(ReverseGeoCodeResult) */
	public void parsingTheAddress(LatLng latlng, final MapCallBack mapCallBack) {
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				try {
					if (result != null && result.error == ERRORNO.NO_ERROR) {
						mapCallBack.address(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
	}

	/** 请求本车的实时位置，结果回调 carInfo */
	public void requestOneCarLocation(final MapCallBack mapCallBack) {
		realTimeCallBack = mapCallBack;
		String carId = UtilPreference.getStringValue(mContext, "carId");
		if (StringUtil.isBlank(carId)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("isMode", "0");
		HttpUtil.getVirtual(mContext, 6, "https://api.carplatform.example/backweb/appGPSCarInfo.do", params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							JSONObject object = new JSONObject(response).getJSONObject("body");
							if (object.has("result")) {
								ToastUtil.showS(mContext, object.getString("result"));
								realTimeCallBack.carInfo(null);
							} else {
								realTimeCallBack.carInfo(new DevicestatusVO(object));
							}
						} catch (Exception e) {
							ToastUtil.showS(mContext, "抱歉，您的车辆数据有误");
						}
					}

					@Override
					public void failed(Throwable error) {
						ToastUtil.showS(mContext, "抱歉，网络无法连接");
					}
				});
	}

	/** 释放定位与检索，在页面 onDestroy() 调用 */
	public void onDestory() {
		if (mLocClient != null) {
			if (mBaiduMap != null) {
				mBaiduMap.setMyLocationEnabled(false);
			}
			mLocClient.stop();
		}
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myLocationListener);
			mLocationClient.stop();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
	}
}
