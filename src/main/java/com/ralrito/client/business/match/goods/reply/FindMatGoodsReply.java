/*
 * Reply listing a driver's orders as MatGoodsVo entries; the setter stores the given list itself,
 * and the getter returns that same list.
 */
package com.ralrito.client.business.match.goods.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;

/**
 * 查询司机的订单应答
 */
public class FindMatGoodsReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private List<MatGoodsVo> matGoodsVoList;

	public List<MatGoodsVo> getMatGoodsVoList() {
		return matGoodsVoList;
	}

	public void setMatGoodsVoList(List<MatGoodsVo> matGoodsVoList) {
		this.matGoodsVoList = matGoodsVoList;
	}
}
