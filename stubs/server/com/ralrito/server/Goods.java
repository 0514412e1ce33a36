// Stands in for the company's server: one goods item a shipper published (handed to the server by the
// run through StandInServer.addGoods) and the order it becomes once a driver grabs it, with its state
// and the log of every state change.
package com.ralrito.server;

import com.ralrito.client.business.match.goods.vo.MatOrderLogVo;

import java.util.ArrayList;
import java.util.List;

public class Goods {

	// Order states as the app compares them
	public static final String OPEN = "1";
	public static final String TO_TRANSPORT = "5";
	public static final String IN_TRANSPORT = "6";
	public static final String ARRIVED = "3";
	public static final String TO_EVALUATE = "7";
	public static final String FINISHED = "4";
	public static final String CANCELLED = "9";
	public static final String CANCEL_DISPUTED = "10";

	// Published by the shipper (set by the run)
	public int shipperId;
	/** Made up by the server when null */
	public String goodsNo;
	/** "yyyy-MM-dd HH:mm" */
	public String needCarTime;
	/** Zip codes of the route, as the app's province/city pickers send them */
	public String startProvince, startCity, endProvince, endCity;
	public String startAreaName, startAddress, endAreaName, endAddress;
	public Double startLat, startLng, endLat, endLng;
	public String carType, carTypeName, carLengthName;
	/** Tons */
	public String goodsWeight;
	public Double price;
	public String goodsSpeciesName, goodsSizeName, needDesc, goodsRemark, receiptPhone;

	// Held by the server
	public long id;
	public String releaseTime;
	public String state;
	/** The driver who grabbed it */
	public Integer driverId;
	public String deleteReason;
	public final List<MatOrderLogVo> log = new ArrayList<MatOrderLogVo>();

	public static String stateName(String state) {
		if (OPEN.equals(state)) {
			return "待抢单";
		} else if (TO_TRANSPORT.equals(state)) {
			return "待运输";
		} else if (IN_TRANSPORT.equals(state)) {
			return "运输中";
		} else if (ARRIVED.equals(state)) {
			return "已到货";
		} else if (TO_EVALUATE.equals(state)) {
			return "待评价";
		} else if (FINISHED.equals(state)) {
			return "已完成";
		} else if (CANCELLED.equals(state)) {
			return "已取消";
		} else if (CANCEL_DISPUTED.equals(state)) {
			return "取消待处理";
		}
		return "";
	}

	void moveTo(String newState, String remark) {
		state = newState;
		log(remark);
	}

	void log(String remark) {
		MatOrderLogVo entry = new MatOrderLogVo();
		entry.setGoodsId(id);
		entry.setSysCodeName(stateName(state));
		entry.setActionRemark(remark);
		entry.setActionDatetimeStr(StandInServer.now());
		log.add(entry);
	}
}
