/* Stand-in for the Baidu search SDK's RoutePlanSearch: answers each driving search with "no result" unless a test or run has handed it a result. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {

	private static DrivingRouteResult nextResult;

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	/** The answer to the next driving search (once); null goes back to "no result". */
	public static void setNextResult(DrivingRouteResult result) {
		nextResult = result;
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Answers the listener on the main looper after this returns. */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = nextResult != null ? nextResult : new DrivingRouteResult();
		nextResult = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
