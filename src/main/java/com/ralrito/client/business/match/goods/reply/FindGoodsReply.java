/*
 * Reply to a route search, returning one page of untyped items together with the BoundsVo range
 * that page covered.
 */
package com.ralrito.client.business.match.goods.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.vo.BoundsVo;

/**
 * 按路线找货应答（items为FindGoodsVo）
 */
public class FindGoodsReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 本页的范围，翻页时带回 */
	private BoundsVo boundsVo;
	/** 本页数据（JSON数组，调用方按各自的vo解析） */
	private List<Object> items;

	public BoundsVo getBoundsVo() {
		return boundsVo;
	}

	/**
	 * With distance sorting (ORDERBY_5), the caller passes this object back through
	 * FindGoodsRequest.setBoundsVo to fetch the next page from the same range.
	 */
	public void setBoundsVo(BoundsVo boundsVo) {
		this.boundsVo = boundsVo;
	}

	public List<Object> getItems() {
		return items;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}
}
