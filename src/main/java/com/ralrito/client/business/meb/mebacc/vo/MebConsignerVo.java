/*
 * Consigner profile: the owning account, shop details, a verification flag, pictures split into
 * path and file name, counts of completed orders and complaints, and a praise rate as a fraction.
 * findHighPraiseRateStr is its only logic, turning that rate into whole-percent text.
 */
package com.ralrito.client.business.meb.mebacc.vo;

import java.io.Serializable;

/**
 * 货主信息
 */
public class MebConsignerVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 帐号 */
	private MebAccVo mebAcc;
	/** 姓名 */
	private String name;
	/** 店铺名称 */
	private String shopName;
	/** 认证状态：1已认证 */
	private String checkFlag;
	/** 头像图片路径 */
	private String headPicPath;
	/** 头像图片文件名 */
	private String headPicName;
	/** 门头图片路径 */
	private String shopPicPath;
	/** 门头图片文件名 */
	private String shopPicName;
	/** 营业执照图片路径 */
	private String licensePicPath;
	/** 营业执照图片文件名 */
	private String licensePicName;
	/** 常发货物 */
	private String goodsSendOften;
	/** 成功发货次数 */
	private Integer orderEndCount;
	/** 被投诉次数 */
	private Integer complaintNums;
	/** 好评率（0~1） */
	private Double highPraiseRate;

	/** 好评率的百分数文字，如"98%"；没有时为"0%" */
	public String findHighPraiseRateStr() {
		// A missing rate returns "0%" here, before the Double is unboxed for the multiplication
		// below; the find prefix keeps the method out of JavaBeans getter naming.
		if (highPraiseRate == null) {
			return "0%";
		}
		// Scales the rate to a percent and rounds half up to a long: 0.976 gives 97.6, which
		// rounds to 98, so the result is "98%". No clamp is applied, so 1.5 gives "150%".
		return Math.round(highPraiseRate * 100) + "%";
	}

	public MebAccVo getMebAcc() {
		return mebAcc;
	}

	public void setMebAcc(MebAccVo mebAcc) {
		this.mebAcc = mebAcc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getHeadPicPath() {
		return headPicPath;
	}

	/**
	 * Each picture is kept as a path plus a file name in separate fields, the same pair that
	 * MebUpLoadReply returns for each picture.
	 */
	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}

	public String getHeadPicName() {
		return headPicName;
	}

	public void setHeadPicName(String headPicName) {
		this.headPicName = headPicName;
	}

	public String getShopPicPath() {
		return shopPicPath;
	}

	public void setShopPicPath(String shopPicPath) {
		this.shopPicPath = shopPicPath;
	}

	public String getShopPicName() {
		return shopPicName;
	}

	public void setShopPicName(String shopPicName) {
		this.shopPicName = shopPicName;
	}

	public String getLicensePicPath() {
		return licensePicPath;
	}

	public void setLicensePicPath(String licensePicPath) {
		this.licensePicPath = licensePicPath;
	}

	public String getLicensePicName() {
		return licensePicName;
	}

	public void setLicensePicName(String licensePicName) {
		this.licensePicName = licensePicName;
	}

	public String getGoodsSendOften() {
		return goodsSendOften;
	}

	public void setGoodsSendOften(String goodsSendOften) {
		this.goodsSendOften = goodsSendOften;
	}

	public Integer getOrderEndCount() {
		return orderEndCount;
	}

	/**
	 * The completed-order and complaint counts are nullable Integers, so null is distinct from 0.
	 */
	public void setOrderEndCount(Integer orderEndCount) {
		this.orderEndCount = orderEndCount;
	}

	public Integer getComplaintNums() {
		return complaintNums;
	}

	public void setComplaintNums(Integer complaintNums) {
		this.complaintNums = complaintNums;
	}

	public Double getHighPraiseRate() {
		return highPraiseRate;
	}

	/**
	 * Holds the raw fraction; findHighPraiseRateStr derives the display text from it on every
	 * call, and nothing is cached.
	 */
	public void setHighPraiseRate(Double highPraiseRate) {
		this.highPraiseRate = highPraiseRate;
	}
}
