package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.BMapUtil;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;
import cn.velnorex.mobile.owner.model.LongDeviceVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BaiduNaviManager;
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

public class ActivityOneCarManager extends Container implements View.OnClickListener {

	private final String TAG = "ActivityOneCarManager";

	private String userId;
	private String DeviceId, DeviceName, DevicePath;
	private String categoryId;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private CountDownTimer cdtime;

	private BaiduMapView baiduMap = null;
	private MapView mMapView = null;
	private TimerTask locationTask;
	private boolean isInitNav;
	private LatLng meLatlon;// 手机定位
	private LongDeviceVO currDeviceStatus;

	private AlertDialog.Builder alert;

	private List<LongDeviceVO> list = new ArrayList<LongDeviceVO>();

	private Button dianchi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_miananzhuang_manager);
		MyActivityManager.getInstance().addActivity(this);
		userId = UtilPreference.getStringValue(mContext, "userId");

		LongDeviceStatusVO device = (LongDeviceStatusVO) getIntent()
				.getSerializableExtra("LongDeviceStatusVO");
		if (device != null) {
			DeviceId = device.getId();
			DeviceName = device.getDeviceName();
			DevicePath = device.getPath();
			categoryId = device.getCategoryId();
			textView(R.id.tv_header).setText(DeviceName + "  " + DeviceId);

			dianchi = (Button) findViewById(R.id.btn_more);
			if (device.isHasAdc()) {
				dianchi.setVisibility(View.VISIBLE);
				dianchi.setOnClickListener(this);
				dianchi.setText(device.getElectricity() + "%");
			} else {
				dianchi.setVisibility(View.GONE);
			}

		} else {
			showErrorMsg("数据有误");
			onBackPressed();
		}
		initTitle();
		initPower();
		initViews();
		initBaiduMap();
		setDialogContentInfo(currDeviceStatus);
		setMeInfo();
	}

	private void initTitle() {
		findViewById(R.id.backBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	/**
	 * 开始实时定位，每30秒刷新一次
	 */
	private void startRealTimeLocation() {
		stopRealTimeLocation();
		requestLocation();
		if (cdtime == null) {
			cdtime = new CountDownTimer(30 * 1000, 1000) {
				public void onTick(long millisUntilFinished) {
					long seconds = millisUntilFinished / 1000;
					textView(R.id.tv_countdowntime).setText(
							Html.fromHtml("<font color = 'red'>" + seconds
									+ "</font>秒后刷新"));
				}

				public void onFinish() {
					textView(R.id.tv_countdowntime).setText(
							Html.fromHtml("<font color = 'red'>" + 0
									+ "</font>秒后刷新"));
					requestLocation();
				}
			};
		}
		if (locationTask == null) {
			Log.d(TAG, "开启实时定位任务==>成功");
		}
	}

	/**
	 * 停止实时定位
	 */
	private void stopRealTimeLocation() {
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

	/**
	 * 请求设备状态信息
	 */
	private void requestLocation() {
		String url = "http://api.example/backweb/carapp/device/appQueryDeviceStatus";
		RequestParams params = new RequestParams();
		params.add("deviceId", DeviceId);
		params.add("memberId",
				UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					if (cdtime != null) {
						cdtime.cancel();
						cdtime.start();
					}
					String results = new JSONObject(response).getString("obj");
					Gson gson = new Gson();
					List<LongDeviceVO> newdata = gson.fromJson(results,
							new TypeToken<List<LongDeviceVO>>() {
							}.getType());
					list.clear();
					if (newdata != null) {
						list.addAll(newdata);
					}
					if (list.size() > 0) {
						currDeviceStatus = list.get(0);
						updateBaiduMap();
					} else {
						showErrorMsg("暂无相关设备数据！");
						stopRealTimeLocation();
					}
				} catch (JSONException | JsonSyntaxException e) {
					e.printStackTrace();
					showErrorMsg("数据异常，请求设备数据失败！");
				}
			}

			@Override
			public void failed(Throwable error) {
				if (cdtime != null) {
					cdtime.cancel();
					cdtime.start();
				}
				disShowProgress();
				showErrorMsg("网络异常，请求设备定位失败！");
			}
		});
	}

	/**
	 * 通用警告对话框
	 */
	public AlertDialog.Builder alert(String title, String msg, Context ctx,
			String positiveText, String negativeText, DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg); // 设置显示的内容
		builder.setCancelable(false);
		builder.setPositiveButton(positiveText, positive); // 添加确定按钮

		builder.setNegativeButton(negativeText, negative); // 添加返回按钮
		builder.setCancelable(false); // 是否能够响应系统back按钮
		return builder;
	}

	private void initPower() {
		powerManager = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Lock");
	}

	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = new BaiduMapView();
		baiduMap.setBaiduMap(mMapView.getMap());
		baiduMap.initMap(mContext);
		baiduMap.setTraffic(true);// 打开交通图
		baiduMap.initNavigation(mapCallBack);// 初始化导航
		// 缩放图标隐藏
		mMapView.showZoomControls(false);
		mMapView.getMap().setOnMarkerClickListener(onMarkerClickListener);
		String latitude = UtilPreference.getStringValue(mContext,
				"latLng.latitude");
		String longitude = UtilPreference.getStringValue(mContext,
				"latLng.longitude");
		if (!StringUtil.isBlank(latitude) && !StringUtil.isBlank(longitude)) {
			baiduMap.moveLatLng(new LatLng(Double.valueOf(latitude), Double
					.valueOf(longitude)));
		}
		Log.d(TAG, "初始化地图 ====> 成功");
	}

	private void initViews() {
		findViewById(R.id.carposition).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		findViewById(R.id.marriage).setOnClickListener(this);
		findViewById(R.id.tv_instruction_1).setOnClickListener(this);
		findViewById(R.id.tv_instruction_2).setOnClickListener(this);
		findViewById(R.id.tv_instruction_3).setOnClickListener(this);
		findViewById(R.id.tv_instruction_4).setOnClickListener(this);
		findViewById(R.id.tv_instruction_5).setOnClickListener(this);
		findViewById(R.id.tv_ok1).setOnClickListener(this);
		findViewById(R.id.tv_ok2).setOnClickListener(this);
		findViewById(R.id.tv_ok3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			mContext.startActivity(new Intent(mContext, ActivityCellStatus.class).putExtra("deviceId", DeviceId));
			break;
		case R.id.carposition:// 居中手机位置
			if (meLatlon != null)
				baiduMap.moveLatLng(meLatlon);
			break;
		case R.id.refresh: // 刷新
			showProgress("加载中...");
			startRealTimeLocation();
			break;
		case R.id.marriage: // 婚姻律师
			mContext.startActivity(new Intent(mContext,
					ActivityLawyerHome.class));
			break;
		case R.id.tv_instruction_1: {
			String nextTime = currDeviceStatus == null ? "" : currDeviceStatus
					.getOpenTime();
			startActivity(new Intent(this, ActivityShockMode.class).putExtra(
					"deviceId", DeviceId).putExtra("categoryId", categoryId)
					.putExtra("nextTime", nextTime));
		}
			break;
		case R.id.tv_instruction_2: {
			String nextTime = currDeviceStatus == null ? "" : currDeviceStatus
					.getOpenTime();
			startActivity(new Intent(this, ActivityPowerOnTimer.class).putExtra(
					"deviceId", DeviceId).putExtra("categoryId", categoryId)
					.putExtra("nextTime", nextTime));
		}
			break;
		case R.id.tv_instruction_3: {
			if (currDeviceStatus != null)
				startActivity(new Intent(this, ActivityLocationMode.class)
						.putExtra("categoryId", categoryId).putExtra(
								"LongDeviceVO", currDeviceStatus));
		}
			break;
		case R.id.tv_instruction_4: {
			UtilPreference.saveString(mContext, "DeviceId", DeviceId);
			startActivity(new Intent(this, ActivityElectronicEnclosure.class));
		}
			break;
		case R.id.tv_instruction_5: {
			if (currDeviceStatus != null) {
				int bv = currDeviceStatus.getElectricity();
				if (currDeviceStatus.getOnline() == 1 && bv > 30
						&& currDeviceStatus.isHasAdc()) {
					startActivity(new Intent(this, ActivityRemoteListener.class)
							.putExtra("deviceId", DeviceId)
							.putExtra("categoryId", categoryId));
				} else {
					showErrorMsg("对不起，请确认设备上线及电量充足(>30%)的状态下操作");
					return;
				}
			}
		}
			break;
		case R.id.tv_ok3: {
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_instruction_list);
			if (ll.getVisibility() == View.VISIBLE) {
				ll.setVisibility(View.GONE);
			} else {
				ll.setVisibility(View.VISIBLE);
			}
		}
			break;
		case R.id.tv_ok2: {// 马上导航
			isInitNav = BaiduNaviManager.getInstance()
					.checkEngineStatus(mContext);
			if (!isInitNav) {
				showErrorMsg("导航引擎初始化失败");
			} else {
				if (meLatlon == null || currDeviceStatus == null) {
					showErrorMsg("定位失败，请稍候再试");
					return;
				}

				AlertUtils.alert("提示", "从：当前位置\n导航至："
						+ currDeviceStatus.getAddress(), mContext, "导航", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LatLng latlng = getLatlon(currDeviceStatus);
								baiduMap.baiduNavigation(meLatlon.latitude,
										meLatlon.longitude, "我的位置",
										latlng.latitude, latlng.longitude,
										currDeviceStatus.getAddress());
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		}
			break;
		case R.id.tv_ok1:
			startActivity(new Intent(mContext, ActivityMAZTraceMap.class)
					.putExtra("deviceId", DeviceId));
			break;
		default:
			break;
		}
	}

	/** 根据定位模式返回经纬度 **/
	private LatLng getLatlon(LongDeviceVO currDeviceStatus) {
		LatLng latLng;

		if ("0".equals(currDeviceStatus.getGpsStatus())) {// 0：LBS模式
			Log.d(TAG, "定位模式：LBS");
			latLng = new LatLng(currDeviceStatus.getLbsLat(),
					currDeviceStatus.getLbsLon());
		} else {// 1：GPS模式
			Log.d(TAG, "定位模式：GPS");
			latLng = new LatLng(currDeviceStatus.getLat(),
					currDeviceStatus.getLon());
		}
		return latLng;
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

	private void resume() {
		if (mMapView != null) {
			mMapView.setVisibility(View.VISIBLE);
			mMapView.onResume();
			Log.d(TAG, "重启百度地图===>成功");
		}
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

	private void setDialogContentInfo(LongDeviceVO vo) {
		if (vo == null) {
			textView(R.id.d_state).setText("--");
			textView(R.id.d_wake_time).setText("下次开机时间：--:--");
			textView(R.id.update_time).setText("更新时间：--:--");
			textView(R.id.d_distance).setText("位置：--");
		} else {
			textView(R.id.d_state).setText(currDeviceStatus.getOnlineText());
			if (StringUtil.isBlank(currDeviceStatus.getOpenTime())) {
				textView(R.id.d_wake_time).setVisibility(View.GONE);
			} else {
				textView(R.id.d_wake_time).setVisibility(View.VISIBLE);
			}
			textView(R.id.d_wake_time).setText(
					"下次开机时间：" + currDeviceStatus.getOpenTime());
			textView(R.id.update_time).setText(
					"更新时间：" + currDeviceStatus.getTime());
			textView(R.id.d_distance).setText("位置：加载中...");
			baiduMap.parsingTheAddress(getLatlon(vo), mapCallBack);
		}
	}

	/**
	 * 设置我的位置信息
	 */
	protected void setMeInfo() {
		LocationUtil.getInstance(mContext).setLocationListener(
				new LocationUtil.OnLocationListener() {
					@Override
					public void onLocationResult(LocationVO locationResult) {
						disShowProgress();
						if (baiduMap != null) {
							meLatlon = new LatLng(locationResult.getLatitude(),
									locationResult.getLontitude());
							Log.d(TAG, "添加我的位置到地图上==>"
									+ locationResult.getAddress());
							baiduMap.setMarker(meLatlon, R.drawable.mark_me,
									45f, 90f);
							baiduMap.moveLatLng(meLatlon);
							setDeviceInfo();
						}
					}
				});
		LocationUtil.getInstance(mContext).startLocation(false);
	}

	/**
	 * 设置设备定位信息
	 */
	protected void setDeviceInfo() {
		if (currDeviceStatus != null) {

			if (currDeviceStatus.isHasAdc()) {
				dianchi.setVisibility(View.VISIBLE);
				dianchi.setText(currDeviceStatus.getElectricity() + "%");
			} else {
				dianchi.setVisibility(View.GONE);
			}

			setDialogContentInfo(currDeviceStatus);
			LatLngBounds.Builder boundsBuilder = null;
			if (list.size() > 0 || meLatlon != null) {
				boundsBuilder = new LatLngBounds.Builder();

				if (meLatlon != null) {
					boundsBuilder.include(meLatlon);
				}
			}

			LatLng latLng = getLatlon(currDeviceStatus);
			if (latLng != null) {
				Log.d(TAG, "添加设备到地图上==>" + DeviceName);
				final View views = LayoutInflater.from(mContext).inflate(
						R.layout.map_mark, null);
				RoundImageView iv = (RoundImageView) views
						.findViewById(R.id.iv_head);
				String url = "http://api.example/backweb/" + DevicePath;
				Bitmap bm = BMapUtil.getBitmapFromView(views);

				final Marker marker = baiduMap.setMarker(latLng, bm, 25f, 50f);
				// 图片加载完成后重画标记
				ImageLoader.getInstance().displayImage(url, iv, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						marker.setIcon(BitmapDescriptorFactory.fromBitmap(BMapUtil.getBitmapFromView(views)));
					}
				});
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", currDeviceStatus);
				marker.setExtraInfo(bundle);

				boundsBuilder.include(latLng);

				baiduMap.parsingTheAddress(latLng, mapCallBack);

				UtilPreference.saveString(mContext, "latLng.latitude", latLng.latitude + "");
				UtilPreference.saveString(mContext, "latLng.longitude", latLng.longitude + "");
			}

			if (boundsBuilder != null) {
				Log.i(TAG, "移动到所有覆盖物位置");
				LatLngBounds bounds = boundsBuilder.build();
				baiduMap.moveBoundsLatLngs(bounds);

				int minZoom = (int) mMapView.getMap().getMinZoomLevel();
				int zoom = baiduMap.getZoom();

				Log.d(TAG, "Map Size Level:" + zoom);
				if (zoom - 1 > minZoom) {
					Log.d(TAG, "Set Map Size Level To:" + (zoom - 1));
					baiduMap.zoomTo(zoom - 1);
				}
			}
			Log.d(TAG, "刷新位置==>成功");
		}
	}

	/**
	 * 刷新百度地图信息
	 */
	protected void updateBaiduMap() {
		if (baiduMap != null) {
			baiduMap.removeAllMarks();
		}
		setMeInfo();
	}

	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {
		}

		@Override
		public void allCarInfo(List<DevicestatusVO> carStatus) throws Exception {
		}

		@Override
		public void address(ReverseGeoCodeResult result) {
			if (meLatlon != null && currDeviceStatus != null) {
				currDeviceStatus.setAddress(result.getAddress());
				double distance = DistanceUtil.getDistance(meLatlon,
						result.getLocation());
				CharSequence disStr;
				if (distance >= 1000) {
					disStr = Html.fromHtml("<font color='#f6a202'>"
							+ Math.round(distance / 1000) + "</font>KM");
				} else {
					disStr = Html.fromHtml("<font color='#f6a202'>"
							+ Math.round(distance) + "</font>M");
				}
				String mode;// 定位模式
				if (!"0".equals(currDeviceStatus.getGpsStatus())) {
					mode = "精准定位";
				} else {
					mode = "模糊定位";
				}
				textView(R.id.d_distance).setText(
						"地址：" + result.getAddress() + " ( " + mode + " 距我:"
								+ disStr + ")");
			}
		}

		@Override
		public void address(BDLocation location) throws Exception {
		}

		/**
		 * 手机定位
		 */
		@Override
		public void telephoneLocation(BDLocation location) {
		}

		@Override
		public void interestSearch(PoiResult poiResults, int i)
				throws Exception {
		}

		@Override
		public void suggestionSearch(SuggestionResult suggestionresult)
				throws Exception {
		}

		/**
		 * 导航引擎状态接口
		 */
		@Override
		public void navigationStatus(Boolean status) {
			isInitNav = status;
		}
	};

	private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			Bundle data = marker.getExtraInfo();
			if (data != null) {
				if (data != null && (data.getSerializable("data")) != null) {
					LongDeviceVO lvo = (LongDeviceVO) data
							.getSerializable("data");
					LatLng latLng = getLatlon(lvo);
					baiduMap.moveLatLng(latLng);

				}
			}
			return false;
		}
	};
}
