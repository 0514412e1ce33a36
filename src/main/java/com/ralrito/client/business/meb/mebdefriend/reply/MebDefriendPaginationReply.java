/*
 * Reply for one page of blacklist records. Items are typed as plain Object, so the caller must
 * convert each one to its concrete type.
 */
package com.ralrito.client.business.meb.mebdefriend.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;

/**
 * 黑名单分页应答
 */
public class MebDefriendPaginationReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 当前页的记录（JSON对象），由调用方按具体类型解析 */
	private List<Object> items;

	public List<Object> getItems() {
		return items;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}
}
