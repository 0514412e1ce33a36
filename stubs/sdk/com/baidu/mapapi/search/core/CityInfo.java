/* Stand-in for the Baidu search SDK's CityInfo: a city suggested for an ambiguous keyword; a test fills its fields. */
package com.baidu.mapapi.search.core;

public class CityInfo {

	public String city;
}
