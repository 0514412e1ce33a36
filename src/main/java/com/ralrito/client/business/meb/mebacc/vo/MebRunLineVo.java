/*
 * Serializable value object for a frequently run route: an id plus the province, city and district
 * names of the start point and of the end point, all held as names rather than codes. The
 * accessors only read and write fields, and nothing checks that a route is complete, so any part
 * may be null.
 */
package com.ralrito.client.business.meb.mebacc.vo;

import java.io.Serializable;

/**
 * 常跑路线
 */
public class MebRunLineVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null until set, where an int would default to 0.
	 */
	private Integer id;
	/** 起点省 */
	private String fromProvinceName;
	/** 起点市 */
	private String fromCityName;
	/** 起点区县 */
	private String fromCountryName;
	/** 终点省 */
	private String toProvinceName;
	/** 终点市 */
	private String toCityName;
	/** 终点区县 */
	private String toCountryName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getFromProvinceName() {
		return fromProvinceName;
	}

	public void setFromProvinceName(String fromProvinceName) {
		this.fromProvinceName = fromProvinceName;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getFromCountryName() {
		return fromCountryName;
	}

	public void setFromCountryName(String fromCountryName) {
		this.fromCountryName = fromCountryName;
	}

	public String getToProvinceName() {
		return toProvinceName;
	}

	public void setToProvinceName(String toProvinceName) {
		this.toProvinceName = toProvinceName;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getToCountryName() {
		return toCountryName;
	}

	public void setToCountryName(String toCountryName) {
		this.toCountryName = toCountryName;
	}
}
