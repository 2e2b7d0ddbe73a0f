/* Stand-in for the Baidu map SDK's Marker: a marker overlay built from MarkerOptions. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private Bundle extraInfo;
	private boolean draggable;

	Marker(MarkerOptions options) {
		super(options);
	}

	public LatLng getPosition() {
		return ((MarkerOptions) options).position;
	}

	/* -1 when the MarkerOptions gave no zIndex. */
	public int getZIndex() {
		return ((MarkerOptions) options).zIndex;
	}

	public void setIcon(BitmapDescriptor icon) {
		((MarkerOptions) options).icon = icon;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
