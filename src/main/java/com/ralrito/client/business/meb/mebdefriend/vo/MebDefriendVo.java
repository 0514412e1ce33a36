/*
 * Serializable record of one blacklist entry: its id, the blocker's account id and name, the
 * blocked account's id, client type, name and phone, and the reason. It also holds four nested
 * objects describing the blocked party: an account MebAccVo, plus consigner, driver and
 * information department profiles. Nothing here ties beDefriendClientType to which profile is
 * filled. The type codes noted on that field are 1 driver, 2 consigner, 3 information department
 * and 4 logistics company.
 */
package com.ralrito.client.business.meb.mebdefriend.vo;

import java.io.Serializable;

import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebacc.vo.MebInfoVo;

/**
 * 黑名单记录
 */
public class MebDefriendVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 记录id */
	private Integer id;
	/** 拉黑人帐号id */
	private Integer defriendAccountId;
	/** 拉黑人姓名 */
	private String defriendName;
	/** 被拉黑人帐号id */
	private Integer beDefriendAccountId;
	/** 被拉黑人类型：1司机 2货主 3信息部 4物流公司 */
	private String beDefriendClientType;
	/** 被拉黑人姓名 */
	private String bedefriendName;
	/** 被拉黑人电话 */
	private String beDefriendPhone;
	/** 拉黑原因 */
	private String defriendReason;
	/** 被拉黑人帐号 */
	private MebAccVo mebAccVo;
	/** 被拉黑的货主 */
	private MebConsignerVo mebConsignerVo;
	/** 被拉黑的司机 */
	private MebDriverVo mebDriverVo;
	/** 被拉黑的信息部 */
	private MebInfoVo mebInfoVo;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDefriendAccountId() {
		return defriendAccountId;
	}

	public void setDefriendAccountId(Integer defriendAccountId) {
		this.defriendAccountId = defriendAccountId;
	}

	public String getDefriendName() {
		return defriendName;
	}

	public void setDefriendName(String defriendName) {
		this.defriendName = defriendName;
	}

	public Integer getBeDefriendAccountId() {
		return beDefriendAccountId;
	}

	public void setBeDefriendAccountId(Integer beDefriendAccountId) {
		this.beDefriendAccountId = beDefriendAccountId;
	}

	/**
	 * The type is a string code, so compare it against "1" to "4" as strings, not numbers.
	 */
	public String getBeDefriendClientType() {
		return beDefriendClientType;
	}

	public void setBeDefriendClientType(String beDefriendClientType) {
		this.beDefriendClientType = beDefriendClientType;
	}

	public String getBedefriendName() {
		return bedefriendName;
	}

	public void setBedefriendName(String bedefriendName) {
		this.bedefriendName = bedefriendName;
	}

	public String getBeDefriendPhone() {
		return beDefriendPhone;
	}

	public void setBeDefriendPhone(String beDefriendPhone) {
		this.beDefriendPhone = beDefriendPhone;
	}

	public String getDefriendReason() {
		return defriendReason;
	}

	public void setDefriendReason(String defriendReason) {
		this.defriendReason = defriendReason;
	}

	/**
	 * Account data of the blocked party. beDefriendAccountId holds its id separately, and nothing
	 * here keeps the two in step.
	 */
	public MebAccVo getMebAccVo() {
		return mebAccVo;
	}

	public void setMebAccVo(MebAccVo mebAccVo) {
		this.mebAccVo = mebAccVo;
	}

	public MebConsignerVo getMebConsignerVo() {
		return mebConsignerVo;
	}

	public void setMebConsignerVo(MebConsignerVo mebConsignerVo) {
		this.mebConsignerVo = mebConsignerVo;
	}

	public MebDriverVo getMebDriverVo() {
		return mebDriverVo;
	}

	public void setMebDriverVo(MebDriverVo mebDriverVo) {
		this.mebDriverVo = mebDriverVo;
	}

	public MebInfoVo getMebInfoVo() {
		return mebInfoVo;
	}

	/**
	 * No logistics company profile field exists alongside this one, so type 4 has no dedicated
	 * profile object in this record.
	 */
	public void setMebInfoVo(MebInfoVo mebInfoVo) {
		this.mebInfoVo = mebInfoVo;
	}
}
