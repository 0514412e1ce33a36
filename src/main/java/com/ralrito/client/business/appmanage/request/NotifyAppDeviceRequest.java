/*
 * Reports the app version, OS version, phone model and previously saved push device token. The
 * current push token travels in the shared request fields, so both old and new tokens arrive
 * together.
 */
package com.ralrito.client.business.appmanage.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 上报设备信息请求
 */
public class NotifyAppDeviceRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** App版本名 */
	private String appVersion;
	/** 系统版本 */
	private String osVersion;
	/** 手机型号 */
	private String phoneModel;
	/** 之前保存的友盟设备号 */
	private String uMengdeviceTokenOld;

	/**
	 * All four device fields stay null until their setters are called.
	 */
	public NotifyAppDeviceRequest() {
	}

	public NotifyAppDeviceRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	/**
	 * These accessors keep the field's lowercase u, so under JavaBeans naming the property is
	 * uMengdeviceTokenOld, and any name-based mapping uses that spelling.
	 */
	public String getuMengdeviceTokenOld() {
		return uMengdeviceTokenOld;
	}

	public void setuMengdeviceTokenOld(String uMengdeviceTokenOld) {
		this.uMengdeviceTokenOld = uMengdeviceTokenOld;
	}
}
