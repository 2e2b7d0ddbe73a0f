/* Stand-in for the Baidu map SDK's LocationClient: the device position comes from the system properties
 * standin.latitude / standin.longitude (and optional standin.city / standin.address). Each start() or
 * requestLocation() hands one fix to the registered listeners on the main looper; with no position set,
 * no fix is reported and the listeners are not called. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = currentLocation();
				if (!started || location == null) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation currentLocation() {
		String lat = System.getProperty("standin.latitude");
		String lon = System.getProperty("standin.longitude");
		if (lat == null || lon == null) {
			return null;
		}
		try {
			return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()),
					System.getProperty("standin.city"), System.getProperty("standin.address"));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
