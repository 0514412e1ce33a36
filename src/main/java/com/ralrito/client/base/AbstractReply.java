/*
 * Holds the return code and message shared by every reply; subclasses add their own payload, and
 * callers test the outcome with checkSuccess.
 */
package com.ralrito.client.base;

import java.io.Serializable;

/**
 * 所有应答的公共部分：返回码与返回信息
 */
public abstract class AbstractReply implements Serializable {

	private static final long serialVersionUID = 1L;

	private String returnCode;
	private String returnMessage;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	/** 返回码为成功码时为true */
	public boolean checkSuccess() {
		// Calling equals on the constant means a null returnCode gives false instead of throwing,
		// and only an exact match of the success code gives true.
		return AbstractReturnCodeConstant.SUCCESS.equals(returnCode);
	}
}
