/* Stand-in for the Baidu map SDK's GeoCoder: answers on the main looper, without any server.
 * A reverse geocode names the asked point by its coordinates; a geocode places the address text at a
 * stable made-up position derived from the text's hash (a stand-in, not a real place). */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng p = option == null ? null : option.location;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p, p == null ? null
				: String.format(Locale.US, "Lat %.6f, Lng %.6f", p.latitude, p.longitude));
		if (p == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void geocode(GeoCodeOption option) {
		String text = option == null ? "" : (option.city == null ? "" : option.city)
				+ (option.address == null ? "" : option.address);
		final GeoCodeResult result = new GeoCodeResult(text.trim().length() == 0 ? null : pointFor(text));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static LatLng pointFor(String text) {
		int h = text.hashCode();
		return new LatLng((h & 0xffff) / 65535.0 * 160 - 80, ((h >>> 16) & 0xffff) / 65535.0 * 360 - 180);
	}
}
