/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the map status changes the code asks for. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, null);
	}

	/** Moves to the centre of the given status (the code builds it with a target only). */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		// Any zoom in the status is dropped, unlike the SDK, which applies the whole status.
		return new MapStatusUpdate(status.target, null);
	}
}
