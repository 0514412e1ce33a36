/*
 * Serializable value object holding an information department's display name, identity type and
 * three images (head picture, shop front, business license), each kept as a separate path string
 * and file name string. It has no logic: the getters and setters only read and write the fields.
 * MebDefriendVo embeds it to describe a blocked information department.
 */
package com.ralrito.client.business.meb.mebacc.vo;

import java.io.Serializable;

/**
 * 信息部信息
 */
public class MebInfoVo implements Serializable {

	/**
	 * Explicit serialization version. Keeping it fixed lets data written before a field change
	 * still deserialize, with any absent fields left null.
	 */
	private static final long serialVersionUID = 1L;

	/** 名称 */
	private String name;
	/** 身份类型 */
	private String identityType;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public String getHeadPicPath() {
		return headPicPath;
	}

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
}
