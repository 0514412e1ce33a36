/*
 * Criteria for looking up an evaluation: who evaluated, who was evaluated and of what type, and
 * which order by id or by number. Every field is a nullable wrapper or string with plain
 * accessors.
 */
package com.ralrito.client.business.meb.evaluation.vo;

import java.io.Serializable;

/**
 * 评价查询条件
 */
public class EvaluationManagementQueryVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 评价人帐号id */
	private Integer evalId;
	/** 被评价人帐号id */
	private Integer beEvalId;
	/** 被评价人类型 */
	private String beEvalType;
	/** 订单id */
	private Long orderId;
	/** 订单号 */
	private String orderNo;

	public Integer getEvalId() {
		return evalId;
	}

	public void setEvalId(Integer evalId) {
		this.evalId = evalId;
	}

	public Integer getBeEvalId() {
		return beEvalId;
	}

	public void setBeEvalId(Integer beEvalId) {
		this.beEvalId = beEvalId;
	}

	public String getBeEvalType() {
		return beEvalType;
	}

	public void setBeEvalType(String beEvalType) {
		this.beEvalType = beEvalType;
	}

	public Long getOrderId() {
		return orderId;
	}

	/**
	 * orderId is a Long, unlike the Integer account ids, which matches orderId in
	 * EvaluationManagementVo.
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
