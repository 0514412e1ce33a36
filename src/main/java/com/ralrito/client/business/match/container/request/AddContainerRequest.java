/*
 * Request to create a loading list or add goods to one. vo describes the list, and list holds the
 * chosen goods, each as a MatOrderContainerDescVo.
 */
package com.ralrito.client.business.match.container.request;

import java.util.List;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.match.container.vo.MatOrderContainerDescVo;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;

/**
 * 生成（或追加）装车单请求
 */
public class AddContainerRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MatOrderContainerVo vo;
	/** 选中的货物 */
	private List<MatOrderContainerDescVo> list;

	/**
	 * vo and list both stay null until set, and nothing here requires either one.
	 */
	public AddContainerRequest() {
	}

	public AddContainerRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MatOrderContainerVo getVo() {
		return vo;
	}

	public void setVo(MatOrderContainerVo vo) {
		this.vo = vo;
	}

	/**
	 * Returned exactly as stored; a null or empty list sends no goods, and this class does not
	 * reject either case.
	 */
	public List<MatOrderContainerDescVo> getList() {
		return list;
	}

	public void setList(List<MatOrderContainerDescVo> list) {
		this.list = list;
	}
}
