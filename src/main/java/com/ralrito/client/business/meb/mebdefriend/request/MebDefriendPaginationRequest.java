/*
 * Request for one page of blacklist records. It carries a page number, a page size and a
 * MebDefriendQueryVo that filters by blocker account id and blocked client type.
 */
package com.ralrito.client.business.meb.mebdefriend.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendQueryVo;

/**
 * 分页查询黑名单
 */
public class MebDefriendPaginationRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 当前页 */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;
	private MebDefriendQueryVo mebDefriendQueryVo;

	public MebDefriendPaginationRequest() {
	}

	public MebDefriendPaginationRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	/**
	 * Both paging fields are primitive ints and default to 0. A request sent without
	 * setCurrentPage or setPageDataCount therefore asks for page 0 with size 0. Nothing here
	 * checks either value or fixes whether pages start at 0 or 1.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageDataCount() {
		return pageDataCount;
	}

	public void setPageDataCount(int pageDataCount) {
		this.pageDataCount = pageDataCount;
	}

	public MebDefriendQueryVo getMebDefriendQueryVo() {
		return mebDefriendQueryVo;
	}

	public void setMebDefriendQueryVo(MebDefriendQueryVo mebDefriendQueryVo) {
		this.mebDefriendQueryVo = mebDefriendQueryVo;
	}
}
