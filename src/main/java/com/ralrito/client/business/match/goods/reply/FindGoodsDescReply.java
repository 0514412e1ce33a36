/*
 * Reply to a goods-detail query, carrying a single GoodsVo that stays null until setGoodsVo is
 * called.
 */
package com.ralrito.client.business.match.goods.reply;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.vo.GoodsVo;

/**
 * 查询货源详情应答
 */
public class FindGoodsDescReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private GoodsVo goodsVo;

	public GoodsVo getGoodsVo() {
		return goodsVo;
	}

	public void setGoodsVo(GoodsVo goodsVo) {
		this.goodsVo = goodsVo;
	}
}
