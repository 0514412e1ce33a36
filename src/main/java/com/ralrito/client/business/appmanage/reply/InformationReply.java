/*
 * Reply carrying one page of news or carousel entries as untyped items.
 */
package com.ralrito.client.business.appmanage.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;

/**
 * 查询资讯/轮播图应答（items为InformationVo）
 */
public class InformationReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 本页数据（JSON数组，调用方按各自的vo解析） */
	private List<Object> items;

	/**
	 * Returns null when the reply set no list, so check before iterating.
	 */
	public List<Object> getItems() {
		return items;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}
}
