/*
 * Reply carrying one page of loading lists as untyped items.
 */
package com.ralrito.client.business.match.container.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;

/**
 * 分页查询装车单应答（items为MatOrderContainerVo）
 */
public class FindContainerByPagerReply extends AbstractReply {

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
