/*
 * Wraps a Baidu map and its related services in one helper. These cover location clients, POI,
 * suggestion and reverse-geocode searches, navigation launch, track drawing and real-time car
 * queries, and results go back to callers through MapCallBack. Call initMap with a Context and
 * then setMapView or setBaiduMap before anything else, because most methods read mContext and
 * mBaiduMap. The latLngs list is shared state. drawTrajectory, drawTrajectoryBounds and both
 * playback methods append to it, while removeAllMarks and setLatLngs reset it. Playback parses
 * server data on a new thread and posts all drawing to a caller-supplied Handler. onDestory then
 * cancels timers, interrupts playback, destroys searches and stops location clients.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.activity.ActivityCarTraceMap;
import cn.velnorex.mobile.owner.activity.ActivityMAZTraceMap;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;
import cn.velnorex.mobile.owner.util.CommonUtil;
import cn.velnorex.mobile.chat.utils.Log;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilNetwork;
import cn.velnorex.mobile.owner.util.UtilNetwork.OnReceive;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BNaviPoint.CoordinateType;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Different methods cast mContext to Activity, ActivityCarTraceMap or ActivityMAZTraceMap, so the
 * Context given to initMap must be of the type each called method expects.
 */
public class BaiduMapView {
	private static final String TAG = "BaiduMapView";
	/**
	 * Set by requestOneCarLocation and requestAllCarLocation; the shared listener reports to
	 * whichever callback was stored last.
	 */
	private MapCallBack realTimeCallBack;
	/**
	 * Opened by the install prompt in openBaiduMap when the map app cannot be launched.
	 */
	private final String baiduMapUrl = "http://map.baidu.com/maps/download/index.php?app=map&qudao=1009176q";
    /**
     * Each interestSearch or poiNearBySearch call stores a fresh instance here; overlay clicks run
     * detail searches through this field, and onDestory destroys whatever it holds.
     */
    private PoiSearch mPoiSearch = null;
    private ShareUrlSearch mShareUrlSearch = null;
    private BaiduMap mBaiduMap;
	/**
	 * Staging list filled by addOverlayOptions and drawn only by showMarkerAndZoomToSpan; emptied
	 * by removeAllMarks.
	 */
	private List<OverlayOptions> listOverlayOptions = new ArrayList<OverlayOptions>();
	/**
	 * Track points in drawing order; every polyline is built from the whole list, so order here is
	 * the order of the drawn line.
	 */
	private List<LatLng> latLngs = new ArrayList<LatLng>();
	/**
	 * Client started by myLocation to feed the map's my-location layer, separate from
	 * mLocationClient used by telephoneLocation.
	 */
	private LocationClient mLocClient;
	private MapView mMapView;
	private Context mContext;
	/**
	 * Only the first fix after myLocation starts, or after requestLocation resets this flag,
	 * recentres the map.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Created on the first suggestSearch call and reused for later ones.
	 */
	private SuggestionSearch mSuggestionSearch;
	/**
	 * Client started by telephoneLocation; stopped and unregistered in onDestory.
	 */
	private LocationClient mLocationClient = null;
	/**
	 * Non-null only after telephoneLocation, which also sets mLocationClient, so onDestory can
	 * unregister it from that client.
	 */
	private BDLocationListener myLocationListener = null;
	private final int carDelayTime = 30000;
	/**
	 * Sent as the isMode request parameter by both car-location requests; starts at 0 until
	 * setIsMode changes it.
	 */
	private int isMode = 0;
	/**
	 * Cancelled in onDestory when non-null.
	 */
	private Timer carTimer = null;
	private TimerTask myTimerTask;
	/**
	 * Holds the most recent playback parsing thread so onDestory can interrupt it.
	 */
	private Thread playingThread = null;
	
