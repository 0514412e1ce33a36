/* Stand-in for the Baidu search SDK's DrivingRouteResult: the routes a driving search answers with. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines;

	/** No result: RESULT_NOT_FOUND, no routes. */
	public DrivingRouteResult() {
		this.routeLines = new ArrayList<DrivingRouteLine>();
	}

	/** Found: NO_ERROR with these routes. */
	public DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.error = ERRORNO.NO_ERROR;
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
