/*
 * Reports a driver's position by sending a whole MebDriverVo, whose bdLat, bdLng and addrLngLat
 * carry the location as strings.
 */
package com.ralrito.client.business.meb.mebacc.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;

/**
 * 上报司机位置
 */
public class MebDriverRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MebDriverVo mebDriverVo;

	public MebDriverRequest() {
	}

	public MebDriverRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MebDriverVo getMebDriverVo() {
		return mebDriverVo;
	}

	/**
	 * Any other profile fields that are set travel too, because nothing here strips them.
	 */
	public void setMebDriverVo(MebDriverVo mebDriverVo) {
		this.mebDriverVo = mebDriverVo;
	}
}
