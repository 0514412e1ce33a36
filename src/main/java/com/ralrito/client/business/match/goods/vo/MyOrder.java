/*
 * Carries the publisher of an order (account id and type, name and phone) as a serializable bean
 * with plain accessors, for use when blocking that publisher.
 */
package com.ralrito.client.business.match.goods.vo;

import java.io.Serializable;

/**
 * 订单的发布方（拉黑用）
 */
public class MyOrder implements Serializable {

	/**
	 * Fixed version id, so Java serialization checks against 1 instead of a value computed from
	 * the class's fields.
	 */
	private static final long serialVersionUID = 1L;

	/** 发布人帐号id */
	private Integer releaseAccountId;
	/** 发布人帐号类型 */
	private String releaseAccountType;
	/** 发布人姓名 */
	private String releaseName;
	/** 发布人电话 */
	private String releasePhone;

	public MyOrder() {
	}

	public Integer getReleaseAccountId() {
		return releaseAccountId;
	}

	public void setReleaseAccountId(Integer releaseAccountId) {
		this.releaseAccountId = releaseAccountId;
	}

	public String getReleaseAccountType() {
		return releaseAccountType;
	}

	public void setReleaseAccountType(String releaseAccountType) {
		this.releaseAccountType = releaseAccountType;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getReleasePhone() {
		return releasePhone;
	}

	public void setReleasePhone(String releasePhone) {
		this.releasePhone = releasePhone;
	}
}
