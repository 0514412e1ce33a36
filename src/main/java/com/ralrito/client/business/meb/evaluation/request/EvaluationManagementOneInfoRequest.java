/*
 * Request for a single evaluation chosen by the criteria in queryVo: evaluator, evaluated party
 * and type, and order id or order number.
 */
package com.ralrito.client.business.meb.evaluation.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementQueryVo;

/**
 * 查询一条评价
 */
public class EvaluationManagementOneInfoRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; neither constructor fills it.
	 */
	private EvaluationManagementQueryVo queryVo;

	public EvaluationManagementOneInfoRequest() {
	}

	/**
	 * Passes the session values to AbstractRequest unchanged.
	 */
	public EvaluationManagementOneInfoRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public EvaluationManagementQueryVo getQueryVo() {
		return queryVo;
	}

	public void setQueryVo(EvaluationManagementQueryVo queryVo) {
		this.queryVo = queryVo;
	}
}
