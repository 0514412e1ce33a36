/*
 * Request to send an SMS verification code to a mobile number. type is a string purpose code, with
 * "0" noted as registration, and both values are sent as given without checks.
 */
package com.ralrito.client.business.smscode.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 获取短信验证码
 */
public class PostSMSCodeRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 手机号 */
	private String mobile;
	/** 0注册 */
	private String type;

	public PostSMSCodeRequest() {
	}

	public PostSMSCodeRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
