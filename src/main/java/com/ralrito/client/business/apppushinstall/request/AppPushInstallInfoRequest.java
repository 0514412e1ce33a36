/*
 * Request for one account's push settings, identified by account id.
 */
package com.ralrito.client.business.apppushinstall.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询推送设置请求
 */
public class AppPushInstallInfoRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer mecAccId;

	public AppPushInstallInfoRequest() {
	}

	public AppPushInstallInfoRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	/**
	 * Named mecAccId here, while the settings vo uses mebAccId; each name stays as it is wherever
	 * it is mapped.
	 */
	public Integer getMecAccId() {
		return mecAccId;
	}

	public void setMecAccId(Integer mecAccId) {
		this.mecAccId = mecAccId;
	}
}
