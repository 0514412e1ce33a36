// Stands in for the company's server: the goods and order paths (pushed and nearby goods, finding goods
// by route, grabbing, the driver's orders and their states, pick-up, arrival, cancel answers, the order
// log) and the evaluations between driver and shipper.
package com.ralrito.server;

import static com.ralrito.server.StandInServer.blank;
import static com.ralrito.server.StandInServer.copy;
import static com.ralrito.server.StandInServer.fail;
import static com.ralrito.server.StandInServer.items;
import static com.ralrito.server.StandInServer.ok;
import static com.ralrito.server.StandInServer.page;

import com.ralrito.client.business.match.goods.constant.FindGoodsConstant;
import com.ralrito.client.business.match.goods.reply.AddRobReply;
import com.ralrito.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.ralrito.client.business.match.goods.reply.CancelOrderReply;
import com.ralrito.client.business.match.goods.reply.FindDayGoodspushReply;
import com.ralrito.client.business.match.goods.reply.FindGoodsDescReply;
import com.ralrito.client.business.match.goods.reply.FindGoodsReply;
import com.ralrito.client.business.match.goods.reply.FindMatGoodsReply;
import com.ralrito.client.business.match.goods.reply.FindOrderNumReply;
import com.ralrito.client.business.match.goods.reply.MatOrderLogReply;
import com.ralrito.client.business.match.goods.request.AddRobRequest;
import com.ralrito.client.business.match.goods.request.CancelOrderRequest;
import com.ralrito.client.business.match.goods.request.FindDayGoodspushRequest;
import com.ralrito.client.business.match.goods.request.FindGoodsDescRequest;
import com.ralrito.client.business.match.goods.request.FindGoodsRequest;
import com.ralrito.client.business.match.goods.request.FindMatGoodsRequest;
import com.ralrito.client.business.match.goods.request.FindOrderNumRequest;
import com.ralrito.client.business.match.goods.request.MatOrderLogRequest;
import com.ralrito.client.business.match.goods.request.NeedCarRequest;
import com.ralrito.client.business.match.goods.request.UpdateArrivalGoodsConfirmRequest;
import com.ralrito.client.business.match.goods.returncode.AddRobReturnCode;
import com.ralrito.client.business.match.goods.returncode.MatGoodsReturnCode;
import com.ralrito.client.business.match.goods.vo.AppDayGoodspushVo;
import com.ralrito.client.business.match.goods.vo.BoundsVo;
import com.ralrito.client.business.match.goods.vo.FindGoodsVo;
import com.ralrito.client.business.match.goods.vo.GoodsVo;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.client.business.match.goods.vo.MatOrderLogVo;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementAddReply;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementOneInfoReply;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementPaginationReply;
import com.ralrito.client.business.meb.evaluation.request.EvaluationManagementAddRequest;
import com.ralrito.client.business.meb.evaluation.request.EvaluationManagementOneInfoRequest;
import com.ralrito.client.business.meb.evaluation.request.EvaluationManagementPaginationRequest;
import com.ralrito.client.business.meb.evaluation.returncode.EvaluationManagementReturnCode;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class GoodsPaths {

	/** How near (km) the driver must be to the delivery address to confirm arrival */
	static final double ARRIVAL_KM = 5;
	/** Pick-up is allowed this long before or after the time the car is needed */
	static final long PICK_PERIOD_MS = 60 * 60 * 1000L;

	static void register(final StandInServer s) {
		// type "1": may the driver start taking orders; "2": open goods near the driver; none: the
		// goods pushed to the driver, each with its state for this driver.
		s.on("/mobile/needCar/findDayGoodspush.do", FindDayGoodspushRequest.class, true, (q, me) -> {
			FindDayGoodspushReply reply = ok(new FindDayGoodspushReply());
			List<AppDayGoodspushVo> vos = new ArrayList<AppDayGoodspushVo>();
			Double lat = number(q.getLat());
			Double lng = number(q.getLng());
			if ("1".equals(q.getType())) {
				boolean full = hasJobOn(s, me, day(0)) && hasJobOn(s, me, day(1));
				reply.setState(full ? FindGoodsConstant.CAN_NOT_RECEIVE_ORDER : "1");
			} else if ("2".equals(q.getType())) {
				List<Goods> open = open(s);
				open.sort(Comparator.comparing(g -> nullLast(km(lat, lng, g.startLat, g.startLng))));
				for (Goods g : open) {
					vos.add(pushVo(s, g, me, lat, lng));
				}
			} else {
				List<Goods> all = new ArrayList<Goods>(s.goods.values());
				Collections.reverse(all);
				for (Goods g : page(all, q.getCurrentPage(), q.getPageDataCount())) {
					vos.add(pushVo(s, g, me, lat, lng));
				}
			}
			reply.setItems(items(vos));
			return reply;
		});

		// Open goods on the route and vehicle type asked for (blank means any); no log-in needed.
		s.on("/mobile/needCar/findGoods.do", FindGoodsRequest.class, false, (q, me) -> {
			BoundsVo at = q.getBoundsVo() == null ? new BoundsVo() : q.getBoundsVo();
			Double lat = number(at.getLat());
			Double lng = number(at.getLng());
			List<Goods> found = new ArrayList<Goods>();
			for (Goods g : open(s)) {
				if (matches(q.getStartProvice(), g.startProvince) && matches(q.getStartCity(), g.startCity)
						&& matches(q.getEndProvice(), g.endProvince) && matches(q.getEndCity(), g.endCity)
						&& matches(q.getCarType(), g.carType)) {
					found.add(g);
				}
			}
			Collections.reverse(found); // newest first
			String order = q.getOrderbyStr();
			if (FindGoodsConstant.ORDERBY_2.equals(order)) {
				found.sort(Comparator.comparing(g -> nullLast(g.price == null ? null : -g.price)));
			} else if (FindGoodsConstant.ORDERBY_3.equals(order)) {
				found.sort(Comparator.comparing(g -> nullLast(number(g.goodsWeight))));
			} else if (FindGoodsConstant.ORDERBY_4.equals(order)) {
				found.sort(Comparator.comparing(g -> nullLast(negate(number(g.goodsWeight)))));
			} else if (FindGoodsConstant.ORDERBY_5.equals(order)) {
				found.sort(Comparator.comparing(g -> nullLast(km(lat, lng, g.startLat, g.startLng))));
			}
			List<Goods> shown = page(found, q.getCurrentPage(), q.getPageDataCount());
			List<FindGoodsVo> vos = new ArrayList<FindGoodsVo>();
			BoundsVo bounds = new BoundsVo();
			bounds.setLat(at.getLat());
			bounds.setLng(at.getLng());
			for (Goods g : shown) {
				vos.add(findVo(s, g));
				widen(bounds, g);
			}
			FindGoodsReply reply = ok(new FindGoodsReply());
			reply.setBoundsVo(bounds);
			reply.setItems(items(vos));
			return reply;
		});

		s.on("/mobile/needCar/findGoodsDesc.do", FindGoodsDescRequest.class, false, (q, me) -> {
			Goods g = q.getGoodsId() == null ? null : s.goods.get(q.getGoodsId());
			if (g == null) {
				return fail(new FindGoodsDescReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			FindGoodsDescReply reply = ok(new FindGoodsDescReply());
			reply.setGoodsVo(goodsVo(s, g, me));
			return reply;
		});

		// Grabbing: the first driver gets the goods; one job a day.
		s.on("/mobile/needCar/addRob.do", AddRobRequest.class, true, (q, me) -> {
			Goods g = q.getGoodsId() == null ? null : s.goods.get(q.getGoodsId());
			if (g != null && g.driverId != null) {
				return fail(new AddRobReply(), AddRobReturnCode.GOODS_ALREADY_ROBBED);
			}
			if (g == null || !Goods.OPEN.equals(g.state)) {
				return fail(new AddRobReply(), AddRobReturnCode.ADD_ROB_STATE_CHANGE);
			}
			if (g.needCarTime != null && hasJobOn(s, me, day(g.needCarTime))) {
				return fail(new AddRobReply(), AddRobReturnCode.THIS_DAY_ALREADY_HAD_ORDER);
			}
			g.driverId = me.id;
			g.moveTo(Goods.TO_TRANSPORT, "司机" + name(me) + "抢单成功");
			return ok(new AddRobReply());
		});

		// The driver's orders in the states asked for, the soonest job first.
		s.on("/mobile/needCar/findGoodsList.do", FindMatGoodsRequest.class, true, (q, me) -> {
			List<String> states = q.getStateArr() == null ? null : Arrays.asList(q.getStateArr());
			List<MatGoodsVo> vos = new ArrayList<MatGoodsVo>();
			for (Goods g : page(orders(s, me, states), q.getCurrentPage(), q.getPageDataCount())) {
				vos.add(matGoodsVo(s, g));
			}
			FindMatGoodsReply reply = ok(new FindMatGoodsReply());
			reply.setMatGoodsVoList(vos);
			return reply;
		});

		s.on("/mobile/needCar/findOrderNum.do", FindOrderNumRequest.class, true, (q, me) -> {
			FindOrderNumReply reply = ok(new FindOrderNumReply());
			reply.setNeedEvalNum(orders(s, me, Arrays.asList(Goods.ARRIVED, Goods.TO_EVALUATE)).size());
			reply.setFinishOrderNum(orders(s, me, Arrays.asList(Goods.FINISHED)).size());
			reply.setCancelAleNum(orders(s, me, Arrays.asList(Goods.CANCELLED)).size());
			reply.setHighPraiseRate(AccountPaths.driverVo(s, me).getHighPraiseRate());
			List<MatGoodsVo> current = new ArrayList<MatGoodsVo>();
			for (Goods g : orders(s, me, Arrays.asList(Goods.TO_TRANSPORT, Goods.IN_TRANSPORT))) {
				current.add(matGoodsVo(s, g));
			}
			reply.setMatGoodsVoList(current);
			return reply;
		});

		// Pick-up confirmed
		s.on("/mobile/needCar/addShipperAndPhotos.do", NeedCarRequest.class, true, (q, me) -> {
			Goods g = order(s, me, q.getGoodsId());
			if (g == null) {
				return fail(new AddShipperAndPhotosReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			if (g.deleteReason != null || Goods.CANCELLED.equals(g.state)) {
				return fail(new AddShipperAndPhotosReply(), MatGoodsReturnCode.ALREADY_CANCEL);
			}
			if (!Goods.TO_TRANSPORT.equals(g.state)) {
				return fail(new AddShipperAndPhotosReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			Date needed = time(g.needCarTime);
			if (needed != null && Math.abs(System.currentTimeMillis() - needed.getTime()) > PICK_PERIOD_MS) {
				return fail(new AddShipperAndPhotosReply(), MatGoodsReturnCode.NTO_IN_PICK_PERIOD);
			}
			g.moveTo(Goods.IN_TRANSPORT, "司机已取货");
			return ok(new AddShipperAndPhotosReply());
		});

		// Arrival confirmed, where the driver is near the delivery address (when both are known)
		s.on("/mobile/needCar/upArrivalGoodsConfirm.do", UpdateArrivalGoodsConfirmRequest.class, true, (q, me) -> {
			Goods g = order(s, me, q.getGoodsId());
			if (g == null || !Goods.IN_TRANSPORT.equals(g.state)) {
				return arrivalFail(EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			Double away = km(number(q.getNowLat()), number(q.getNowLng()), g.endLat, g.endLng);
			if (away != null && away > ARRIVAL_KM) {
				return arrivalFail(EvaluationManagementReturnCode.NOT_ARRIVED);
			}
			g.moveTo(Goods.ARRIVED, "司机确认到货");
			return ok(new EvaluationManagementOneInfoReply());
		});

		// The driver's answer to the shipper's cancel: "9" cancelled, "10" kept, shipper to decide
		s.on("/mobile/needCar/cancelOrder.do", CancelOrderRequest.class, true, (q, me) -> {
			Goods g = order(s, me, q.getGoodsId());
			boolean agreed = Goods.CANCELLED.equals(q.getState());
			if (g == null || !(agreed || Goods.CANCEL_DISPUTED.equals(q.getState()))) {
				return fail(new CancelOrderReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			g.moveTo(q.getState(), agreed ? "司机同意取消订单" : "司机不同意取消订单，等待货主处理");
			return ok(new CancelOrderReply());
		});

		// The order's history, newest first; the newest entry is marked
		s.on("/mobile/matorderlog/findList.do", MatOrderLogRequest.class, true, (q, me) -> {
			Goods g = q.getMatOrderLogVo() == null ? null : order(s, me, q.getMatOrderLogVo().getGoodsId());
			if (g == null) {
				return fail(new MatOrderLogReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			List<MatOrderLogVo> log = new ArrayList<MatOrderLogVo>();
			for (MatOrderLogVo entry : g.log) {
				log.add(0, copy(entry, MatOrderLogVo.class));
			}
			log.get(0).setShowFlag("1");
			MatOrderLogReply reply = ok(new MatOrderLogReply());
			reply.setStateName(Goods.stateName(g.state));
			reply.setMatOrderLogVo(log);
			return reply;
		});

		// The driver's evaluation of the order's shipper; possible once the shipper has evaluated.
		s.on("/mobile/evalMana/oneInfoEval.do", EvaluationManagementOneInfoRequest.class, true, (q, me) -> {
			Goods g = q.getQueryVo() == null ? null : order(s, me, q.getQueryVo().getOrderId());
			if (g == null) {
				return fail(new EvaluationManagementOneInfoReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			if (evaluation(s, g.shipperId, g) == null) {
				return fail(new EvaluationManagementOneInfoReply(), EvaluationManagementReturnCode.CAN_NOT_EVALUATE);
			}
			EvaluationManagementOneInfoReply reply = ok(new EvaluationManagementOneInfoReply());
			reply.setVo(copy(evaluation(s, me.id, g), EvaluationManagementVo.class));
			reply.setOrderNo(g.goodsNo);
			return reply;
		});

		s.on("/mobile/evalMana/addEval.do", EvaluationManagementAddRequest.class, true, (q, me) -> {
			EvaluationManagementVo sent = q.getEvalManaVo();
			Goods g = sent == null ? null : order(s, me, sent.getOrderId());
			if (g == null) {
				return fail(new EvaluationManagementAddReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			if (evaluation(s, g.shipperId, g) == null) {
				return fail(new EvaluationManagementAddReply(), EvaluationManagementReturnCode.CAN_NOT_EVALUATE);
			}
			EvaluationManagementVo mine = evaluation(s, me.id, g);
			if (mine == null) {
				mine = new EvaluationManagementVo();
				mine.setId((long) s.nextId());
				mine.setEvalId(me.id);
				mine.setBeEvalId(g.shipperId);
				mine.setBeEvalType("2");
				mine.setOrderId(g.id);
				mine.setUpOrIn("2"); // given: the app shows it locked
				s.evaluations.add(mine);
			}
			mine.setScore(sent.getScore());
			mine.setBadEvalReason(sent.getBadEvalReason());
			mine.setCreateDatetimeStr(StandInServer.now());
			if (Goods.TO_EVALUATE.equals(g.state)) {
				g.moveTo(Goods.FINISHED, "司机已评价，订单完成");
			}
			return ok(new EvaluationManagementAddReply());
		});

		// The evaluations the driver gave, newest first, each with its order
		s.on("/mobile/evalMana/infoEval.do", EvaluationManagementPaginationRequest.class, true, (q, me) -> {
			List<EvaluationManagementVo> given = new ArrayList<EvaluationManagementVo>();
			for (EvaluationManagementVo e : s.evaluations) {
				if (e.getEvalId() != null && e.getEvalId() == me.id) {
					EvaluationManagementVo vo = copy(e, EvaluationManagementVo.class);
					vo.setMatGoodsVo(matGoodsVo(s, s.goods.get(e.getOrderId())));
					given.add(0, vo);
				}
			}
			EvaluationManagementPaginationReply reply = ok(new EvaluationManagementPaginationReply());
			reply.setItems(items(page(given, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});
	}

	// ---- Orders ----

	static List<Goods> open(StandInServer s) {
		List<Goods> open = new ArrayList<Goods>();
		for (Goods g : s.goods.values()) {
			if (Goods.OPEN.equals(g.state)) {
				open.add(g);
			}
		}
		return open;
	}

	/** The driver's orders in the given states (all when null), by the time the car is needed. */
	static List<Goods> orders(StandInServer s, Account me, List<String> states) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : s.goods.values()) {
			if (g.driverId != null && g.driverId == me.id && (states == null || states.contains(g.state))) {
				list.add(g);
			}
		}
		list.sort(Comparator.comparing((Goods g) -> g.needCarTime == null ? "" : g.needCarTime)
				.thenComparing(g -> g.id));
		return list;
	}

	/** The driver's order with that goods id, or null. */
	static Goods order(StandInServer s, Account me, Number goodsId) {
		Goods g = goodsId == null ? null : s.goods.get(goodsId.longValue());
		return g != null && g.driverId != null && g.driverId == me.id ? g : null;
	}

	/** Whether the driver has a job to run (to transport or in transport) on that day. */
	static boolean hasJobOn(StandInServer s, Account me, String day) {
		for (Goods g : orders(s, me, Arrays.asList(Goods.TO_TRANSPORT, Goods.IN_TRANSPORT))) {
			if (g.needCarTime != null && day.equals(day(g.needCarTime))) {
				return true;
			}
		}
		return false;
	}

	/** The evaluation the account gave on the order, or null. */
	static EvaluationManagementVo evaluation(StandInServer s, int evalId, Goods g) {
		for (EvaluationManagementVo e : s.evaluations) {
			if (e.getEvalId() != null && e.getEvalId() == evalId && e.getOrderId() != null
					&& e.getOrderId().longValue() == g.id) {
				return e;
			}
		}
		return null;
	}

	static EvaluationManagementOneInfoReply arrivalFail(String code) {
		EvaluationManagementOneInfoReply reply = fail(new EvaluationManagementOneInfoReply(), code);
		reply.setMessage(reply.getReturnMessage());
		return reply;
	}

	// ---- The goods as each reply shows them ----

	static MatGoodsVo matGoodsVo(StandInServer s, Goods g) {
		MatGoodsVo vo = new MatGoodsVo();
		vo.setId(g.id);
		vo.setGoodsNo(g.goodsNo);
		vo.setState(g.state);
		vo.setNeedCarTime(g.needCarTime);
		vo.setStartAreaName(g.startAreaName);
		vo.setStartAddress(g.startAddress);
		vo.setEndAreaName(g.endAreaName);
		vo.setEndAddress(g.endAddress);
		vo.setReceiptPhone(g.receiptPhone);
		vo.setMebAccSendVo(s.shipperAcc(g.shipperId));
		return vo;
	}

	static GoodsVo goodsVo(StandInServer s, Goods g, Account me) {
		MebConsignerVo shipper = s.shippers.get(g.shipperId);
		GoodsVo vo = new GoodsVo();
		vo.setGoodsId(g.id);
		vo.setGoodsNo(g.goodsNo);
		vo.setAccountId(g.shipperId);
		vo.setShopName(shipper == null ? null : shipper.getShopName());
		vo.setConLabel(shipper == null ? null : shipper.getName());
		vo.setReleaseTime(g.releaseTime);
		vo.setNeedCarTime(g.needCarTime);
		vo.setStateName(Goods.stateName(g.state));
		vo.setStartAreaName(g.startAreaName);
		vo.setStartAddress(g.startAreaName);
		vo.setStartAddressDetail(g.startAddress);
		vo.setEndAreaName(g.endAreaName);
		vo.setEndAddress(g.endAreaName);
		vo.setEndAddressDetail(g.endAddress);
		if (me != null) {
			vo.setDistanceDriver(km(number(me.driver.getBdLat()), number(me.driver.getBdLng()), g.startLat, g.startLng));
		}
		vo.setNeedDesc(g.needDesc);
		vo.setReceiptPhone(g.receiptPhone);
		vo.setDeleteReason(g.deleteReason);
		return vo;
	}

	static AppDayGoodspushVo pushVo(StandInServer s, Goods g, Account me, Double lat, Double lng) {
		MebConsignerVo shipper = s.shippers.get(g.shipperId);
		AppDayGoodspushVo vo = new AppDayGoodspushVo();
		vo.setGoodsId(g.id);
		vo.setGoodsNo(g.goodsNo);
		vo.setAccountId(g.shipperId);
		vo.setShopName(shipper == null ? null : shipper.getShopName());
		vo.setNeedCarTime(g.needCarTime);
		vo.setStartAreaName(g.startAreaName);
		vo.setStartAddress(g.startAddress);
		vo.setEndAreaName(g.endAreaName);
		vo.setEndAddress(g.endAddress);
		Double away = km(lat, lng, g.startLat, g.startLng);
		vo.setDistance(away == null ? "" : String.format("%.1f", away));
		// the push list shows only this line: without the shipper's remark it tells the route and time
		vo.setGoodsRemark(g.goodsRemark != null ? g.goodsRemark
				: StandInServer.nz(g.startAreaName) + StandInServer.nz(g.startAddress) + " → "
						+ StandInServer.nz(g.endAreaName) + StandInServer.nz(g.endAddress) + "，用车时间："
						+ StandInServer.nz(g.needCarTime));
		if (Goods.OPEN.equals(g.state)) {
			vo.setState("未抢");
		} else if (g.driverId != null && g.driverId == me.id) {
			vo.setState("已抢");
		} else {
			vo.setState("已成交");
		}
		return vo;
	}

	static FindGoodsVo findVo(StandInServer s, Goods g) {
		MebConsignerVo shipper = s.shippers.get(g.shipperId);
		FindGoodsVo vo = new FindGoodsVo();
		vo.setStartAreaName(g.startAreaName);
		vo.setEndAreaName(g.endAreaName);
		vo.setGoodsWeight(g.goodsWeight);
		vo.setNeedCarTime(g.needCarTime);
		vo.setShopName(shipper == null ? null : shipper.getShopName());
		vo.setPhone(shipper == null || shipper.getMebAcc() == null ? null : shipper.getMebAcc().getAccount());
		return vo;
	}

	/** Grows the bounds over the goods' loading place. */
	static void widen(BoundsVo b, Goods g) {
		if (g.startLat == null || g.startLng == null) {
			return;
		}
		b.setSubLatfrom(String.valueOf(Math.min(g.startLat, orElse(number(b.getSubLatfrom()), g.startLat))));
		b.setSubLatto(String.valueOf(Math.max(g.startLat, orElse(number(b.getSubLatto()), g.startLat))));
		b.setSubLngfrom(String.valueOf(Math.min(g.startLng, orElse(number(b.getSubLngfrom()), g.startLng))));
		b.setSubLngto(String.valueOf(Math.max(g.startLng, orElse(number(b.getSubLngto()), g.startLng))));
	}

	// ---- Small values ----

	static String name(Account me) {
		return me.driver.getName() == null ? me.phone : me.driver.getName();
	}

	static boolean matches(String asked, String value) {
		return blank(asked) || asked.equals(value);
	}

	static Double number(String s) {
		try {
			return blank(s) ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double orElse(Double d, double other) {
		return d == null ? other : d;
	}

	static Double negate(Double d) {
		return d == null ? null : -d;
	}

	static double nullLast(Double d) {
		return d == null ? Double.MAX_VALUE : d;
	}

	/** Great-circle distance in km; null when a point is unknown. */
	static Double km(Double lat1, Double lng1, Double lat2, Double lng2) {
		if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
			return null;
		}
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6378.137 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** "yyyy-MM-dd" of today plus the given days */
	static String day(int plusDays) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
	}

	static String day(String dateTime) {
		return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
	}

	/** needCarTime as a time ("yyyy-MM-dd HH:mm", seconds optional); null when it isn't one. */
	static Date time(String s) {
		if (s == null) {
			return null;
		}
		for (String format : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				return new SimpleDateFormat(format).parse(s.trim());
			} catch (ParseException e) {
				// next format
			}
		}
		return null;
	}
}
