/* Stand-in for the Baidu search SDK's PoiResult: the places (or suggested cities) a POI search answers with. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> allPoi;
	private final List<CityInfo> suggestCityList;

	/** No result: RESULT_NOT_FOUND, empty lists. */
	public PoiResult() {
		this(ERRORNO.RESULT_NOT_FOUND, new ArrayList<PoiInfo>(), new ArrayList<CityInfo>());
	}

	public PoiResult(ERRORNO error, List<PoiInfo> allPoi, List<CityInfo> suggestCityList) {
		this.error = error;
		this.allPoi = allPoi != null ? allPoi : new ArrayList<PoiInfo>();
		this.suggestCityList = suggestCityList != null ? suggestCityList : new ArrayList<CityInfo>();
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}
}
