/*
 * Reply bundling a driver's order counters, a praise rate and the current orders. The three counts
 * are primitive ints, so an unset count reads as 0 rather than null, while the rate and the list
 * stay null until set.
 */
package com.ralrito.client.business.match.goods.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;

/**
 * 订单数量应答
 */
public class FindOrderNumReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 待评价数量 */
	private int needEvalNum;
	/** 完成订单数量 */
	private int finishOrderNum;
	/** 异常取消数量 */
	private int cancelAleNum;
	/** 好评率 */
	private String highPraiseRate;
	/** 当前订单 */
	private List<MatGoodsVo> matGoodsVoList;

	public int getNeedEvalNum() {
		return needEvalNum;
	}

	public void setNeedEvalNum(int needEvalNum) {
		this.needEvalNum = needEvalNum;
	}

	public int getFinishOrderNum() {
		return finishOrderNum;
	}

	public void setFinishOrderNum(int finishOrderNum) {
		this.finishOrderNum = finishOrderNum;
	}

	public int getCancelAleNum() {
		return cancelAleNum;
	}

	public void setCancelAleNum(int cancelAleNum) {
		this.cancelAleNum = cancelAleNum;
	}

	/**
	 * The rate is kept as text, so no number format is imposed here.
	 */
	public String getHighPraiseRate() {
		return highPraiseRate;
	}

	public void setHighPraiseRate(String highPraiseRate) {
		this.highPraiseRate = highPraiseRate;
	}

	/**
	 * Current orders use MatGoodsVo, the same element type that FindMatGoodsReply returns.
	 */
	public List<MatGoodsVo> getMatGoodsVoList() {
		return matGoodsVoList;
	}

	public void setMatGoodsVoList(List<MatGoodsVo> matGoodsVoList) {
		this.matGoodsVoList = matGoodsVoList;
	}
}
