package com.ralrito.client.business.match.goods.constant;

/**
 * 找货相关常量
 */
public class FindGoodsConstant {

	/** 综合排序 */
	public static final String ORDERBY_1 = "1";
	/** 按好评率排序 */
	public static final String ORDERBY_2 = "2";
	/** 按吨位排序 */
	public static final String ORDERBY_3 = "3";
	/** 按吨位降序排序 */
	public static final String ORDERBY_4 = "4";
	/** 按距离排序（翻页时带上一页返回的范围） */
	public static final String ORDERBY_5 = "5";
	/** 不能接单：今天、明天待运输订单已满 */
	public static final String CAN_NOT_RECEIVE_ORDER = "0";
}
