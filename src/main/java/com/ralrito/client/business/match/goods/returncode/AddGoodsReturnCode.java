/*
 * Return codes for finding goods; the class defines no codes of its own beyond the inherited ones.
 */
package com.ralrito.client.business.match.goods.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 找货返回码
 */
public class AddGoodsReturnCode extends AbstractReturnCodeConstant {

	public AddGoodsReturnCode() {
	}
}
