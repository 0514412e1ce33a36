/*
 * Reply carrying the account's regular routes as a typed list of MebRunLineVo, the same element
 * type that MebRunLineRequest sends.
 */
package com.ralrito.client.business.meb.mebacc.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;

/**
 * 常跑路线应答
 */
public class MebRunLineReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private List<MebRunLineVo> mebRunLineVoList;

	public List<MebRunLineVo> getMebRunLineVoList() {
		return mebRunLineVoList;
	}

	public void setMebRunLineVoList(List<MebRunLineVo> mebRunLineVoList) {
		this.mebRunLineVoList = mebRunLineVoList;
	}
}
