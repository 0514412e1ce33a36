/*
 * Request that submits one feedback entry, carried in vo alongside the shared request fields.
 */
package com.ralrito.client.business.appfeedback.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.appfeedback.vo.AppFeedbackVo;

/**
 * 提交意见反馈请求
 */
public class AppFeedbackAddRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setVo is called; nothing in this class checks that it was set before sending.
	 */
	private AppFeedbackVo vo;

	public AppFeedbackAddRequest() {
	}

	public AppFeedbackAddRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public AppFeedbackVo getVo() {
		return vo;
	}

	public void setVo(AppFeedbackVo vo) {
		this.vo = vo;
	}
}
