/*
 * Reply to a pushed-goods query, pairing a can-take-orders state with one page of items typed only
 * as Object.
 */
package com.ralrito.client.business.match.goods.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;

/**
 * 查询推送货源应答（items为AppDayGoodspushVo）
 */
public class FindDayGoodspushReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 能否接单（FindGoodsConstant） */
	private String state;
	/** 本页数据（JSON数组，调用方按各自的vo解析） */
	private List<Object> items;

	public String getState() {
		return state;
	}

	/**
	 * A state of "0" matches FindGoodsConstant.CAN_NOT_RECEIVE_ORDER; the setter accepts any
	 * value.
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Items are untyped, so callers must convert each element themselves before reading its
	 * fields.
	 */
	public List<Object> getItems() {
		return items;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}
}
