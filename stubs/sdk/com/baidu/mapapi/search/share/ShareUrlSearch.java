/* Stand-in for the Baidu map SDK's ShareUrlSearch: answers a POI share request on the main looper. */
package com.baidu.mapapi.search.share;

import android.os.Handler;
import android.os.Looper;

public class ShareUrlSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetShareUrlResultListener listener;

	private ShareUrlSearch() {
	}

	public static ShareUrlSearch newInstance() {
		return new ShareUrlSearch();
	}

	public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
		this.listener = listener;
	}

	public void requestPoiDetailShareUrl(PoiDetailShareURLOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailShareUrlResult(new ShareUrlResult());
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
