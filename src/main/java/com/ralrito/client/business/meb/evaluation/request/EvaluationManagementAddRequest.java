/*
 * Request that submits an evaluation: the order number sits beside the evaluation value, so both
 * are set separately on top of AbstractRequest's session values.
 */
package com.ralrito.client.business.meb.evaluation.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementVo;

/**
 * 提交评价
 */
public class EvaluationManagementAddRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 订单号 */
	private String orderNo;
	/**
	 * The evaluation itself; its orderId is separate from orderNo above, and this class does not
	 * keep the two consistent.
	 */
	private EvaluationManagementVo evalManaVo;

	public EvaluationManagementAddRequest() {
	}

	public EvaluationManagementAddRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public EvaluationManagementVo getEvalManaVo() {
		return evalManaVo;
	}

	public void setEvalManaVo(EvaluationManagementVo evalManaVo) {
		this.evalManaVo = evalManaVo;
	}
}
