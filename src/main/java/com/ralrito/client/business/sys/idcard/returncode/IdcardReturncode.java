/*
 * Identity card return codes in the 2601xx_x form. Constructing an instance adds the
 * invalid-number and name-mismatch messages to the inherited messageMap.
 */
package com.ralrito.client.business.sys.idcard.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 身份证校验的返回码（2601xx_x）
 */
public class IdcardReturncode extends AbstractReturnCodeConstant {

	/** 身份证号格式不对 */
	public static final String NUMBER_INVALID = "260101_1";
	/** 姓名与身份证号不一致 */
	public static final String NAME_MISMATCH = "260101_2";

	public IdcardReturncode() {
		messageMap.put(NUMBER_INVALID, "身份证号不正确");
		messageMap.put(NAME_MISMATCH, "姓名与身份证号不一致");
	}
}
