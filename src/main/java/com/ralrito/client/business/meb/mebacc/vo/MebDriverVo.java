/*
 * Driver profile: the owning account, identity and vehicle data, verification and location-opening
 * state codes, five pictures each split into path and file name, flags for accepting city and line
 * goods, and the last reported coordinates. All state codes and coordinates are strings, and the
 * class has only plain accessors. MebDriverRequest sends it as a location report, and
 * MebAccRequest and MebAccReply carry it as the driver part.
 */
package com.ralrito.client.business.meb.mebacc.vo;

import java.io.Serializable;

/**
 * 司机信息；登录后以JSON存在"User"的"user"中
 */
public class MebDriverVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 帐号 */
	private MebAccVo mebAcc;
	/** 姓名 */
	private String name;
	/** 手机号 */
	private String phone;
	/** 身份证号 */
	private String idCard;
	/** 车牌号 */
	private String carNumber;
	/** 车型代码 */
	private String carType;
	/** 车型名称 */
	private String carTypeName;
	/** 认证状态：0未认证 1已认证 2审核中 3认证失败 */
	private String checkFlag;
	/** 头像图片路径 */
	private String headPicPath;
	/** 头像图片文件名 */
	private String headPicName;
	/** 车辆图片路径 */
	private String carPicPath;
	/** 车辆图片文件名 */
	private String carPicName;
	/** 道路运输证图片路径 */
	private String transportPicPath;
	/** 道路运输证图片文件名 */
	private String transportPicName;
	/** 驾驶证图片路径 */
	private String driverPicPath;
	/** 驾驶证图片文件名 */
	private String driverPicName;
	/** 行驶证图片路径 */
	private String runPicPath;
	/** 行驶证图片文件名 */
	private String runPicName;
	/** 好评率 */
	private String highPraiseRate;
	/** 是否接同城货：1是 */
	private String isAcceptCity;
	/** 是否接专线货：1是 */
	private String isAcceptLine;
	/** 上位申请状态：0未申请 12申请中 9已通过 13失败 */
	private String stateLocationOpen;
	/** 百度纬度 */
	private String bdLat;
	/** 百度经度 */
	private String bdLng;
	/** 定位地址 */
	private String addrLngLat;
	/** 推荐人 */
	private String referrer;

	public MebAccVo getMebAcc() {
		return mebAcc;
	}

	/**
	 * mebAcc nests the shared MebAccVo, so the driver's account id and type are read through it
	 * and are not kept here.
	 */
	public void setMebAcc(MebAccVo mebAcc) {
		this.mebAcc = mebAcc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdCard() {
		return idCard;
	}

	/**
	 * idCard and phone are plain strings, and this class checks no format.
	 */
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarType() {
		return carType;
	}

	/**
	 * carType holds the code and carTypeName holds its label; the two are set independently, and
	 * nothing keeps them consistent.
	 */
	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	/**
	 * checkFlag is a string code from "0" to "3", so compare it with String.equals, not
	 * numerically.
	 */
	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getHeadPicPath() {
		return headPicPath;
	}

	/**
	 * As in the consigner profile, each picture is a path plus file name pair, matching the pairs
	 * that MebUpLoadReply returns.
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

	public String getCarPicPath() {
		return carPicPath;
	}

	public void setCarPicPath(String carPicPath) {
		this.carPicPath = carPicPath;
	}

	public String getCarPicName() {
		return carPicName;
	}

	public void setCarPicName(String carPicName) {
		this.carPicName = carPicName;
	}

	public String getTransportPicPath() {
		return transportPicPath;
	}

	public void setTransportPicPath(String transportPicPath) {
		this.transportPicPath = transportPicPath;
	}

	public String getTransportPicName() {
		return transportPicName;
	}

	public void setTransportPicName(String transportPicName) {
		this.transportPicName = transportPicName;
	}

	public String getDriverPicPath() {
		return driverPicPath;
	}

	public void setDriverPicPath(String driverPicPath) {
		this.driverPicPath = driverPicPath;
	}

	public String getDriverPicName() {
		return driverPicName;
	}

	public void setDriverPicName(String driverPicName) {
		this.driverPicName = driverPicName;
	}

	public String getRunPicPath() {
		return runPicPath;
	}

	public void setRunPicPath(String runPicPath) {
		this.runPicPath = runPicPath;
	}

	public String getRunPicName() {
		return runPicName;
	}

	public void setRunPicName(String runPicName) {
		this.runPicName = runPicName;
	}

	public String getHighPraiseRate() {
		return highPraiseRate;
	}

	/**
	 * Here the praise rate is already a string, unlike the Double in MebConsignerVo, so it is used
	 * as given with no percent formatting.
	 */
	public void setHighPraiseRate(String highPraiseRate) {
		this.highPraiseRate = highPraiseRate;
	}

	public String getIsAcceptCity() {
		return isAcceptCity;
	}

	/**
	 * The acceptance flags use "1" for yes, and under that rule any other value, including null,
	 * is not yes.
	 */
	public void setIsAcceptCity(String isAcceptCity) {
		this.isAcceptCity = isAcceptCity;
	}

	public String getIsAcceptLine() {
		return isAcceptLine;
	}

	public void setIsAcceptLine(String isAcceptLine) {
		this.isAcceptLine = isAcceptLine;
	}

	public String getStateLocationOpen() {
		return stateLocationOpen;
	}

	/**
	 * The codes 0, 12, 9 and 13 are not consecutive, so test each value exactly, never by order or
	 * range.
	 */
	public void setStateLocationOpen(String stateLocationOpen) {
		this.stateLocationOpen = stateLocationOpen;
	}

	public String getBdLat() {
		return bdLat;
	}

	/**
	 * Coordinates are strings; Double.parseDouble throws NullPointerException on null and
	 * NumberFormatException on malformed text, so check for both before doing arithmetic.
	 */
	public void setBdLat(String bdLat) {
		this.bdLat = bdLat;
	}

	public String getBdLng() {
		return bdLng;
	}

	public void setBdLng(String bdLng) {
		this.bdLng = bdLng;
	}

	public String getAddrLngLat() {
		return addrLngLat;
	}

	/**
	 * addrLngLat is free text kept beside bdLat and bdLng, and nothing here checks that it matches
	 * them.
	 */
	public void setAddrLngLat(String addrLngLat) {
		this.addrLngLat = addrLngLat;
	}

	public String getReferrer() {
		return referrer;
	}

	/**
	 * referrer is a plain string; MebAccReturnCode defines REFERRER_NOT_EXIST for a referrer that
	 * cannot be found.
	 */
	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}
}
