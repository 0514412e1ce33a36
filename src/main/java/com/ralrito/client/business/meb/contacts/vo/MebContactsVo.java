/*
 * Holds one contact of a member account: the ids linking the owning account and the contact's own
 * account, contact details, and flags kept as strings, such as role and collected state. It has
 * only plain accessors and validates or derives nothing.
 */
package com.ralrito.client.business.meb.contacts.vo;

import java.io.Serializable;

/**
 * 联系人
 */
public class MebContactsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 联系人id */
	private Integer id;
	/** 所属帐号id */
	private Integer mebAccId;
	/** 联系人的帐号id，没有时为0 */
	private Integer toMebAccId;
	/** 姓名 */
	private String name;
	/** 手机号 */
	private String mobile;
	/** 地址 */
	private String address;
	/** 公司名称 */
	private String companyName;
	/** 身份：1司机 2货主 3信息部 */
	private String type;
	/** 是否收藏：1是 0否 */
	private String isCollect;
	/** 是否土老板 */
	private String merchantFlag;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMebAccId() {
		return mebAccId;
	}

	public void setMebAccId(Integer mebAccId) {
		this.mebAccId = mebAccId;
	}

	public Integer getToMebAccId() {
		return toMebAccId;
	}

	/**
	 * Both 0 and null can mean no linked account: 0 by the stated convention, null when the value
	 * was never set.
	 */
	public void setToMebAccId(Integer toMebAccId) {
		this.toMebAccId = toMebAccId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getType() {
		return type;
	}

	/**
	 * The role is a string code such as "1", not a number, so compare it with String.equals.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getIsCollect() {
		return isCollect;
	}

	/**
	 * The collected flag is also a string, "1" or "0"; null means it was never set.
	 */
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getMerchantFlag() {
		return merchantFlag;
	}

	public void setMerchantFlag(String merchantFlag) {
		this.merchantFlag = merchantFlag;
	}
}
