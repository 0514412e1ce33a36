/*
 * One news or carousel entry: a title, an image address and a detail-page address.
 */
package com.ralrito.client.business.appmanage.vo;

import java.io.Serializable;

/**
 * 资讯/轮播图
 */
public class InformationVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 标题 */
	private String title;
	/** 图片地址 */
	private String img_url;
	/** 详情页地址 */
	private String url;

	public InformationVo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The accessor names keep the underscore of img_url, so under JavaBeans naming the property is
	 * img_url, and a payload key must match it.
	 */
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
}
