/* Stand-in for the Baidu map SDK's ShareUrlResult: the app reads nothing from it. */
package com.baidu.mapapi.search.share;

public class ShareUrlResult {
	ShareUrlResult() {
	}
}
