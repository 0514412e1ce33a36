/*
 * Request for listing, adding or editing regular routes through one list of MebRunLineVo; the
 * reply returns the same element type.
 */
package com.ralrito.client.business.meb.mebacc.request;

import java.util.List;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;

/**
 * 查询、添加、修改常跑路线
 */
public class MebRunLineRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 添加的路线，或修改的那一条（带id） */
	private List<MebRunLineVo> mebRunLineVoList;

	public MebRunLineRequest() {
	}

	/**
	 * Passes the session values to AbstractRequest; the route list stays null until set.
	 */
	public MebRunLineRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public List<MebRunLineVo> getMebRunLineVoList() {
		return mebRunLineVoList;
	}

	public void setMebRunLineVoList(List<MebRunLineVo> mebRunLineVoList) {
		this.mebRunLineVoList = mebRunLineVoList;
	}
}
