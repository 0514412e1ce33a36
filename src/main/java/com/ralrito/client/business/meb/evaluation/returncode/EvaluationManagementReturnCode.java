/*
 * Declares return codes for evaluation and arrival confirmation, and on construction registers
 * display text for each code in the messageMap inherited from AbstractReturnCodeConstant.
 */
package com.ralrito.client.business.meb.evaluation.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 评价与到货确认的返回码（2401xx_x）
 */
public class EvaluationManagementReturnCode extends AbstractReturnCodeConstant {

	/** 订单不存在 */
	public static final String ORDER_NOT_EXIST = "240101_1";
	/** 暂不能评价，需等发货方先评价 */
	public static final String CAN_NOT_EVALUATE = "240101_2";
	/** 还未到达收货地，不能确认到货 */
	public static final String NOT_ARRIVED = "240102_1";

	/**
	 * A new code needs both a constant and a put here, or it has no entry.
	 */
	public EvaluationManagementReturnCode() {
		messageMap.put(ORDER_NOT_EXIST, "订单不存在");
		messageMap.put(CAN_NOT_EVALUATE, "暂不能评价，请等待发货方评价");
		messageMap.put(NOT_ARRIVED, "还未到达收货地，不能确认到货");
	}
}
