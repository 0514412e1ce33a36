/*
 * Reply carrying one account's push settings in vo.
 */
package com.ralrito.client.business.apppushinstall.reply;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.apppushinstall.vo.AppPushInstallVo;

/**
 * 查询推送设置应答
 */
public class AppPushInstallInfoReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private AppPushInstallVo vo;

	/**
	 * Null when the reply carried no settings.
	 */
	public AppPushInstallVo getVo() {
		return vo;
	}

	public void setVo(AppPushInstallVo vo) {
		this.vo = vo;
	}
}
