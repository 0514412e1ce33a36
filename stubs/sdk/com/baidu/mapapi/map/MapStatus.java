/* Stand-in for the Baidu map SDK's MapStatus: centre and zoom of a map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	/** The centre; null until one is set. */
	public final LatLng target;
	/** The zoom level; 0 until one is set. */
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {

		private LatLng target;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, 0f);
		}
	}
}
