/* Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker; holds no bitmap. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	/** Nothing to free: the stand-in holds no bitmap. */
	public void recycle() {
	}
}
