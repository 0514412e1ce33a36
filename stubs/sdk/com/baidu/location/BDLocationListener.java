/* Stand-in for the Baidu location SDK's BDLocationListener: what LocationClient calls with each position (null when there is none). */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
