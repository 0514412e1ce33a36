/*
 * Request to apply for an open location. The only data it adds to the client type, tokens and
 * account carried by AbstractRequest is a mobile number, which is sent as given.
 */
package com.ralrito.client.business.stationlocation.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 申请上位（开放位置）
 */
public class StationLocationRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 手机号 */
	private String mobile;

	public StationLocationRequest() {
	}

	public StationLocationRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
