/* Stand-in for the Baidu search SDK's PoiDetailResult: details of one place (the stand-in search never sends one; the code only declares the callback). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
