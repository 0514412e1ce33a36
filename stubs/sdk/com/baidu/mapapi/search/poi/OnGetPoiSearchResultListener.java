/* Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener: what PoiSearch answers. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
