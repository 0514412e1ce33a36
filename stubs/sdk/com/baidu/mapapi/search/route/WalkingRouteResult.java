/* Stand-in for the Baidu search SDK's WalkingRouteResult: the code only declares its callback; the stand-in never sends one. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
