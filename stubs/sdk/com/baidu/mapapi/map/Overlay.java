/* Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap stand-in, with its extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

	private final BaiduMap map;
	private Bundle extraInfo;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
