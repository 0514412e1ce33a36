/*
 * Holds the payload of a custom push message. The type number decides which of the three object
 * fields the sender is expected to fill: driver details, goods, or a new version. The other object
 * fields stay null.
 */
package com.ralrito.client.business.appmanage.vo;

import java.io.Serializable;

import com.ralrito.client.business.match.goods.vo.GoodsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;

/**
 * 友盟推送的自定义消息（msg.custom的JSON）
 */
public class AndroidPushCustomMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 消息类型：1新货源 8新版本 10司机信息更新 12、13、15、16消息 21货主取消 */
	private int type;
	/** 消息内容 */
	private String context;
	/** 推送时间 */
	private String pushTime;
	/** 更新后的司机信息（类型10） */
	private MebDriverVo mebDriverVo;
	/** 货源（类型1、21） */
	private GoodsVo goodVo;
	/** 新版本（类型8） */
	private AppVersionVo appVersionVo;

	/**
	 * Leaves type at 0, which is not among the listed message types, and every object field null.
	 */
	public AndroidPushCustomMessage() {
	}

	/**
	 * Callers switch on this number to choose which object field to read; a payload without it
	 * reads as 0.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public MebDriverVo getMebDriverVo() {
		return mebDriverVo;
	}

	public void setMebDriverVo(MebDriverVo mebDriverVo) {
		this.mebDriverVo = mebDriverVo;
	}

	/**
	 * The field is named goodVo rather than goodsVo, so the property name in the payload follows
	 * that spelling.
	 */
	public GoodsVo getGoodVo() {
		return goodVo;
	}

	public void setGoodVo(GoodsVo goodVo) {
		this.goodVo = goodVo;
	}

	public AppVersionVo getAppVersionVo() {
		return appVersionVo;
	}

	public void setAppVersionVo(AppVersionVo appVersionVo) {
		this.appVersionVo = appVersionVo;
	}
}
