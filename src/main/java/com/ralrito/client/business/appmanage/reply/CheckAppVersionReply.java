/*
 * Reply to a version check: a flag saying whether a newer version exists and, alongside it, that
 * version's details.
 */
package com.ralrito.client.business.appmanage.reply;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.vo.AppVersionVo;

/**
 * 检查新版本应答
 */
public class CheckAppVersionReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 是否有新版本 */
	private boolean haveNewVersion;
	/** 新版本 */
	private AppVersionVo newVersion;

	public boolean isHaveNewVersion() {
		return haveNewVersion;
	}

	public void setHaveNewVersion(boolean haveNewVersion) {
		this.haveNewVersion = haveNewVersion;
	}

	/**
	 * Meaningful only when isHaveNewVersion is true; the flag and this field are set separately,
	 * and nothing here keeps them consistent.
	 */
	public AppVersionVo getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(AppVersionVo newVersion) {
		this.newVersion = newVersion;
	}
}
