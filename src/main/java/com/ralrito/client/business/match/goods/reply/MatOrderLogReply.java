/*
 * Reply to an order-log query, giving the current state name plus the list of MatOrderLogVo
 * entries.
 */
package com.ralrito.client.business.match.goods.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.vo.MatOrderLogVo;

/**
 * 订单状态记录应答
 */
public class MatOrderLogReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 当前状态名 */
	private String stateName;
	/** 状态记录 */
	private List<MatOrderLogVo> matOrderLogVo;

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	/**
	 * Returns the whole list of log entries, not a single one; within it, a showFlag of "1" marks
	 * the current state.
	 */
	public List<MatOrderLogVo> getMatOrderLogVo() {
		return matOrderLogVo;
	}

	public void setMatOrderLogVo(List<MatOrderLogVo> matOrderLogVo) {
		this.matOrderLogVo = matOrderLogVo;
	}
}
