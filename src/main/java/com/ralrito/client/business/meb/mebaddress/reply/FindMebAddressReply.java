/*
 * Reply carrying the frequently used addresses found, as a list of MebAddressVo that stays null
 * until setMebAddressVos is called.
 */
package com.ralrito.client.business.meb.mebaddress.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;

/**
 * 常用地址列表应答
 */
public class FindMebAddressReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither accessor copies the list, so the caller and this reply share one instance.
	 */
	private List<MebAddressVo> mebAddressVos;

	public List<MebAddressVo> getMebAddressVos() {
		return mebAddressVos;
	}

	public void setMebAddressVos(List<MebAddressVo> mebAddressVos) {
		this.mebAddressVos = mebAddressVos;
	}
}
