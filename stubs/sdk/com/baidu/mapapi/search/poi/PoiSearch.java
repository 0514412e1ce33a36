/* Stand-in for the Baidu search SDK's PoiSearch: answers each search with "no result" unless a test or run has handed it a result. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

	private static PoiResult nextResult;

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	/** The answer to the next search (once); null goes back to "no result". */
	public static void setNextResult(PoiResult result) {
		nextResult = result;
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Answers the listener on the main looper after this returns. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		final PoiResult result = nextResult != null ? nextResult : new PoiResult();
		nextResult = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
