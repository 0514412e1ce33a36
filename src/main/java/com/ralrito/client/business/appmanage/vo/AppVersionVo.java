/*
 * Describes one app release: its version name, HTML release notes, download location and file
 * name, and whether the upgrade is mandatory.
 */
package com.ralrito.client.business.appmanage.vo;

import java.io.Serializable;

/**
 * App版本信息
 */
public class AppVersionVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 版本名 */
	private String version;
	/** 更新说明（html） */
	private String remarks;
	/** 安装包所在地址 */
	private String fileURL;
	/** 安装包文件名 */
	private String fileName;
	/** 是否强制升级 */
	private boolean force;

	/**
	 * Strings start null, and force starts false.
	 */
	public AppVersionVo() {
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * force is a primitive boolean, so a version built without setting it, or parsed from a
	 * payload that omits it, counts as an optional upgrade.
	 */
	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
