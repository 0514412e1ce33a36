/*
 * Request that saves changed push settings, sent whole in vo.
 */
package com.ralrito.client.business.apppushinstall.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.apppushinstall.vo.AppPushInstallVo;

/**
 * 修改推送设置请求
 */
public class AppPushInstallModifyRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private AppPushInstallVo vo;

	public AppPushInstallModifyRequest() {
	}

	public AppPushInstallModifyRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	/**
	 * Null until setVo is called; nothing in this class checks it.
	 */
	public AppPushInstallVo getVo() {
		return vo;
	}

	public void setVo(AppPushInstallVo vo) {
		this.vo = vo;
	}
}
