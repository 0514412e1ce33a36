/*
 * Defines address return codes in the 2304xx_x form, and on construction registers each code's
 * message text in the inherited messageMap.
 */
package com.ralrito.client.business.meb.mebaddress.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 常用地址的返回码（2304xx_x）
 */
public class MebAddressCode extends AbstractReturnCodeConstant {

	/** 地址信息不完整 */
	public static final String ADDRESS_INCOMPLETE = "230401_1";
	/** 地址不存在 */
	public static final String ADDRESS_NOT_EXIST = "230402_1";

	public MebAddressCode() {
		messageMap.put(ADDRESS_INCOMPLETE, "地址信息不完整");
		messageMap.put(ADDRESS_NOT_EXIST, "地址不存在");
	}
}
