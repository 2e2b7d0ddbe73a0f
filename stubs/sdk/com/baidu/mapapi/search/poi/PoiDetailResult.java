/* Stand-in for the Baidu map SDK's PoiDetailResult: only says whether the POI is known. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	PoiDetailResult(boolean found) {
		if (!found) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}
}
