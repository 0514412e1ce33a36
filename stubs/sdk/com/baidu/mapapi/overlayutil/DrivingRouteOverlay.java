/* Stand-in for the Baidu map SDK's overlayutil DrivingRouteOverlay: draws a driving route line (and end markers) on a BaiduMap stand-in. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {

	private final BaiduMap baiduMap;
	private final List<Overlay> added = new ArrayList<Overlay>();
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	/** The start marker image; null draws no start marker. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end marker image; null draws no end marker. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** The line colour; 0 leaves it to the map. */
	public int getLineColor() {
		return 0;
	}

	public void addToMap() {
		removeFromMap();
		if (routeLine == null || routeLine.getPoints().isEmpty()) {
			return;
		}
		List<LatLng> points = routeLine.getPoints();
		added.add(baiduMap.addOverlay(new PolylineOptions().points(points).color(getLineColor())));
		if (getStartMarker() != null) {
			added.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker())));
		}
		if (getTerminalMarker() != null) {
			added.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
					.icon(getTerminalMarker())));
		}
	}

	public void removeFromMap() {
		for (Overlay overlay : added) {
			overlay.remove();
		}
		added.clear();
	}

	/** Centres the map on the middle of the route's bounds. */
	public void zoomToSpan() {
		if (routeLine == null || routeLine.getPoints().isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (LatLng p : routeLine.getPoints()) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		// Only the centre moves here; the SDK's overlay also zooms so the whole route fits.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
	}
}
