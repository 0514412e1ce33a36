/*
 * Return codes for order (goods) actions; the constructor maps each of its two codes to its
 * message in the inherited messageMap.
 */
package com.ralrito.client.business.match.goods.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 订单（货物）返回码
 */
public class MatGoodsReturnCode extends AbstractReturnCodeConstant {

	/** 该订单已取消 */
	public static final String ALREADY_CANCEL = "ALREADY_CANCEL";
	/** 当前时间不能取货，请在用车时间前后1小时内取货！ */
	public static final String NTO_IN_PICK_PERIOD = "NTO_IN_PICK_PERIOD";

	public MatGoodsReturnCode() {
		messageMap.put(ALREADY_CANCEL, "该订单已取消");
		// The key and the constant share the same spelling, so lookups should go through the
		// constant.
		messageMap.put(NTO_IN_PICK_PERIOD, "当前时间不能取货，请在用车时间前后1小时内取货！");
	}
}
