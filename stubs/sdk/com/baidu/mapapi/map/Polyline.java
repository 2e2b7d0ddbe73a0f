/* Stand-in for the Baidu map SDK's Polyline: a line overlay built from PolylineOptions. */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
	Polyline(PolylineOptions options) {
		super(options);
	}
}
