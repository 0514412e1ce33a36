/*
 * Return codes for 抢单. Each constant is registered with its user message in the inherited
 * messageMap when an instance is built.
 */
package com.ralrito.client.business.match.goods.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 抢单返回码
 */
public class AddRobReturnCode extends AbstractReturnCodeConstant {

	/** 该订单已被抢 */
	public static final String GOODS_ALREADY_ROBBED = "2101_18";
	/** 您已有待运输的订单，暂不能抢单 */
	public static final String THIS_DAY_ALREADY_HAD_ORDER = "THIS_DAY_ALREADY_HAD_ORDER";
	/** 该货源状态已变更，不能抢单 */
	public static final String ADD_ROB_STATE_CHANGE = "ADD_ROB_STATE_CHANGE";

	public AddRobReturnCode() {
		// The keys mix a numeric-style code with plain names, so lookups must use these exact
		// strings.
		messageMap.put(GOODS_ALREADY_ROBBED, "该订单已被抢");
		messageMap.put(THIS_DAY_ALREADY_HAD_ORDER, "您已有待运输的订单，暂不能抢单");
		messageMap.put(ADD_ROB_STATE_CHANGE, "该货源状态已变更，不能抢单");
	}
}
