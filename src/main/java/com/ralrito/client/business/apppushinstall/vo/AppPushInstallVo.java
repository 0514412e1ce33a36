/*
 * One account's push notification settings: a record id, the owning account id, and five on/off
 * switches kept as strings.
 */
package com.ralrito.client.business.apppushinstall.vo;

import java.io.Serializable;

/**
 * 推送设置（各项 "1"开 "0"关）
 */
public class AppPushInstallVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Record id; an Integer, so it stays null until set rather than defaulting to 0.
	 */
	private Integer id;
	/** 帐号id */
	private Integer mebAccId;
	/** 新货源提醒 */
	private String goodsRemindState;
	/** 成交提醒 */
	private String toCarrierRemindState;
	/** 未成交提醒 */
	private String noToCarrierRemindState;
	/** 待评价提醒 */
	private String toEvalRemindState;
	/** 消息提示音 */
	private String messRemindVoiceState;

	/**
	 * Every field starts null, so a switch that is never set is neither "1" nor "0".
	 */
	public AppPushInstallVo() {
	}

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

	/**
	 * Each switch is a String, so checks must compare text: "1".equals(state) is true only for on,
	 * and a null state counts as neither on nor off.
	 */
	public String getGoodsRemindState() {
		return goodsRemindState;
	}

	public void setGoodsRemindState(String goodsRemindState) {
		this.goodsRemindState = goodsRemindState;
	}

	public String getToCarrierRemindState() {
		return toCarrierRemindState;
	}

	public void setToCarrierRemindState(String toCarrierRemindState) {
		this.toCarrierRemindState = toCarrierRemindState;
	}

	public String getNoToCarrierRemindState() {
		return noToCarrierRemindState;
	}

	public void setNoToCarrierRemindState(String noToCarrierRemindState) {
		this.noToCarrierRemindState = noToCarrierRemindState;
	}

	public String getToEvalRemindState() {
		return toEvalRemindState;
	}

	public void setToEvalRemindState(String toEvalRemindState) {
		this.toEvalRemindState = toEvalRemindState;
	}

	/**
	 * Holds the message sound switch in the same "1"/"0" text form as the four reminder switches.
	 */
	public String getMessRemindVoiceState() {
		return messRemindVoiceState;
	}

	public void setMessRemindVoiceState(String messRemindVoiceState) {
		this.messRemindVoiceState = messRemindVoiceState;
	}
}