	/**
	 * 百度导航获取导航引擎初始化是否成功
	 * 
	 * @param mapCallBack
	 */
	public void initNavigation(final MapCallBack mapCallBack) {
		// The API key argument is read before initEngine runs, so a NameNotFoundException skips
		// the engine call and the callback never hears a result.
		try {
			// The storage directory argument is null when external storage is not mounted.
			BaiduNaviManager.getInstance().initEngine((Activity) mContext,
					this.getSdcardDir(),
					new NaviEngineInitListener() {
						@Override
						public void engineInitSuccess() {
							Log.info(TAG, "百度导航始化成功！");
							// Reports success so the caller can enable navigation features.
							mapCallBack.navigationStatus(true);
						}

						@Override
						public void engineInitStart() {
						}

						@Override
						public void engineInitFail() {
							// Failure is reported through the same callback with false.
							mapCallBack.navigationStatus(false);
						}
					}, this.getMeta_Name(), null);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从应用的 meta-data 中读取百度地图 API Key
	 * 
	 * @return 百度地图应用证书key
	 * @throws NameNotFoundException
	 */
	private String getMeta_Name() throws NameNotFoundException {
		// Reads the app's own manifest meta-data; the requested flag is what makes metaData
		// populated.
		ApplicationInfo info = mContext.getPackageManager()
				.getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
		// A missing ApplicationInfo yields an empty key instead of an exception.
		if (info == null) {
			return "";
		} else {
			return info.metaData.getString("com.baidu.lbsapi.API_KEY");
		}
	}

	/**
	 * 获取SD卡地址
	 * 
	 * @return SD卡地址
	 */
	private String getSdcardDir() {
		// Returns the external storage root only in the mounted state; any other state gives null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	
	/**
	 * 百度导航
	 * @param sLatitude 起始纬度
	 * @param slongitude 起始经度
	 * @param sName 起始名称
	 * @param eLatitude 目的纬度
	 * @param elongitude 目的经度
	 * @param eName 目的名称
	 */
	public void baiduNavigation(double sLatitude, double slongitude,
			String sName, double eLatitude, double elongitude, String eName) {
		// BNaviPoint takes longitude before latitude, so the arguments are swapped relative to
		// this method's parameter order; both ends use BD09_MC coordinates.
		BNaviPoint sNode = new BNaviPoint(slongitude, sLatitude, sName,
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint eNode = new BNaviPoint(elongitude, eLatitude, eName,
				BNaviPoint.CoordinateType.BD09_MC);
		// Starts route planning from mContext, which must be an Activity; the navigator screen
		// opens only through the listener below.
		BaiduNaviManager.getInstance().launchNavigator((Activity) mContext,
				sNode, eNode, 2, true, 1,
				new OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The engine's configuration bundle is forwarded unchanged to
						// BaiduNavigatorActivity.
						Intent intent = new Intent(mContext,
								BaiduNavigatorActivity.class);
						intent.putExtras(configParams);
						((Activity) mContext).startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}
	
	/**
	 * 百度导航
	 * @param sLatitude 起始纬度
	 * @param slongitude 起始经度
	 * @param sName 起始名称
	 * @param eLatitude 目的纬度
	 * @param elongitude 目的经度
	 * @param eName 目的名称
	 * @param startCoordinateType 起点坐标类
	 * @param endCoordinateType 终点坐标类
	 */
	public void baiduNavigation(double sLatitude, double slongitude,
			String sName, CoordinateType startCoordinateType, double eLatitude, double elongitude, String eName, CoordinateType endCoordinateType) {
		// Same flow as the overload above, but the caller picks each end's coordinate type instead
		// of fixed BD09_MC.
		BNaviPoint sNode = new BNaviPoint(slongitude, sLatitude, sName,
				startCoordinateType);
		BNaviPoint eNode = new BNaviPoint(elongitude, eLatitude, eName,
				endCoordinateType);
		BaiduNaviManager.getInstance().launchNavigator((Activity) mContext,
				sNode, eNode, 2, true, 1,
				new OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(mContext,
								BaiduNavigatorActivity.class);
						intent.putExtras(configParams);
						((Activity) mContext).startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * 画出轨迹在地图上
	 * 
	 * @param latLng
	 *            点坐标
	 */
	public void drawTrajectory(LatLng latLng) {
		// Passing null adds nothing, which lets a caller redraw the current list without a new
		// point.
		if (latLng != null) {
			latLngs.add(latLng);
		}
		// A polyline needs two points; each call adds another overlay over the whole list, e.g.
		// points A, B, C give a line A-B, then A-B-C drawn on top of it.
		if (latLngs.size() > 1) {
			OverlayOptions ooPolyline = new PolylineOptions().points(latLngs)
					.color(Color.RED).visible(true);
			mBaiduMap.addOverlay(ooPolyline);
		}
	}

	/**
	 * 画出轨迹在地图上，并移动到全部轨迹点的显示范围
	 * 
	 * @param latLng
	 *            点坐标
	 */
	public void drawTrajectoryBounds(LatLng latLng) {
		if (latLng != null) {
			latLngs.add(latLng);
		}
		if (latLngs.size() > 1) {
			OverlayOptions ooPolyline = new PolylineOptions().points(latLngs)
					.color(Color.RED).visible(true);
			mBaiduMap.addOverlay(ooPolyline);
		}
		// Bounds are built from every stored point, so even a single point moves the view to it.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng obj : latLngs) {
			builder.include(obj);
		}
		LatLngBounds bounds = builder.build();
		moveBoundsLatLngs(bounds);
	}

	/**
	 * 百度地图 设置百度地图
	 * 
	 * @param baiduMap
	 *            Map类
	 */
	public void setBaiduMap(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/**
	 * 百度地图 设置百度地图
	 * 
	 * @param mMapView
	 *            百度地图组件
	 * @param zoomLevel
	 *            应用地图大小
	 */
	public void setMapView(MapView mMapView, int zoomLevel) {
		// The view is kept as well as its map because myLocation ignores fixes while mMapView is
		// null.
		this.mMapView = mMapView;
		this.mBaiduMap = mMapView.getMap();
		// Applies the initial zoom immediately, so the map must be ready when this is called.
		zoomTo(zoomLevel);
	}

	/**
	 * 百度地图 设置路况
	 * 
	 * @param flag
	 *            true:显示路况 false：不显示路况
	 */
	public void setTraffic(boolean flag) {
		this.mBaiduMap.setTrafficEnabled(flag);
	}

	/**
	 * 百度地图 设置标记
	 * 
	 * @param latlng
	 *            需要标记位置（纬度和经度）
	 * @param icon
	 *            标记图片资源
	 * @return Marker Marker类
	 */
	public Marker setMarker(LatLng latlng, int icon) {
		// Anchor 0.5, 0.5 centres the image on the coordinate.
		return setMarker(latlng, icon, 0.5f, 0.5f);
	}

	/**
	 * 百度地图 设置标记
	 * 
	 * @param latlng
	 *            需要标记位置（纬度和经度）
	 * @param bp
	 *            标记图片
	 * @return Marker Marker类
	 */
	public Marker setMarker(LatLng latlng, Bitmap bp) {
		return setMarker(latlng, bp, 0.5f, 0.5f);
	}

	/**
	 * 百度地图 设置标记
	 * 
	 * @param latlng
	 *            需要标记位置（纬度和经度）
	 * @param icon
	 *            标记图片资源
	 * @param anchorX
	 *            图片水平x偏移比
	 * @param anchorY
	 *            图片垂直y偏移比
	 * @return Marker Marker类
	 */
	public Marker setMarker(LatLng latlng, int icon, float anchorX, float anchorY) {
		// Anchors are fractions of the image size; 0.5 horizontally and 1.0 vertically would put
		// the bottom-centre of the icon on the point.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon);
		OverlayOptions option = new MarkerOptions().position(latlng)
				.icon(bitmap).anchor(anchorX, anchorY);
		// addOverlay returns the general overlay type, and marker options always produce a Marker.
		return (Marker) mBaiduMap.addOverlay(option);
	}

	/**
	 * 百度地图 添加标记点到列表，需调用 showMarkerAndZoomToSpan 显示
	 * 
	 * @param latlng
	 *            需要标记位置（纬度和经度）
	 * @param icon
	 *            标记图片
	 */
	public void addOverlayOptions(LatLng latlng, int icon) {
		// Nothing is drawn here; the option waits in the list until showMarkerAndZoomToSpan.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon);
		OverlayOptions option = new MarkerOptions().position(latlng)
				.icon(bitmap).anchor(0.5f, 0.5f);
		this.listOverlayOptions.add(option);
	}

	/**
	 * 百度地图 添加标记点后，同时调用显示地图全部标记点，取列表中的标记列表
	 */
	public void showMarkerAndZoomToSpan() {
		// A throwaway manager that exposes the staging list; its click handlers return false so
		// clicks are not consumed.
		OverlayManager overlayManager = new OverlayManager(mBaiduMap) {
			@Override
			public List<OverlayOptions> getOverlayOptions() {
				return listOverlayOptions;
			}

			@Override
			public boolean onMarkerClick(Marker arg0) {
				return false;
			}

			@Override
			public boolean onPolylineClick(Polyline arg0) {
				return false;
			}
		};
		// The list is not cleared here, so calling again draws its markers again; removeAllMarks
		// empties it.
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
		// After fitting all markers, zoom out one level unless that would not stay above the
		// minimum, e.g. zoom 12.7 gives size 12 and zoomTo(11); with minimum 3 and size 4, 3 > 3
		// fails and the zoom stays.
		int minZoom = (int) mBaiduMap.getMinZoomLevel();
		int size = getZoom();
		Log.debug(TAG, "Map Size Level:" + size);
		if ((size - 1) > minZoom) {
			Log.debug(TAG, "Set Map Size Level To:" + (size - 1));
			zoomTo(size - 1);
		}
	}

	/**
	 * 百度地图 设置标记
	 * 
	 * @param latlng
	 *            需要标记位置（纬度和经度）
	 * @param bp
	 *            标记图片
	 * @param anchorX
	 *            图片水平x偏移比
	 * @param anchorY
	 *            图片垂直y偏移比
	 * @return Marker Marker类
	 */
	public Marker setMarker(LatLng latlng, Bitmap bp, float anchorX,
			float anchorY) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bp);
		OverlayOptions option = new MarkerOptions().position(latlng)
				.icon(bitmap).anchor(anchorX, anchorY);
		return (Marker) mBaiduMap.addOverlay(option);
	}

	/**
	 * 百度地图 设置标记
	 * @param latlng 需要标记位置（纬度和经度）
	 * @param icon 标记图片资源
	 * @param zindex 标记序号，用于监听点击事件返回判断
	 */
	public void setMarker(LatLng latlng, int icon, int zindex) {
		// The z-index doubles as a marker identifier that setMakerListener sends as the message
		// code.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon);
		OverlayOptions opetions = new MarkerOptions().position(latlng)
				.icon(bitmap).anchor(0.5f, 0.5f).zIndex(zindex);
		mBaiduMap.addOverlay(opetions);
	}

	/**
	 * 百度地图 标记点击事件监听
	 * 
	 * @param handler
	 *            消息发送者
	 */
	public void setMakerListener(final Handler handler) {
		// Replaces any marker click listener on the map, including one installed by a POI overlay.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker _marker) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Markers with z-index -1 send nothing; any other marker sends a Message
						// whose what equals its z-index, e.g. a marker added with zindex 3 sends
						// what = 3.
						if (_marker.getZIndex() != -1) {
							Message message = new Message();
							message.what = _marker.getZIndex();
							handler.sendMessage(message);
						}
					}
				});
				// Returning false leaves the map's default marker handling in place.
				return false;
			}
		});
	}

	public void setIsMode(int isMode) {
		this.isMode = isMode;
	}

	public void setLatLngs(List<LatLng> latLngs) {
		// Keeps the caller's list itself, so later track drawing appends into that list.
		this.latLngs = latLngs;
	}

	/**
	 * 百度地图回调接口
	 */
	public interface MapCallBack {
		/**
		 * 定位方法
		 * 
		 * @param location BDLocation
		 */
		void address(BDLocation location) throws Exception;

		/**
		 * 地址搜索
		 * 
		 * @param result ReverseGeoCodeResult
		 */
		void address(ReverseGeoCodeResult result) throws Exception;

		/**
		 * 兴趣搜索
		 * 
		 * @param poiResult
		 *            PoiResult
		 * @param position
		 *            int
		 */
		void interestSearch(PoiResult poiResult, int position) throws Exception;

		/**
		 * 关键字提示
		 * 
		 * @param suggestionResult
		 *            SuggestionResult
		 */
		void suggestionSearch(SuggestionResult suggestionResult)
				throws Exception;

		/**
		 * 初始化导航状态
		 * 
		 * @param isSuccess
		 *            true：成功 false：失败
		 */
		void navigationStatus(Boolean isSuccess);

		/**
		 * 车的当前实时监控信息
		 * 
		 * @param carInfo
		 */
		void carInfo(DevicestatusVO carInfo) throws Exception;

		/**
		 * 所有车的当前实时监控信息
		 * 
		 * @param listCar
		 */
		void allCarInfo(List<DevicestatusVO> listCar) throws Exception;

		/**
		 * 手机当前位置
		 */
		void telephoneLocation(BDLocation location);
	}

	/**
	 * 兴趣搜索
	 * @param city 城市名
	 * @param interest 兴趣代表类型【例： 美食，厕所】
	 * @param mapCallBack 回调
	 * @param isShowMarker 是否显示标记
	 */
	public void interestSearch(String city, String interest,
			final MapCallBack mapCallBack, boolean isShowMarker) {
		// A new search object per call; poiSubmenu attaches the result listener before the city
		// search is sent.
		mPoiSearch = PoiSearch.newInstance();
		this.poiSubmenu(mPoiSearch, mapCallBack, isShowMarker).searchInCity(
				(new PoiCitySearchOption().city(city).keyword(interest)));
	}

	/**
	 * 百度地图工具类初始化
	 * 
	 * @param mContext
	 *            上下文对象
	 */
	public void initMap(Context mContext) {
		// Must run before any method that uses mContext, including navigation, toasts and
		// preference reads.
		this.mContext = mContext;
	}

	/**
	 * 反地理编码，通过百度地址监听返回经纬度，通过百度回调接口获取详细地址
	 * 
	 * @param latlng
	 *            需要解析地址的坐标
	 * @param mapCallBack
	 *            回调函数
	 */
	public void parsingTheAddress(LatLng latlng, final MapCallBack mapCallBack) {
		// A new geocoder per call; only reverse geocoding is used, so the forward-geocode callback
		// stays empty.
		GeoCoder mSearch = GeoCoder.newInstance();
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(latlng);
		mSearch.reverseGeoCode(option);
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				try {
					// Null or failed results are dropped without any callback, so the caller hears
					// only successes.
					if (result != null
							&& result.error == ERRORNO.NO_ERROR) {
						mapCallBack.address(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 周边搜索
	 * 
	 * @param interest
	 *            兴趣类型
	 * @param mapCallBack
	 *            回调
	 * @param latLng
	 *            原点坐标，兴趣检索圆形区域中心点
	 */
	public void poiNearBySearch(String interest,
			final MapCallBack mapCallBack, LatLng latLng) {
		mPoiSearch = PoiSearch.newInstance();
		// With isShowMarker true the results are drawn on the map, and the callback fires only
		// when a POI is clicked.
		poiSubmenu(mPoiSearch, mapCallBack, true);

		PoiNearbySearchOption poiNearBy = new PoiNearbySearchOption();
		poiNearBy.keyword(interest);
		poiNearBy.location(latLng);
		// Nearby search covers a 5000 m circle around latLng.
		poiNearBy.radius(5000);// 检索半径，单位是米
		mPoiSearch.searchNearby(poiNearBy);
	}

	/**
	 * 共有兴趣搜索部分，兴趣搜索， 搜索结果回调
	 * 
	 * @param poiSearch
	 *            兴趣搜索指针
	 * @param mapCallBack
	 *            回调
	 * @param isShowMarker
	 *            是否自动显示标记，true为自动显示，同时不需要回调结果
	 * @return 传入的兴趣搜索指针
	 */
	private PoiSearch poiSubmenu(PoiSearch poiSearch,
			final MapCallBack mapCallBack, final boolean isShowMarker) {
		// Both callers assign the new instance to mPoiSearch before calling, so the field and the
		// poiSearch parameter refer to the same object.
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				// Detail lookups come from POI clicks; a missing detail shows a toast, while
				// success is only logged.
				if (result.error == ERRORNO.RESULT_NOT_FOUND) {
					Log.info(TAG, "抱歉，未找到结果1");
					Toast.makeText(mContext, "抱歉，此商户没有详细介绍！",
							Toast.LENGTH_SHORT).show();
				}
				if (result.error == ERRORNO.NO_ERROR) {
					Log.info(TAG, "onGetPoiDetailResult: NO_ERROR");
				}
			}

			@Override
			public void onGetPoiResult(PoiResult result) {
				// Routing: NO_ERROR either draws the overlay (isShowMarker) or calls back with
				// index 0 and returns; not-found shows a toast when markers are wanted; any
				// remaining result then reaches the AMBIGUOUS_KEYWORD check below.
				try {
					if (result != null
							&& result.error != ERRORNO.RESULT_NOT_FOUND) {
						if (result.error == ERRORNO.NO_ERROR) {
							if (isShowMarker) {
								// Clears every overlay on the map, including tracks and markers
								// drawn earlier, before showing POIs.
								mBaiduMap.clear();
								PoiOverlay overlay = new MyPoiOverlay(
										mBaiduMap, mapCallBack);

								// The overlay becomes the map's marker click listener, so taps go
								// to onPoiClick below instead of setMakerListener's handler.
								mBaiduMap.setOnMarkerClickListener(overlay);
								overlay.setData(result);
								overlay.addToMap();

								// Fits the view to all found POIs.
								overlay.zoomToSpan();
								return;
							} else {
								mapCallBack.interestSearch(result, 0);// 回调结果
								return;
							}
						}
					} else {
						if (isShowMarker) {
							Log.info(TAG, "抱歉，未找到结果2");
							Toast.makeText(mContext, "抱歉，未找到结果",
									Toast.LENGTH_SHORT).show();
						}
					}
					// Ambiguous keywords still reach the callback with index 0 so the caller can
					// offer alternatives; other errors, including not-found, are only logged.
					if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
						mapCallBack.interestSearch(result, 0);// 回调结果
					} else {
						Log.error(TAG, "外省取不到结果");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 自定义Overlay
			class MyPoiOverlay extends PoiOverlay {
				/**
				 * Kept per overlay so clicks report to the callback of the search that drew it.
				 */
				private final MapCallBack mapCallBack;

				public MyPoiOverlay(BaiduMap baiduMap, MapCallBack mapCallBack) {
					super(baiduMap);
					this.mapCallBack = mapCallBack;
				}

				@Override
				public boolean onPoiClick(int index) {
					// The superclass handling runs first, before the detail lookup and callback.
					super.onPoiClick(index);
					try {
						// The click index points into the overlay's POI list, so it is also the
						// position passed to the callback.
						PoiInfo poi = getPoiResult().getAllPoi().get(index);
						// Only POIs flagged with caterer details trigger a detail search, whose
						// result arrives in onGetPoiDetailResult.
						if (poi.hasCaterDetails) {
							Log.info(TAG, "poi.hasCaterDetails:" + poi.uid);
							mPoiSearch
									.searchPoiDetail((new PoiDetailSearchOption())
											.poiUid(poi.uid));
						}
						mapCallBack.interestSearch(getPoiResult(), index);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Returning true consumes the tap.
					return true;
				}
			}
		});
		// Returned so interestSearch can chain searchInCity on the same object.
		return poiSearch;
	}

	/**
	 * 兴趣点分享 指定uid的服务点.
	 * 
	 * @param uid
	 *            兴趣点id
	 */
	public void poiShare(String uid) {
		mShareUrlSearch = ShareUrlSearch.newInstance();
		mShareUrlSearch
				.setOnGetShareUrlResultListener(new OnGetShareUrlResultListener() {
					public void onGetLocationShareUrlResult(
							ShareUrlResult shareurlresult) {
					}

					public void onGetPoiDetailShareUrlResult(
							ShareUrlResult shareurlresult) {
					}
				});
		// The share request is keyed only by the POI uid.
		mShareUrlSearch.requestPoiDetailShareUrl(new PoiDetailShareURLOption()
				.poiUid(uid));
	}

	/**
	 * 销毁百度地图工具类，释放定时任务、检索和定位资源。 需在Activity页面onDestroy()执行
	 */
	public void onDestory() {
		// Timers and the playback thread are stopped first so no background work touches searches
		// or the map after they are released.
		if (carTimer != null) {
			Log.info("onDestory", "取消定时任务");
			carTimer.cancel();
		}
		if (myTimerTask != null) {
			Log.info("onDestory", "删除任务列表里的任务");
			myTimerTask.cancel();
		}
		if (playingThread != null) {
			playingThread.interrupt();
		}
		if (mPoiSearch != null) {// 兴趣取消
			mPoiSearch.destroy();
		}
		if (mShareUrlSearch != null) {// 分享
			mShareUrlSearch.destroy();
		}
		// The my-location layer is switched off only when myLocation created a client.
		if (mLocClient != null && mBaiduMap != null) {// 地址定位退出
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// The phone client is stopped only if it was started.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			Log.info("百度地图定位", "停止成功！");
		}
		if (myLocationListener != null) {
			mLocationClient.unRegisterLocationListener(myLocationListener);
			Log.info("百度地图定位", "取消监听成功！");
		}
	}

	/**
	 * 手机终端（非可穿戴设别）定位
	 * 
	 * @param mContext
	 * @param mapCallback
	 */
	public void telephoneLocation(Context mContext,
			final MapCallBack mapCallback) {
		// A new client per call; callers should not call this repeatedly without onDestory, since
		// only the latest client is stored.
		mLocationClient = new LocationClient(mContext);
		LocationClientOption option = new LocationClientOption();
		// bd09ll gives latitude/longitude in the map's own coordinate system, matching the LatLng
		// values used elsewhere.
		option.setCoorType("bd09ll");
		option.setProdName("heiche");
		// Requests a fix every 5000 ms, each delivered through MyLocationListener to the
		// telephoneLocation callback.
		option.setScanSpan(5000);
		// Address and device direction are requested so the delivered BDLocation carries them.
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		myLocationListener = new MyLocationListener(mapCallback);
		mLocationClient.registerLocationListener(myLocationListener);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 移动地图中心到坐标点
	 * 
	 * @param latLng
	 *            坐标点
	 * 
	 */
	public void moveLatLng(LatLng latLng) {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	/**
	 * 移动到地图视野显示最佳层数边界
	 * 
	 * @param bounds
	 */
	public void moveBoundsLatLngs(LatLngBounds bounds) {
		// Centres and zooms so the whole bounds fit the view.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}

	/**
	 * 我的位置
	 * 
	 * @param mapCallBack
	 */
	public void myLocation(final MapCallBack mapCallBack) {
		// Turns on the my-location layer that the first fix below fills with data.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(mContext); // 定位SDK
		// 注册监听函数
		mLocClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					return;
				}
				if (location != null) {
					try {
						// Every fix reaches the callback; callback exceptions are only printed, so
						// later fixes still arrive.
						mapCallBack.address(location);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Only the first fix sets the location marker and animates the map, so later fixes
				// do not keep pulling the view back.
				if (isFirstLoc) {
					// 构造定位数据
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(location.getDirection())
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					// 设置定位数据
					mBaiduMap.setMyLocationData(locData);
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		// GPS is enabled and a fix is requested every 1000 ms.
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 获取地图缩放层数
	 * 
	 * @return 缩放层数
	 */
	public int getZoom() {
		// Truncates the fractional zoom, e.g. 15.8 becomes 15.
		return (int) mBaiduMap.getMapStatus().zoom;
	}

	/**
	 * 改变地图缩放层
	 * 
	 * @param size
	 *            层级大小
	 */
	public void zoomTo(int size) {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(size));
	}

	/**
	 * 播放车辆轨迹线程
	 * 
	 * @param handler
	 *            handler
	 * @param sTime
	 *            开始时间
	 * @param eTime
	 *            结束时间
	 */
	public void playingCarTrack(final Handler handler, final String sTime,
			final String eTime) {
		// Without a stored device number nothing is requested and the progress state is left
		// unchanged.
		String deviceNo = UtilPreference.getStringValue(this.mContext, "deviceNo");
		if(deviceNo == null){return;}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceNo", deviceNo));
		params.add(new BasicNameValuePair("startTime", sTime));
		params.add(new BasicNameValuePair("endTime", eTime));
		// Response handling runs in OnReceive; success parses on a new thread, failure shows a
		// message on the trace activity.
		UtilNetwork.getInstance().request(
				"http://api.carplatform.example/backweb/appLonAndLat.do", params,
				new OnReceive() {
					@Override
					public void onSuccess(final String response) {
						// Stored in playingThread so onDestory can interrupt parsing.
						playingThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											response).getJSONObject("body");
									// A "result" key in the body carries a server message that is
									// shown instead of a track.
									if(jsonObject.has("result")){
										((ActivityCarTraceMap) mContext).showMsgAndDisProgress(jsonObject
												.getString("result"));
										return;
									}
									final JSONArray array = jsonObject
											.getJSONArray("results");
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										// Records without both lat and lon are skipped, so the
										// point count can be lower than the record count.
										if (obj.has("lat")
												&& obj.has("lon")) {
											LatLng latLng = new LatLng(
													obj.getDouble("lat"),
													obj.getDouble("lon"));
											// Points are appended to whatever latLngs already
											// holds; this method does not clear it.
											latLngs.add(latLng);
										}
									}
									// All drawing is posted to the handler's thread.
									handler.post(new Runnable() {
										@Override
										public void run() {
											((ActivityCarTraceMap) mContext)
													.disShowProgress();
											try {
												setMarker(
														latLngs.get(0),
														R.drawable.ic_car_manangertrajectoryplayback_comeback_start);
												// The last point gets icon_marka when point and
												// record counts differ and the end icon when they
												// match, e.g. 10 records with 8 located points and
												// an empty list give icon_marka.
												if (latLngs.size() != array
														.length()) {
													setMarker(
															latLngs.get(latLngs
																	.size() - 1),
															R.drawable.icon_marka);
												}
												// With two or more points the view first centres on
												// the last point, then drawTrajectoryBounds(null)
												// draws the line and fits all points.
												if (latLngs.size() > 1) {
													moveLatLng(latLngs
															.get(latLngs.size() - 1));
													drawTrajectoryBounds(null);
												}
												if (latLngs.size() == array
														.length()) {
													setMarker(
															latLngs.get(latLngs
																	.size() - 1),
															R.drawable.ic_car_manangertrajectoryplayback_comeback_end);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						playingThread.start();
					}
					@Override
					public void onFail(String error) {
						((ActivityCarTraceMap) mContext).showMsgAndDisProgress("抱歉，网络连接失败！");
					}
				});
	}

	/**
	 * 按日期播放车辆轨迹
	 * 
	 * @param deviceNo deviceNo设备ID
	 * @param rq 日期
	 * @param handler	Handler
	 */
	public void playingCarTrackMAZ(final Handler handler, final String deviceNo,
			final String rq) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceId", deviceNo));
		params.add(new BasicNameValuePair("queryDate", rq));
		UtilNetwork.getInstance().request("http://api.carplatform.example/backweb/carapp/obdHistory/appQueryObdHistory", params,
				new OnReceive() {
					@Override
					public void onSuccess(final String response) {
						playingThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// The map and latLngs are cleared before parsing, so point counts
								// below compare only this day's data.
								try {
									((ActivityMAZTraceMap) mContext)
									.disShowProgress();
									removeAllMarks();
									JSONObject jsonObject = new JSONObject(
											response);
									if(jsonObject.has("obj")){
										final JSONArray array = jsonObject
												.getJSONArray("obj");
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj = array.getJSONObject(i);
											// A gpsStatus of "1" uses lat/lon; any other status
											// falls back to lbsLat/lbsLon, while a status-1 record
											// lacking lat/lon is skipped.
											if("1".equals(obj.optString("gpsStatus", ""))){
												if (obj.has("lat")
														&& obj.has("lon")) {
													LatLng latLng = new LatLng(
															obj.getDouble("lat"),
															obj.getDouble("lon"));
													latLngs.add(latLng);
												}
											}else if(obj.has("lbsLat") && obj.has("lbsLon")){
												LatLng latLng = new LatLng(
														obj.getDouble("lbsLat"),
														obj.getDouble("lbsLon"));
												latLngs.add(latLng);
											}
										}
										handler.post(new Runnable() {
											@Override
											public void run() {
												try {
													// An empty result only shows a toast, leaving the
													// cleared map blank.
													if (latLngs.size() == 0) {
														ToastUtil.showS(mContext,
																"没有轨迹数据");
														return;
													}
													setMarker(
															latLngs.get(0),
															R.drawable.ic_car_manangertrajectoryplayback_comeback_start);
													// The view centres on the start, and moves to the
													// end when there is more than one point.
													moveLatLng(latLngs.get(0));
													if (latLngs.size() != array
															.length()) {
														setMarker(
																latLngs.get(latLngs
																		.size() - 1),
																R.drawable.icon_marka);
													}
													if (latLngs.size() > 1) {
														moveLatLng(latLngs
																.get(latLngs.size() - 1));
														drawTrajectoryBounds(null);
													}
													if (latLngs.size() == array
															.length()) {
														setMarker(
																latLngs.get(latLngs
																		.size() - 1),
																R.drawable.ic_car_manangertrajectoryplayback_comeback_end);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
										// Returning here keeps the error message below for
										// responses without "obj".
										return;
									}
									((ActivityMAZTraceMap) mContext).showMsgAndDisProgress(jsonObject.optString("message",
											"数据有误！"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						playingThread.start();
					}

					@Override
					public void onFail(String error) {
						((ActivityMAZTraceMap) mContext).disShowProgress();
						// Hides the progress before reporting the network failure.
						ToastUtil.showS(mContext, "抱歉，网络连接失败！");
					}
				});
	}

	/**
	 * 删除标记
	 */
	public void removeAllMarks() {
		// Clears the map and both lists, so the next track or marker batch starts from nothing.
		mBaiduMap.clear();
		latLngs.clear();
		listOverlayOptions.clear();
	}

	/**
	 * 设置信息框
	 * 
	 * @param vo
	 *            车辆模型
	 * @param latlon
	 *            坐标点
	 */
	public void setInfoWindow(LongDeviceStatusVO vo, LatLng latlon,
			Context mContext) {
		// The Button is only rendered to a bitmap through fromView, so it acts as a picture of the
		// device name, not a live view.
		Button button = new Button(mContext);
		button.setBackgroundResource(R.drawable.popup);
		button.setText(vo.getDeviceName());
		InfoWindow infoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(button), latlon, -87,
				new OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
					}
				});
		mBaiduMap.showInfoWindow(infoWindow);
	}

	/**
	 * 设置标记说明
	 * 
	 * @param latlon
	 *            坐标点
	 * @param msg
	 *            信息文本
	 */
	public void setMarkText(LatLng latlon, String msg) {
		// The 16 sp font size is converted to pixels with mContext, so initMap must have run.
		OverlayOptions textOption = new TextOptions().bgColor(0xAAFFFF00)
				.fontSize(CommonUtil.sp2px(mContext, 16))
				.fontColor(0xFFFF00FF).text(msg).rotate(0f).position(latlon);
		mBaiduMap.addOverlay(textOption);
	}

	/**
	 * 关键字提示
	 * 
	 * @param city
	 *            城市名
	 * @param keyword
	 *            搜索内容
	 * @param mapcallback
	 *            回调结果
	 */
	public void suggestSearch(String city, String keyword,
			final MapCallBack mapcallback) {
		// The suggestion search is created once and reused; the result listener is attached when
		// it is first created.
		boolean initListener = false;
		if (mSuggestionSearch == null) {
			mSuggestionSearch = SuggestionSearch.newInstance();
			initListener = true;
		}
		mSuggestionSearch
				.requestSuggestion((new SuggestionSearchOption()).city(city)
						.keyword(keyword));
		if (initListener) {
			mSuggestionSearch
					.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
						public void onGetSuggestionResult(
								SuggestionResult suggestionresult) {
							// Null results or a null suggestion list are dropped without calling
							// back.
							if (suggestionresult == null
									|| suggestionresult.getAllSuggestions() == null) {
								return;
							}
							try {
								mapcallback.suggestionSearch(suggestionresult);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 设置圆形图案属性
	 * 
	 * @param latlng
	 *            圆心坐标
	 * @param mile
	 *            半径
	 */
	public void setCircle(LatLng latlng, int mile) {
		// The radius is passed straight to CircleOptions, whose unit is metres.
		OverlayOptions option = new CircleOptions().center(latlng).radius(mile)
				.stroke(new Stroke(5, 0xFFFF0000)).fillColor(0x22FF0000);
		mBaiduMap.addOverlay(option);
	}

	/**
	 * 百度定位回调监听
	 */
	class MyLocationListener implements BDLocationListener {
		private MapCallBack mapCallback;

		public MyLocationListener(MapCallBack mapCallback) {
			this.mapCallback = mapCallback;
		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Null fixes are dropped; every other fix is forwarded unchanged.
			if (bdLocation != null) {
				mapCallback.telephoneLocation(bdLocation);
			}
		}
	}

	/**
	 * 请求本车的所用实时位置信息
	 * 
	 * @param mapCallBack
	 */
	public void requestOneCarLocation(final MapCallBack mapCallBack) {
		// The callback is stored before the carId check, so it is replaced even when no request is
		// sent.
		realTimeCallBack = mapCallBack;
		String carId = UtilPreference.getStringValue(this.mContext, "carId");
		if(carId == null){
			return;
		}
		// The request type and the shared listener go to HttpUtil unchanged; the listener decides
		// by response shape, not by this value.
		int vType = 6;
		String url = "https://api.carplatform.example/backweb/appGPSCarInfo.do";
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("isMode", StringUtil.valueOf(isMode));
		HttpUtil.getVirtual(this.mContext, vType, url, params, this.listener);
	}

	/**
	 * 请求所有的车辆实时位置信息
	 * 
	 * @param mapCallBack
	 */
	public void requestAllCarLocation(final MapCallBack mapCallBack) {
		// As in the single-car request, the callback is replaced before the userId check.
		realTimeCallBack = mapCallBack;
		String userId = UtilPreference
				.getStringValue(this.mContext, "userId");
		if(userId == null){
			return;
		}
		int vType = 12;
		String url = "https://api.carplatform.example/backweb/appGPSCar.do";
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("isMode", StringUtil.valueOf(isMode));
		HttpUtil.getVirtual(this.mContext, vType, url, params, this.listener);
	}

	/**
	 * Shared by both car requests; the body's shape, not the request made, picks carInfo or
	 * allCarInfo.
	 */
	private RequestListener listener = new RequestListener() {
		@Override
		public void success(String response) {
			try {
				// A blank response produces no callback.
				if (!StringUtil.isBlank(response)) {
					JSONObject object = new JSONObject(response)
							.getJSONObject("body");
					// A "result" key is a server message: it is toasted and carInfo gets null so
					// the caller can stop waiting.
					if(object.has("result")){
						ToastUtil.showS(mContext, object.getString("result"));
						realTimeCallBack.carInfo(null);
						return;
					}
					// A "results" array becomes one DevicestatusVO per element, which can be an
					// empty list.
					if(object.has("results")){
						JSONArray array = object.getJSONArray("results");
						List<DevicestatusVO> vos = new ArrayList<DevicestatusVO>();
						for (int i = 0; i < array.length(); i++) {
							final DevicestatusVO vo = new DevicestatusVO(
									array.getJSONObject(i));
							vos.add(vo);
						}
						realTimeCallBack.allCarInfo(vos);
						return;
					}
					// With neither key, the body itself is parsed as one car's status.
					DevicestatusVO vo = new DevicestatusVO(object);
					realTimeCallBack.carInfo(vo);
				}
			} catch (Exception e) {
				// Parse failures and exceptions thrown by the callback both end here with the same
				// data-error toast.
				ToastUtil.showS(mContext, "抱歉，您的车辆数据有误");
				Log.error(TAG, e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			ToastUtil.showS(mContext, "抱歉，网络无法连接");
			Log.error(TAG, error.getMessage());
		}
	};

	/**
	 * 手机终端定位，请求一次当前位置
	 */
	public void requestLocation1() {
		// Only a started phone client can serve a one-off request; otherwise the call just logs.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else
			Log.debug("LocSDK4", "LocationCleint is null or not started");
	}

	/**
	 * 百度地图重新请求定位
	 */
	public void requestLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			// Resetting the flag makes the next fix recentre the map again.
			isFirstLoc = true;
			mLocClient.requestLocation();
		}
	}
	
	/**
	 * 打开百度地图
	 */
	public void openBaiduMap(){
		try {
			PackageManager packageManager = mContext.getPackageManager();
			// When the package is not installed the launch intent is null, startActivity throws,
			// and the catch below offers the download.
			Intent intent=packageManager.getLaunchIntentForPackage("com.baidu.BaiduMap");
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			//提示下载百度地图
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The download page opens in whatever app handles viewing that
								// URI.
								Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(baiduMapUrl));
								mContext.startActivity(it);
							}});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
		}
	}
}
