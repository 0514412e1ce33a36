/* Stand-in for the Baidu search SDK's DrivingRouteLine: one driving route, as the points it passes. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {

	private final List<LatLng> points;

	public DrivingRouteLine(List<LatLng> points) {
		this.points = points != null ? points : new ArrayList<LatLng>();
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
