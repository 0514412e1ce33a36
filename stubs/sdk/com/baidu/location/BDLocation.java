/* Stand-in for the Baidu location SDK's BDLocation: one position reported by the LocationClient stand-in. */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	/**
	 * @param addrStr the address shown to the user, e.g. "上海市"; null means the position has no
	 *            address (hasAddr() is false)
	 */
	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres: the stand-in reports none (0). */
	public float getRadius() {
		return 0f;
	}

	public boolean hasAddr() {
		return addrStr != null && addrStr.length() > 0;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
