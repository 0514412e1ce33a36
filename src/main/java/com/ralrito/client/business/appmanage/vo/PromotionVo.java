/*
 * One promotion: its name, image and detail-page addresses, start and end dates, and a state code.
 */
package com.ralrito.client.business.appmanage.vo;

import java.io.Serializable;

/**
 * 活动
 */
public class PromotionVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 活动名称 */
	private String name;
	/** 图片地址 */
	private String img_url;
	/** 详情页地址 */
	private String url;
	/** 开始日期 */
	private String startDate;
	/** 结束日期 */
	private String endDate;
	/** 状态（4进行中） */
	private String state;

	public PromotionVo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * startDate and endDate are plain strings; nothing here parses or compares them, so their
	 * format is whatever the sender supplies.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * state is text, so code that checks for the in-progress value must compare against the string
	 * "4", not a number.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
