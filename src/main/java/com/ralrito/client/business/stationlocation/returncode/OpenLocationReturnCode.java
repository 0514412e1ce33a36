/*
 * Return codes for the open-location application in the 2501xx_x form. The constructor registers
 * messages for the not-yet-authenticated and already-applying cases in the inherited messageMap.
 */
package com.ralrito.client.business.stationlocation.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 申请上位的返回码（2501xx_x）
 */
public class OpenLocationReturnCode extends AbstractReturnCodeConstant {

	/** 未认证，不能申请 */
	public static final String NOT_AUTHENTICATED = "250101_1";
	/** 已在申请中 */
	public static final String APPLYING = "250101_2";

	public OpenLocationReturnCode() {
		messageMap.put(NOT_AUTHENTICATED, "认证通过后才能申请上位");
		messageMap.put(APPLYING, "已在申请中，请耐心等待");
	}
}
