/*
 * Mutable paging parameters: the setters store any int, zero or negative included, without checks,
 * and the getters return it unchanged.
 */
package com.ralrito.driver.entity;

/**
 * 分页：当前页（从1开始）与每页条数（默认10）
 */
public class Page {

	private int currentPage = 1;
	private int pageSize = 10;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
