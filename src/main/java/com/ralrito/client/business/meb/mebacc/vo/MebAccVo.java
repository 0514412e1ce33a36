/*
 * Core member account: id, phone-number account, name, type code, the two password fields and the
 * nested points holder. It is shared by the login, check and account messages and the account
 * reply, and it is nested inside the driver and consigner profiles.
 */
package com.ralrito.client.business.meb.mebacc.vo;

import java.io.Serializable;

/**
 * 会员帐号
 */
public class MebAccVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer id;
	/** 帐号（手机号） */
	private String account;
	/** 姓名或名称 */
	private String name;
	/** 帐号类型：1司机 */
	private String accountType;
	/** 密码 */
	private String pwd;
	/** 新密码（修改密码时） */
	private String pwdNew;
	/** 积分与等级 */
	private MebAccAccountVo mebAccAccountVo;

	public Integer getId() {
		return id;
	}

	/**
	 * id is an Integer, matching the Integer account ids used in contacts and evaluations.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwdNew() {
		return pwdNew;
	}

	public void setPwdNew(String pwdNew) {
		this.pwdNew = pwdNew;
	}

	public MebAccAccountVo getMebAccAccountVo() {
		return mebAccAccountVo;
	}

	/**
	 * The points holder is a separate object and can be null even when the account itself is set.
	 */
	public void setMebAccAccountVo(MebAccAccountVo mebAccAccountVo) {
		this.mebAccAccountVo = mebAccAccountVo;
	}
}
