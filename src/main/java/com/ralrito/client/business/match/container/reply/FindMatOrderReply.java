/*
 * Reply listing orders that can be loaded, already typed as MatOrderContainerDescVo, unlike the
 * untyped item replies beside it.
 */
package com.ralrito.client.business.match.container.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.container.vo.MatOrderContainerDescVo;

/**
 * 分页查询可装车的订单应答
 */
public class FindMatOrderReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private List<MatOrderContainerDescVo> list;

	/**
	 * Returns null when the reply set no list.
	 */
	public List<MatOrderContainerDescVo> getList() {
		return list;
	}

	public void setList(List<MatOrderContainerDescVo> list) {
		this.list = list;
	}
}
