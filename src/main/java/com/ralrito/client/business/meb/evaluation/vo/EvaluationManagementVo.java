/*
 * Holds one evaluation: who scored whom on which order, the score, a code for the reason of a bad
 * review, a lock flag, the time as preformatted text, and the goods evaluated. It is the payload
 * of the submit request and the value returned in the single-evaluation reply.
 */
package com.ralrito.client.business.meb.evaluation.vo;

import java.io.Serializable;

import com.ralrito.client.business.match.goods.vo.MatGoodsVo;

/**
 * 评价
 */
public class EvaluationManagementVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 评价id */
	private Long id;
	/** 评价人帐号id */
	private Integer evalId;
	/** 被评价人帐号id */
	private Integer beEvalId;
	/** 被评价人类型：2货主 */
	private String beEvalType;
	/** 订单id */
	private Long orderId;
	/** 分数 */
	private Integer score;
	/** 差评原因：25运输额外费用少 26接货地址变化 27其他原因 */
	private String badEvalReason;
	/** 2时不能再修改 */
	private String upOrIn;
	/** 评价时间 */
	private String createDatetimeStr;
	/** 所评价的货物 */
	private MatGoodsVo matGoodsVo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Integer getScore() {
		return score;
	}

	/**
	 * The score is stored unchecked; this class enforces no range.
	 */
	public void setScore(Integer score) {
		this.score = score;
	}

	public String getBadEvalReason() {
		return badEvalReason;
	}

	/**
	 * The reason is held as a code string such as "25", not as its wording.
	 */
	public void setBadEvalReason(String badEvalReason) {
		this.badEvalReason = badEvalReason;
	}

	public String getUpOrIn() {
		return upOrIn;
	}

	/**
	 * By the stated rule, any value other than "2", including null, leaves the evaluation
	 * editable, and the comparison is on strings.
	 */
	public void setUpOrIn(String upOrIn) {
		this.upOrIn = upOrIn;
	}

	public String getCreateDatetimeStr() {
		return createDatetimeStr;
	}

	/**
	 * The time arrives as already formatted text, and nothing here parses it.
	 */
	public void setCreateDatetimeStr(String createDatetimeStr) {
		this.createDatetimeStr = createDatetimeStr;
	}

	public MatGoodsVo getMatGoodsVo() {
		return matGoodsVo;
	}

	public void setMatGoodsVo(MatGoodsVo matGoodsVo) {
		this.matGoodsVo = matGoodsVo;
	}
}
