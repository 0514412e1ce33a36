/*
 * Request for one page of points changes: the page number and page size, plus a MebAccAccountLogVo
 * whose fields serve as filter conditions.
 */
package com.ralrito.client.business.meb.mebacc.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountLogVo;

/**
 * 分页查询积分变动记录
 */
public class MebAccAccountLogRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 当前页 */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;
	private MebAccAccountLogVo mebAccAccountLogVo;

	public MebAccAccountLogRequest() {
	}

	public MebAccAccountLogRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Neither the page number nor the page size is checked here, and as ints both default to 0.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageDataCount() {
		return pageDataCount;
	}

	public void setPageDataCount(int pageDataCount) {
		this.pageDataCount = pageDataCount;
	}

	public MebAccAccountLogVo getMebAccAccountLogVo() {
		return mebAccAccountLogVo;
	}

	/**
	 * The filter reuses the record class MebAccAccountLogVo, the same type that the reply returns
	 * in its list.
	 */
	public void setMebAccAccountLogVo(MebAccAccountLogVo mebAccAccountLogVo) {
		this.mebAccAccountLogVo = mebAccAccountLogVo;
	}
}
