/*
 * Request that updates a loading list, whose new values travel in vo.
 */
package com.ralrito.client.business.match.container.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;

/**
 * 修改装车单（是否装满）请求
 */
public class ModifyContainerRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MatOrderContainerVo vo;

	public ModifyContainerRequest() {
	}

	public ModifyContainerRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	/**
	 * Null until setVo is called; nothing in this class checks it.
	 */
	public MatOrderContainerVo getVo() {
		return vo;
	}

	public void setVo(MatOrderContainerVo vo) {
		this.vo = vo;
	}
}
