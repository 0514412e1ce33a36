/*
 * Reply carrying the points-change records for a requested page; the field has a singular name but
 * holds the whole list of MebAccAccountLogVo.
 */
package com.ralrito.client.business.meb.mebacc.reply;

import java.util.List;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountLogVo;

/**
 * 积分变动记录应答
 */
public class MebAccAccountLogReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private List<MebAccAccountLogVo> mebAccAccountLogVo;

	public List<MebAccAccountLogVo> getMebAccAccountLogVo() {
		return mebAccAccountLogVo;
	}

	public void setMebAccAccountLogVo(List<MebAccAccountLogVo> mebAccAccountLogVo) {
		this.mebAccAccountLogVo = mebAccAccountLogVo;
	}
}
