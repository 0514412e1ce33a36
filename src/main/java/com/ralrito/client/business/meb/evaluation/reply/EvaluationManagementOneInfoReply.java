/*
 * Reply with at most one evaluation, plus the order number and a message; the same shape answers
 * arrival confirmation, where vo may stay null.
 */
package com.ralrito.client.business.meb.evaluation.reply;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementVo;

/**
 * 一条评价的应答；也用作到货确认的应答
 */
public class EvaluationManagementOneInfoReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/** 没有评价时为null */
	private EvaluationManagementVo vo;
	/** 订单号 */
	private String orderNo;
	/** 提示信息 */
	private String message;

	public EvaluationManagementVo getVo() {
		return vo;
	}

	public void setVo(EvaluationManagementVo vo) {
		this.vo = vo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Free text set by the sender and null until set, so a caller that displays it must handle
	 * null.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
