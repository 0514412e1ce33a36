/* Stand-in for the Baidu map SDK's PolylineOptions: points and colour of a line to add (used by the DrivingRouteOverlay stand-in). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

	private List<LatLng> points = new ArrayList<LatLng>();
	private int color;

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	@Override
	Overlay create(BaiduMap map) {
		return new Polyline(map, points, color);
	}
}
