/*
 * Serializable value object for one frequently used address: its id, the owning account id, the
 * account and its type, and an address type ("1" start, "2" end). It also holds province, city and
 * county codes, a free-text detail line, and a label naming the province, city and district. The
 * accessors only read and write fields, with no checks. AddressListAdapter shows addressLabel as a
 * row's title and addressDesc on the line below. FindMebAddressReply returns lists of this type,
 * and AddMebAddressRequest carries one.
 */
package com.ralrito.client.business.meb.mebaddress.vo;

import java.io.Serializable;

/**
 * 常用地址
 */
public class MebAddressVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 地址id */
	private Integer id;
	/** 帐号id */
	private Integer mebAccId;
	/** 帐号 */
	private String account;
	/** 帐号类型 */
	private String accountType;
	/** 1起点 2终点 */
	private String addressType;
	/** 省代码 */
	private String provice;
	/** 市代码 */
	private String city;
	/** 区县代码 */
	private String county;
	/** 详细地址 */
	private String addressDesc;
	/** 省市区名称 */
	private String addressLabel;

	public Integer getId() {
		return id;
	}

	/**
	 * Boxed, so an address that has not yet been assigned an id carries null rather than 0.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMebAccId() {
		return mebAccId;
	}

	public void setMebAccId(Integer mebAccId) {
		this.mebAccId = mebAccId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddressDesc() {
		return addressDesc;
	}

	public void setAddressDesc(String addressDesc) {
		this.addressDesc = addressDesc;
	}

	public String getAddressLabel() {
		return addressLabel;
	}

	public void setAddressLabel(String addressLabel) {
		this.addressLabel = addressLabel;
	}
}
