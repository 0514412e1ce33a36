/*
 * Request that sends the app's current version name so the reply can say whether a newer one
 * exists.
 */
package com.ralrito.client.business.appmanage.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 检查新版本请求
 */
public class CheckAppVersionRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 当前版本名 */
	private String appVersion;

	/**
	 * appVersion stays null until setAppVersion is called.
	 */
	public CheckAppVersionRequest() {
	}

	public CheckAppVersionRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
