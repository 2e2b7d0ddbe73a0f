/* Stand-in for the Baidu map SDK's SuggestionSearch: answers on the main looper, without any server,
 * with entries that start with the keyword (the keyword itself, then two numbered variants) in the asked city. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void requestSuggestion(SuggestionSearchOption option) {
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		List<SuggestionResult.SuggestionInfo> list = null;
		if (keyword.length() > 0) {
			list = new ArrayList<SuggestionResult.SuggestionInfo>();
			String[] keys = { keyword, keyword + "-2", keyword + "-3" };
			for (String key : keys) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = key;
				info.city = option.city == null ? "" : option.city;
				info.district = "";
				list.add(info);
			}
		}
		final SuggestionResult result = new SuggestionResult(list);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
