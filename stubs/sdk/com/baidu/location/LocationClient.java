/* Stand-in for the Baidu location SDK's LocationClient: a device stand-in that reports the position the run sets. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports one position to the registered listeners, posted to the main looper after start() or
 * requestLocation() returns. The position is the one given to setTestLocation, else the one in the
 * system property "location" ("lat,lng,city", e.g. "31.23,121.47,上海市"; the city becomes the
 * address). With neither, the listeners get null, which the callers treat as a failed fix.
 * No periodic fixes: the scan span is kept but not repeated.
 */
public class LocationClient {

	private static BDLocation testLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Sets the position every client reports from now on; null goes back to the system property. */
	public static void setTestLocation(BDLocation location) {
		testLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliverLater();
	}

	public void stop() {
		started = false;
	}

	/** Asks for one more fix; ignored unless started. */
	public void requestLocation() {
		if (started) {
			deliverLater();
		}
	}

	private void deliverLater() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentLocation();
				// A copy, because listeners unregister themselves while being called.
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started && listeners.contains(listener)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	private static BDLocation currentLocation() {
		if (testLocation != null) {
			return testLocation;
		}
		String value = System.getProperty("location");
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		String[] parts = value.split(",", 3);
		if (parts.length < 2) {
			return null;
		}
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			String city = parts.length > 2 ? parts[2].trim() : null;
			return new BDLocation(lat, lng, city);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
