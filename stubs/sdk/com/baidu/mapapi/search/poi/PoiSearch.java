/* Stand-in for the Baidu map SDK's PoiSearch: answers on the main looper, without any server, with three
 * made-up POIs named after the keyword. A nearby search puts them inside the asked circle; a city search
 * puts them around a stable made-up point derived from the city text's hash (a stand-in, not a real place). */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
	private static final int COUNT = 3;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		String city = option.city == null ? "" : option.city;
		int h = (city.length() > 0 ? city : String.valueOf(option.keyword)).hashCode();
		LatLng center = new LatLng((h & 0xffff) / 65535.0 * 160 - 80, ((h >>> 16) & 0xffff) / 65535.0 * 360 - 180);
		answer(new PoiResult(pois(option.keyword, center, 2000, city)));
	}

	public void searchNearby(PoiNearbySearchOption option) {
		answer(new PoiResult(pois(option.keyword, option.location, option.radius > 0 ? option.radius : 1000, "")));
	}

	public void searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult(option.uid != null && option.uid.length() > 0);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private void answer(final PoiResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	/* COUNT POIs at 1/4, 2/4, 3/4 of the radius from the centre, 120 degrees apart; null if nothing to find. */
	private static List<PoiInfo> pois(String keyword, LatLng center, int radius, String city) {
		if (keyword == null || keyword.trim().length() == 0 || center == null) {
			return null;
		}
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (int i = 0; i < COUNT; i++) {
			double metres = radius * (i + 1) / (COUNT + 1.0);
			double bearing = Math.toRadians(120 * i);
			double lat = center.latitude + metres * Math.cos(bearing) / 111320.0;
			double lon = center.longitude
					+ metres * Math.sin(bearing) / (111320.0 * Math.max(0.01, Math.cos(Math.toRadians(center.latitude))));
			PoiInfo poi = new PoiInfo();
			poi.name = keyword + " " + (i + 1);
			poi.location = new LatLng(lat, lon);
			poi.address = String.format(Locale.US, "Lat %.6f, Lng %.6f", lat, lon);
			poi.city = city;
			poi.uid = Integer.toHexString((keyword + "|" + poi.address).hashCode());
			list.add(poi);
		}
		return list;
	}
}
