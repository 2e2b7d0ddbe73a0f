package cn.velnorex.mobile.owner.util;

import android.content.Context;

import cn.velnorex.mobile.owner.model.LocationVO;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 手机定位：通过百度定位取得手机当前位置，结果由 OnLocationListener 返回
 */
public class LocationUtil {
	private static LocationUtil instance;
	private LocationClient mLocationClient;
	private OnLocationListener listener;
	private boolean repeat;

	public interface OnLocationListener {
		void onLocationResult(LocationVO locationResult);
	}

	private LocationUtil(Context context) {
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				if (!repeat) {
					mLocationClient.stop();
				}
				if (listener != null) {
					listener.onLocationResult(new LocationVO(location.getLatitude(), location.getLongitude(),
							location.getCity(), location.getAddrStr()));
				}
			}
		});
	}

	public static synchronized LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	public void setLocationListener(OnLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始定位
	 * 
	 * @param repeat
	 *            true：持续定位 false：只定位一次
	 */
	public void startLocation(boolean repeat) {
		this.repeat = repeat;
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
	}

	/** 停止定位 */
	public void onStop() {
		mLocationClient.stop();
	}
}
