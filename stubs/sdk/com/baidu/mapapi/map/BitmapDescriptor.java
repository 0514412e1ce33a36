/* Stand-in for the Baidu map SDK's BitmapDescriptor: names the image of a marker; holds no bitmap. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	/** The drawable id, or 0 when made from a view. */
	private final int resourceId;
	private boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void recycle() {
		recycled = true;
	}

	public boolean isRecycled() {
		return recycled;
	}
}
