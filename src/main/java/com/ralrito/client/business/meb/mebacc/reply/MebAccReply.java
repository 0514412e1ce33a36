/*
 * Reply for account actions that bundles the login token with the core account, driver, info and
 * consigner profiles. Each part is an independent field and may be null when not set.
 */
package com.ralrito.client.business.meb.mebacc.reply;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebacc.vo.MebInfoVo;

/**
 * 帐号应答
 */
public class MebAccReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 登录令牌 */
	private String loginToken;
	/**
	 * Core account data, including the nested holder for points, balance and grade.
	 */
	private MebAccVo mebAccVo;
	private MebDriverVo mebDriverVo;
	private MebInfoVo mebInfoVo;
	private MebConsignerVo mebConsignerVo;

	/**
	 * A plain string here; the requests in this code take a loginToken as their second constructor
	 * argument.
	 */
	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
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

	/**
	 * Unlike the other three parts, this one has no counterpart in MebAccRequest.
	 */
	public MebConsignerVo getMebConsignerVo() {
		return mebConsignerVo;
	}

	public void setMebConsignerVo(MebConsignerVo mebConsignerVo) {
		this.mebConsignerVo = mebConsignerVo;
	}
}
