/* Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap; it remembers its options. */
package com.baidu.mapapi.map;

public class Overlay {
	final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}
}
