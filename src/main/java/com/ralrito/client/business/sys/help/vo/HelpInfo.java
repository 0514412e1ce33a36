/*
 * Serializable help message: a member id, a help type, free-text content, a check flag, and
 * latitude and longitude as strings.
 */
package com.ralrito.client.business.sys.help.vo;

import java.io.Serializable;

/**
 * 求助信息
 */
public class HelpInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer mebId;
	/** 求助类型 */
	private String hType;
	/** 求助内容 */
	private String hContext;
	/** 1 */
	private String hCheck;
	/** 纬度 */
	private String lat;
	/** 经度 */
	private String lng;

	public Integer getMebId() {
		return mebId;
	}

	public void setMebId(Integer mebId) {
		this.mebId = mebId;
	}

	public String gethType() {
		return hType;
	}

	public void sethType(String hType) {
		this.hType = hType;
	}

	public String gethContext() {
		return hContext;
	}

	public void sethContext(String hContext) {
		this.hContext = hContext;
	}

	public String gethCheck() {
		return hCheck;
	}

	/**
	 * The field's only note is the value 1; nothing here sets a default or checks it, so callers
	 * must fill it.
	 */
	public void sethCheck(String hCheck) {
		this.hCheck = hCheck;
	}

	/**
	 * Latitude and longitude are strings and are neither parsed nor range-checked here.
	 */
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
}
