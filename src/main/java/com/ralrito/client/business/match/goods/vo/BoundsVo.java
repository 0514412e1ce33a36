/*
 * Position and search range for distance-sorted goods searches: a centre point plus minimum and
 * maximum latitude and longitude, all as strings. FindGoodsRequest sends it, and FindGoodsReply
 * returns the range of the page just served for reuse on the next page.
 */
package com.ralrito.client.business.match.goods.vo;

import java.io.Serializable;

/**
 * 找货的位置与范围（按附近排序时翻页用）
 */
public class BoundsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 纬度 */
	private String lat;
	/** 经度 */
	private String lng;
	/** 纬度最小值 */
	private String subLatfrom;
	/** 纬度最大值 */
	private String subLatto;
	/** 经度最小值 */
	private String subLngfrom;
	/** 经度最大值 */
	private String subLngto;

	public BoundsVo() {
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getSubLatfrom() {
		return subLatfrom;
	}

	/**
	 * Bounds are strings, and nothing checks that each from value lies below its to value.
	 */
	public void setSubLatfrom(String subLatfrom) {
		this.subLatfrom = subLatfrom;
	}

	public String getSubLatto() {
		return subLatto;
	}

	public void setSubLatto(String subLatto) {
		this.subLatto = subLatto;
	}

	public String getSubLngfrom() {
		return subLngfrom;
	}

	public void setSubLngfrom(String subLngfrom) {
		this.subLngfrom = subLngfrom;
	}

	public String getSubLngto() {
		return subLngto;
	}

	public void setSubLngto(String subLngto) {
		this.subLngto = subLngto;
	}
}
