/*
 * One request shape for several account actions: an SMS code, the core account, and the driver and
 * info profiles, each independently settable and null until set.
 */
package com.ralrito.client.business.meb.mebacc.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebacc.vo.MebInfoVo;

/**
 * 帐号请求：注册、修改密码、重置密码、资料/认证修改、详情、登出
 */
public class MebAccRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 短信验证码 */
	private String key;
	/**
	 * Carries pwd and pwdNew side by side, so a password change sends both values in one object.
	 */
	private MebAccVo mebAccVo;
	private MebDriverVo mebDriverVo;
	private MebInfoVo mebInfoVo;

	public MebAccRequest() {
	}

	public MebAccRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	/**
	 * The SMS code is kept as a string, so leading zeros are preserved.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public MebAccVo getMebAccVo() {
		return mebAccVo;
	}

	public void setMebAccVo(MebAccVo mebAccVo) {
		this.mebAccVo = mebAccVo;
	}

	public MebDriverVo getMebDriverVo() {
		return mebDriverVo;
	}

	public void setMebDriverVo(MebDriverVo mebDriverVo) {
		this.mebDriverVo = mebDriverVo;
	}

	public MebInfoVo getMebInfoVo() {
		return mebInfoVo;
	}

	public void setMebInfoVo(MebInfoVo mebInfoVo) {
		this.mebInfoVo = mebInfoVo;
	}
}
