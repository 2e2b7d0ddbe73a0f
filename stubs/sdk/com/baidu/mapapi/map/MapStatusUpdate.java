/* Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre, zoom or visible bounds. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	MapStatus applyTo(MapStatus old, int width, int height) {
		LatLng newTarget = target != null ? target : old.target;
		float newZoom = zoom != null ? zoom : old.zoom;
		if (bounds != null && bounds.northeast != null) {
			LatLng ne = bounds.northeast, sw = bounds.southwest;
			newTarget = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
			double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
			int pixels = width > 0 && height > 0 ? Math.min(width, height) : 256;
			if (span > 0) {
				newZoom = (float) Math.floor(Math.log(pixels * 360.0 / (256 * span)) / Math.log(2));
			}
		}
		return new MapStatus(newTarget, Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, newZoom)));
	}
}
