/* Stand-in for the Baidu map SDK's Polyline: a line kept on a BaiduMap stand-in. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

	private final List<LatLng> points;
	private final int color;

	Polyline(BaiduMap map, List<LatLng> points, int color) {
		super(map);
		this.points = points;
		this.color = color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}
}
