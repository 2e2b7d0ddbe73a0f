/*
 * Plots a given set of tracked devices on a Baidu map and opens a device's own screen when its
 * marker is tapped. onCreate takes the device list from the Intent and builds the title, wake
 * lock, views and map. Each onResume sends one status request for all those ids. A successful
 * reply refills list, and updateBaiduMap clears the markers and draws one per device, re-rendering
 * each icon when its avatar image loads. onPause and onDestroy cancel pending work and tear down
 * the map wrapper, and onPause releases the wake lock that onResume acquired.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.BMapUtil;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;
import cn.velnorex.mobile.owner.model.LongDeviceVO;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduMapView;
import cn.velnorex.mobile.owner.widget.RoundImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示所有车辆信息
 */
public class ActivityAllCarManager extends Container implements View.OnClickListener {
	private final String TAG = ActivityAllCarManager.class.getSimpleName();
	private CountDownTimer cdtime;// 倒计时
	private AlertDialog.Builder alert;

	private String userId;

	private TimerTask locationTask;
	/**
	 * Set from the map wrapper's navigation callback to the status it reports.
	 */
	private boolean isInitNav;
	private PowerManager powerManager = null;
	/**
	 * Full wake lock created in initPower. It is acquired in onResume and released in onPause, so
	 * the two calls stay balanced while the screen is visible.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private BaiduMapView baiduMap = null;
	private MapView mMapView = null;
	/**
	 * Devices with positions from the latest server reply. Every successful reply replaces its
	 * contents, and it drives the markers.
	 */
	private List<LongDeviceVO> list = new ArrayList<LongDeviceVO>();
	private LongDeviceStatusVO currDeviceStatus;
	/**
	 * Devices handed in by the caller. They supply the ids for the request, and setDeviceInfo
	 * looks up names and image paths in them by device id.
	 */
	private List<LongDeviceStatusVO> LongDevs = new ArrayList<LongDeviceStatusVO>();
	/**
	 * The phone's own position, filled by setMeInfo. While it is null, the carposition button does
	 * nothing.
	 */
	private LatLng meLatlon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_miananzhuang_manager);
		MyActivityManager.getInstance().addActivity(this);

		userId = UtilPreference.getStringValue(mContext, "userId");
		// Without the bundle the screen asks to go back, but the rest of onCreate still runs with
		// the empty initial LongDevs.
		if (getIntent().getBundleExtra("Bundle") != null) {
			// 获取传入的设备列表
			@SuppressWarnings("unchecked")
			List<LongDeviceStatusVO> carlist = (List<LongDeviceStatusVO>) getIntent().getBundleExtra("Bundle")
					.getSerializable("List");
			LongDevs = carlist;
		} else {
			onBackPressed();
		}
		// initPower must run before onResume acquires the lock, and initBaiduMap must set mMapView
		// before resume() uses it.
		initTitle();
		initPower();
		initViews();
		initBaiduMap();
		// 隐藏倒计时
		textView(R.id.tv_countdowntime).setVisibility(View.GONE);

	}

	private void initTitle() {
		textView(R.id.tv_header).setText("全部设备");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityAllCarManager.this.onBackPressed();
			}
		});
		android.widget.Button btn = (Button) findViewById(R.id.btn_more);
		btn.setVisibility(View.GONE);
	}

	// 开始实时定位
	private void startRealTimeLocation() {
		// 停止当前任务
		stopRealTimeLocation();
		// Clears any earlier task or countdown first, then issues a single fresh request.
		requestLocation();
	}

	// 停止定时器实时定位
	private void stopRealTimeLocation() {
		// 停止定时器
		if (locationTask != null) {
			Log.d(TAG, "停止实时定位任务==>成功");
			locationTask.cancel();
			locationTask = null;
		}
		if (cdtime != null) {
			cdtime.cancel();
			cdtime = null;
		}
	}

	private void requestLocation() {
		// 获取车辆列表数据
		String url = "http://server.fleet.example/backweb/carapp/device/appQueryDeviceStatus";
		RequestParams params = new RequestParams();
		// Ids are joined with leading commas and the first one is cut off: ids "a", "b", "c" give
		// ",a,b,c" and then "a,b,c". An empty LongDevs leaves "" unchanged.
		String ids = "";
		for (LongDeviceStatusVO l : LongDevs) {
			ids += "," + l.getId();
		}
		if (ids.length() > 0) {
			ids = ids.substring(1);
		}
		params.add("deviceId", ids);
		params.add("memberId", UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				// 关闭进度条
				disShowProgress();
				try {
					JSONObject data = new JSONObject(response);
					// If "obj" is missing, getString throws a JSONException, which is caught
					// below. A JSON null makes Gson return null, which the null check handles.
					String results = data.getString("obj");

					Gson gson = new Gson();

					// 通过TypeToken获得期望转换的List类型
					List<LongDeviceVO> newdata = gson.fromJson(results, new TypeToken<List<LongDeviceVO>>() {
					}.getType());
					// Cleared before refilling so devices absent from the new reply disappear. A
					// parse error leaves list as it was.
					list.clear();
					if (newdata != null) {
						list.addAll(newdata);
					}

					// An empty reply stops the refresh work and shows a message instead of
					// redrawing.
					if (list.size() > 0) {
						updateBaiduMap();
					} else {
						stopRealTimeLocation();
						// 错误提示
						showErrorMsg("暂无相关设备数据！");
					}
				} catch (JSONException | JsonSyntaxException e) {
					e.printStackTrace();
					showErrorMsg("数据异常，请求设备数据失败！");
				}
			}

			@Override
			public void failed(Throwable error) {
				// 关闭进度条
				disShowProgress();
				showErrorMsg("网络异常，请求设备定位失败！");
			}
		});

	}

	// 提示框
	public AlertDialog.Builder alert(String title, String msg, Context ctx, String positiveText, String negativeText,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		// Not cancelable, so the dialog closes only through its positive or negative button.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		// 设置内容
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveText, positive);
		builder.setNegativeButton(negativeText, negative);

		builder.setCancelable(false);
		return builder;
	}

	private void initPower() {
		powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = new BaiduMapView();
		baiduMap.setBaiduMap(mMapView.getMap());
		baiduMap.initMap(mContext);
		baiduMap.setTraffic(true);
		// Of these callbacks, only navigationStatus does anything here.
		baiduMap.initNavigation(mapCallBack);

		mMapView.showZoomControls(false);
		// The click listener goes on the map itself, not on the wrapper, so it stays in place when
		// resume() rebuilds baiduMap.
		mMapView.getMap().setOnMarkerClickListener(onMarkerClickListener);

		Log.d(TAG, "初始化地图 ====> 成功");
	}

	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void telephoneLocation(BDLocation location) {
		}

		@Override
		public void address(ReverseGeoCodeResult result) {
		}

		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {

		}

		@Override
		public void allCarInfo(List<DevicestatusVO> carStatus) throws Exception {
		}

		@Override
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void interestSearch(PoiResult poiResults, int index) throws Exception {
		}

		@Override
		public void suggestionSearch(SuggestionResult suggestionresult) throws Exception {
		}

		@Override
		public void navigationStatus(Boolean status) {
			isInitNav = status;
		}
	};

	private void initViews() {
		findViewById(R.id.view_top).setVisibility(View.GONE);
		findViewById(R.id.view_bottom).setVisibility(View.GONE);

		findViewById(R.id.carposition).setVisibility(View.INVISIBLE);
		findViewById(R.id.marriage).setVisibility(View.INVISIBLE);

		findViewById(R.id.carposition).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);

		// 执行命令
		findViewById(R.id.tv_ok1).setOnClickListener(this);
		findViewById(R.id.tv_ok2).setOnClickListener(this);
		findViewById(R.id.tv_ok3).setOnClickListener(this);
	}

	/**
	 * 标记监听器
	 */
	private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {

			Bundle data = marker.getExtraInfo();
			// Markers without a device stored under "data" are ignored.
			if (data != null && data.getSerializable("data") != null) {
				LongDeviceVO lvo = (LongDeviceVO) data.getSerializable("data");
				for (LongDeviceStatusVO l : LongDevs) {
					// Device ids are compared case-insensitively, blank ids are skipped, and the
					// first match opens ActivityOneCarManager with that status object.
					if (!StringUtil.isBlank(l.getId()) && l.getId().equalsIgnoreCase(lvo.getDeviceId())) {
						startActivity(new Intent(mContext, ActivityOneCarManager.class).putExtra("LongDeviceStatusVO", l));
						break;
					}
				}
			}

			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.carposition:
				if (meLatlon != null) {
					baiduMap.moveLatLng(meLatlon);
				}
				break;
			case R.id.refresh:
				showProgress("加载中...");
				// The request callbacks hide the progress indicator on both success and failure.
				startRealTimeLocation();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		baiduMapDestory();
		stopRealTimeLocation();
		Log.i(TAG, "退出免安装设备页面");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		resume();
		// Every return to the foreground triggers one fresh position request.
		startRealTimeLocation();
		wakeLock.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();
		baiduMapPause();
		stopRealTimeLocation();
		wakeLock.release();
	}

	// 重续活动后的执行操作
	private void resume() {
		if (mMapView != null) {
			mMapView.setVisibility(View.VISIBLE);
			mMapView.onResume();
			Log.d(TAG, "重启百度地图===>成功");
		}
		// baiduMapPause nulls the wrapper, so it is rebuilt here on the same MapView. The rebuilt
		// wrapper does not get the traffic layer or navigation setup that initBaiduMap applied.
		if (baiduMap == null) {
			baiduMap = new BaiduMapView();
			baiduMap.setBaiduMap(mMapView.getMap());
			baiduMap.initMap(mContext);
			Log.d(TAG, "重启百度地图封装===>成功");
		}
	}

	@Override
	public void onStart() {
		Log.d(TAG, "start");
		super.onStart();
	}

	private void baiduMapPause() {
		if (mMapView != null) {
			mMapView.onPause();
			Log.d(TAG, "Pause百地地图===>成功");
		}
		if (baiduMap != null) {
			// The wrapper is nulled on pause, so updateBaiduMap and the location callback skip
			// drawing until resume() recreates it.
			baiduMap.onDestory();
			baiduMap = null;
			Log.d(TAG, "卸载百地封装程序===>成功");
		}
		try {
			finalize();
			Log.d(TAG, "清空内存===>成功");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void baiduMapDestory() {
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
			Log.d(TAG, "卸载百地地图===>成功");
		}
		if (baiduMap != null) {
			baiduMap.onDestory();
			baiduMap = null;
			Log.d(TAG, "卸载百地封装程序===>成功");
		}
		try {
			finalize();
			Log.d(TAG, "清空内存===>成功");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void setMeInfo() {
		LocationUtil.getInstance(mContext).setLocationListener(new LocationUtil.OnLocationListener() {
			@Override
			public void onLocationResult(LocationVO locationResult) {
				disShowProgress();
				if (baiduMap != null) {
					meLatlon = new LatLng(locationResult.getLatitude(), locationResult.getLontitude());
					Log.d(TAG, "添加我的位置到地图上==>" + locationResult.getAddress());
					// Places the own-position marker and centers the map on it at zoom 17 before
					// the devices are drawn.
					baiduMap.setMarker(meLatlon, R.drawable.mark_me, 45, 90);
					baiduMap.moveLatLng(meLatlon);
					baiduMap.zoomTo(17);
					setDeviceInfo();
				}
			}
		});
		LocationUtil.getInstance(mContext).startLocation(false);
	}

	protected void setDeviceInfo() {
		// 创建LatLngBounds的构造器
		LatLngBounds.Builder boundsBuilder = null;
		// A builder is made only when there are devices, so an empty list skips the camera move
		// below.
		if (list.size() > 0) {
			boundsBuilder = new LatLngBounds.Builder();
		}
		LatLng latLng;
		for (LongDeviceVO vo : list) {
			// 是GPS 还是LBS
			if ("0".equals(vo.getGpsStatus())) {
				Log.d(TAG, "定位模式：LBS");
				latLng = new LatLng(vo.getLbsLat(), vo.getLbsLon());
			} else {
				Log.d(TAG, "定位模式：GPS");
				latLng = new LatLng(vo.getLat(), vo.getLon());
			}
			if (latLng != null) {
				Log.d(TAG, "添加设备到地图上==>" + vo.getDeviceName(LongDevs, vo.getDeviceId()));
				final View views = LayoutInflater.from(mContext).inflate(R.layout.map_mark, null);
				RoundImageView iv = (RoundImageView) views.findViewById(R.id.iv_head);

				// 得到加载图片的路径
				String url = "http://server.fleet.example/backweb/" + vo.getPath(LongDevs, vo.getDeviceId());

				// The marker first shows a snapshot of the inflated view, before the avatar
				// arrives. When ImageLoader fills iv, the same view is snapshotted again and
				// becomes the marker's new icon, which is why views and marker are final.
				Bitmap bm = BMapUtil.getBitmapFromView(views);
				final Marker marker = baiduMap.setMarker(latLng, bm, 25, 50);
				// 图片加载完成后重画标记
				ImageLoader.getInstance().displayImage(url, iv, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						marker.setIcon(BitmapDescriptorFactory.fromBitmap(BMapUtil.getBitmapFromView(views)));
					}
				});
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", vo);
				marker.setExtraInfo(bundle);
				// 添加地位包括在了
				boundsBuilder.include(latLng);
				// 在旁注能写上设备名
				baiduMap.setMarkText(latLng, vo.getDeviceName(LongDevs, vo.getDeviceId()));
			}
		}
		// 移动到包括所有覆盖物的位置
		if (boundsBuilder != null) {
			Log.i(TAG, "移动到所有覆盖物位置");
			LatLngBounds bounds = boundsBuilder.build();
			baiduMap.moveBoundsLatLngs(bounds);
			// After fitting the bounds, the map zooms out one level if that stays above the
			// minimum. For example, zoom 15 with a minimum of 4 gives 14 > 4, so it zooms to 14.
			// At zoom 5 with a minimum of 4, 4 > 4 is false, so nothing changes.
			int minZoom = (int) mMapView.getMap().getMinZoomLevel();
			int zoom = baiduMap.getZoom();
			Log.d(TAG, "Map Size Level:" + zoom);
			if (((zoom - 1) > minZoom)) {
				Log.d(TAG, "Set Map Size Level To:" + (zoom - 1));
				baiduMap.zoomTo(zoom - 1);
			}
		}
		Log.d(TAG, "刷新位置==>成功");
	}

	protected void updateBaiduMap() {
		if (baiduMap != null) {
			// Removes the old markers first so repeated replies don't stack markers. Nothing is
			// drawn while the wrapper is null after a pause.
			baiduMap.removeAllMarks();
			setDeviceInfo();
		}
	}
}
