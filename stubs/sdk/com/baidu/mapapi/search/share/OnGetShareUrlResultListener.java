/* Stand-in for the Baidu map SDK's OnGetShareUrlResultListener. */
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {
	void onGetLocationShareUrlResult(ShareUrlResult result);

	void onGetPoiDetailShareUrlResult(ShareUrlResult result);
}
