/* Stand-in for the Baidu map SDK's BaiduNaviManager: there is no navigation engine; initEngine reports a
 * started engine and launchNavigator hands the route to onJumpToNavigator, both on the main looper. */
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
	private static BaiduNaviManager instance;
	private boolean engineReady;

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	public void initEngine(Activity activity, String sdcardDir,
			final BNaviEngineManager.NaviEngineInitListener listener, String appKey, Object extra) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				engineReady = true;
				if (listener != null) {
					listener.engineInitStart();
					listener.engineInitSuccess();
				}
			}
		});
	}

	public boolean checkEngineStatus(Context context) {
		return engineReady;
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int routeOption,
			boolean flag, int mode, final OnStartNavigationListener listener) {
		final Bundle route = new Bundle();
		route.putDouble("start_latitude", start.latitude);
		route.putDouble("start_longitude", start.longitude);
		route.putString("start_name", start.name);
		route.putDouble("end_latitude", end.latitude);
		route.putDouble("end_longitude", end.longitude);
		route.putString("end_name", end.name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onJumpToNavigator(route);
				}
			}
		});
	}
}
