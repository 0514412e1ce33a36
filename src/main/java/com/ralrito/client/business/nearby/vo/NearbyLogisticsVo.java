/*
 * Serializable location of a nearby information department or logistics company: latitude and
 * longitude kept as strings, plus a text address. Nothing here parses or validates the
 * coordinates.
 */
package com.ralrito.client.business.nearby.vo;

import java.io.Serializable;

/**
 * 附近的信息部/物流公司
 */
public class NearbyLogisticsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 百度纬度 */
	private String bdLat;
	/** 百度经度 */
	private String bdLng;
	/** 地址 */
	private String address;

	public String getBdLat() {
		return bdLat;
	}

	public void setBdLat(String bdLat) {
		this.bdLat = bdLat;
	}

	public String getBdLng() {
		return bdLng;
	}

	public void setBdLng(String bdLng) {
		this.bdLng = bdLng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
