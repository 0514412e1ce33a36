/*
 * One help entry: a title and the address of its detail page.
 */
package com.ralrito.client.business.appmanage.vo;

import java.io.Serializable;

/**
 * 使用帮助条目
 */
public class AppHelpVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 标题 */
	private String title;
	/** 详情页地址 */
	private String url;

	/**
	 * Both fields stay null until set.
	 */
	public AppHelpVo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
