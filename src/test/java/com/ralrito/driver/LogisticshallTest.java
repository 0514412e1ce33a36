/*
 * Robolectric tests cover the logistics hall tab: its counts of orders by state, its today and
 * tomorrow order panels, the list screens behind each count, and the driver's evaluation of the
 * shipper. Each test seeds one shipper, adds goods, and moves them through grab, pick-up, arrival,
 * cancelling and evaluation by sending the app's own requests through HttpClientUtil, where send
 * fails the test on any unsuccessful reply. It then opens the hall through hall() and checks
 * views, toasts, dialogs and server state. The @After method clears any fixed test location.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.match.goods.reply.AddRobReply;
import com.ralrito.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.ralrito.client.business.match.goods.reply.CancelOrderReply;
import com.ralrito.client.business.match.goods.request.AddRobRequest;
import com.ralrito.client.business.match.goods.request.CancelOrderRequest;
import com.ralrito.client.business.match.goods.request.NeedCarRequest;
import com.ralrito.client.business.match.goods.request.UpdateArrivalGoodsConfirmRequest;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementAddReply;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementOneInfoReply;
import com.ralrito.client.business.meb.evaluation.request.EvaluationManagementAddRequest;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementVo;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.adapter.EvaluateHistoryAdapter;
import com.ralrito.driver.home.activity.HomeActivity;
import com.ralrito.driver.logisticshall.activity.CarDetailsActivity;
import com.ralrito.driver.logisticshall.activity.EvaluateActivity;
import com.ralrito.driver.logisticshall.activity.EvaluateHistoryActivity;
import com.ralrito.driver.logisticshall.activity.EvaluationActivity;
import com.ralrito.driver.logisticshall.activity.ExceptionActivity;
import com.ralrito.driver.logisticshall.activity.LogisticshallActivity;
import com.ralrito.driver.logisticshall.activity.OrderStateActivity;
import com.ralrito.driver.logisticshall.activity.OverDoodsActivity;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.server.Goods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** J22-J24: the logistics hall tab (order counts, current orders, order lists, evaluating). */
@RunWith(RobolectricTestRunner.class)
public class LogisticshallTest extends AppTestSupport {

	/**
	 * PHONE is the only driver here; SHIPPER_PHONE is the seeded shipper's account and comes back
	 * as the mobile of a collected contact.
	 */
	private static final String PHONE = "13800000022";
	private static final String SHIPPER_PHONE = "13900000024";
	/** The delivery address of every goods item */
	private static final double END_LAT = 31.23, END_LNG = 121.47;

	/**
	 * Set before each test; goods() stamps it on every goods item.
	 */
	private int shipperId;

	/**
	 * Runs before each test, so each test starts with this one shipper.
	 */
	@Before
	public void seedShipper() {
		MebAccVo acc = new MebAccVo();
		acc.setAccount(SHIPPER_PHONE);
		MebConsignerVo shipper = new MebConsignerVo();
		shipper.setMebAcc(acc);
		shipper.setName("王经理");
		shipper.setShopName("顺达商贸");
		shipperId = server.addShipper(shipper);
	}

	@After
	public void clearLocation() {
		LocationClient.setTestLocation(null);
	}

	@Test
	public void countsMatchTheDriversOrdersByState() {
		logIn(PHONE, "123456");
		long finished = grab(goods(0));
		deliver(finished);
		server.shipperEvaluates(finished, 5);
		evaluate(finished, 5);
		deliver(grab(goods(0)));
		long cancelled = grab(goods(0));
		// The shipper cancels, then the driver agrees by sending state CANCELLED.
		server.shipperCancels(cancelled, "不用车了");
		CancelOrderRequest agree = new CancelOrderRequest(11, token(), "", PHONE);
		agree.setGoodsId(cancelled);
		agree.setState(Goods.CANCELLED);
		send(agree, CancelOrderReply.class, "/mobile/needCar/cancelOrder.do");
		long today = grab(goods(0));
		// 24 * 60 minutes puts this goods item one day ahead, so it fills the tomorrow panel.
		long tomorrow = grab(goods(24 * 60));

		Activity hall = hall();
		// Each count of 1 matches one order built above: three_num opens the to-evaluate list,
		// five_num the exception list, and ordercount the finished list; 100% follows from the one
		// score of 5.
		assertEquals("1", text(hall, R.id.three_num));
		assertEquals("1", text(hall, R.id.five_num));
		assertEquals("1", text(hall, R.id.ordercount));
		assertEquals("100%", text(hall, R.id.highpraise));
		// Today's panel shows its need-car time and the waiting state; tomorrow's panel also names
		// the shipper.
		assertEquals("用车时间：" + server.goods(today).needCarTime, text(hall, R.id.transport_time));
		assertEquals("待运输", text(hall, R.id.transit_tv));
		assertEquals("用车时间：" + server.goods(tomorrow).needCarTime, text(hall, R.id.day_transport_time));
		assertEquals("发货方：王经理", text(hall, R.id.day_company));
	}

	@Test
	public void pickedUpAndArrivedOrderShowsToEvaluateWithItsHistory() {
		logIn(PHONE, "123456");
		// The position sits at the delivery address, so arrival is accepted.
		LocationClient.setTestLocation(new BDLocation(END_LAT, END_LNG, "上海市"));
		long id = grab(goods(0));
		Activity hall = hall();
		// arrival_one picks up today's order; after confirming, the panel's state switches to in
		// transport.
		tap(hall, R.id.arrival_one);
		confirm();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("运输中", text(hall, R.id.transit_tv));
		later();
		// The arrival tap after confirming sets ARRIVED, hides the panel and raises the
		// to-evaluate count to 1.
		tap(hall, R.id.arrival);
		confirm();
		assertEquals(Goods.ARRIVED, server.goods(id).state);
		assertEquals(View.GONE, hall.findViewById(R.id.transit_layout).getVisibility());
		assertEquals("1", text(hall, R.id.three_num));

		// An arrived order is not yet finished or exceptional, so those lists are empty and only
		// the to-evaluate list has a row.
		assertTrue(emptyList(open(hall, R.id.five_ly, ExceptionActivity.class)));
		assertTrue(emptyList(open(hall, R.id.ordercount_ly, OverDoodsActivity.class)));
		Activity toEvaluate = open(hall, R.id.three_ly, EvaluateActivity.class);
		assertFalse(emptyList(toEvaluate));
		// The shipper card dialog shows the shipper's name, shop name and a trade count of 0.
		rowView(toEvaluate, R.id.person_ry).performClick();
		settle();
		List<String> card = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(card.toString(), card.containsAll(Arrays.asList("王经理", "顺达商贸", "成功交易0次")));
		// The row body opens CarDetailsActivity for the order.
		rowView(toEvaluate, R.id.item_ry).performClick();
		Activity details = follow(toEvaluate);
		assertTrue(details instanceof CarDetailsActivity);
		assertEquals(server.goods(id).goodsNo, text(details, R.id.order_num));
		assertEquals("已到货", text(details, R.id.goods_state));
		tap(details, R.id.state);
		Activity history = follow(details);
		assertTrue(history instanceof OrderStateActivity);
		assertEquals("已到货", text(history, R.id.state));
		List<String> shown = rows((ListView) history.findViewById(R.id.list_view));
		int published = shown.indexOf("货主发布货源");
		int grabbed = shown.indexOf("司机" + PHONE + "抢单成功");
		int picked = shown.indexOf("司机已取货");
		int arrived = shown.indexOf("司机确认到货");
		// History rows come newest first: arrival, pick-up, grab, then publishing; a missing step
		// gives -1 and fails the check.
		assertTrue(shown.toString(), 0 <= arrived && arrived < picked && picked < grabbed && grabbed < published);
	}

	@Test
	public void evaluatingAFinishedOrderStoresItAndShowsItAsGiven() {
		logIn(PHONE, "123456");
		long id = grab(goods(0));
		deliver(id);
		server.shipperEvaluates(id, 5);
		Activity hall = hall();
		Activity toEvaluate = open(hall, R.id.three_ly, EvaluateActivity.class);
		rowView(toEvaluate, R.id.affirm_but).performClick();
		Activity evaluation = follow(toEvaluate);
		assertTrue(evaluation instanceof EvaluationActivity);
		((RatingBar) evaluation.findViewById(R.id.room_ratingbar)).setRating(4);
		tap(evaluation, R.id.submit);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(evaluation.isFinishing());
		// The stored evaluation carries score 4 against the shipper, and the goods become
		// FINISHED.
		EvaluationManagementVo given = driversEvaluation(id);
		assertEquals(Integer.valueOf(4), given.getScore());
		assertEquals(Integer.valueOf(shipperId), given.getBeEvalId());
		assertEquals(Goods.FINISHED, server.goods(id).state);

		// Opened from the finished list, the evaluation is read-only: the rating shows 4, the bar
		// is disabled and submit is hidden.
		Activity finished = open(hall, R.id.ordercount_ly, OverDoodsActivity.class);
		rowView(finished, R.id.affirm_but).performClick();
		Activity again = follow(finished);
		assertEquals(4f, ((RatingBar) again.findViewById(R.id.room_ratingbar)).getRating(), 0f);
		assertFalse(again.findViewById(R.id.room_ratingbar).isEnabled());
		assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
		Activity praise = open(hall, R.id.highpraise_ly, EvaluateHistoryActivity.class);
		// The praise history row shows the same score and the stored creation time after its
		// label.
		assertEquals(4f, ((RatingBar) rowView(praise, R.id.room_ratingbar)).getRating(), 0f);
		assertEquals("评价时间：" + given.getCreateDatetimeStr(),
				((TextView) rowView(praise, R.id.reason_time)).getText().toString());
	}

	/** An evaluation whose goods name no shipper account lists with no shipper, and its shipper tap does nothing. */
	@Test
	public void anEvaluationWithoutShipperAccountStillLists() {
		logIn(PHONE, "123456");
		Activity praise = open(hall(), R.id.highpraise_ly, EvaluateHistoryActivity.class);
		// The adapter is built straight from one evaluation whose goods hold no shipper account,
		// so the row shows only the label prefix and its shipper tap starts nothing.
		MatGoodsVo goods = new MatGoodsVo();
		goods.setNeedCarTime("2026-12-20 08:00");
		EvaluationManagementVo given = new EvaluationManagementVo();
		given.setMatGoodsVo(goods);
		given.setScore(5);
		ListView list = (ListView) praise.findViewById(R.id.content_view);
		View row = new EvaluateHistoryAdapter(praise, Arrays.asList(given), praise).getView(0, null, list);
		assertEquals("发货方：", ((TextView) row.findViewById(R.id.company)).getText().toString());
		row.findViewById(R.id.person_ry).performClick();
		settle();
		assertNull(nextStarted(praise));
	}

	@Test
	public void collectingTheShipperOfAFinishedOrderAddsTheContact() {
		logIn(PHONE, "123456");
		long id = grab(goods(0));
		deliver(id);
		server.shipperEvaluates(id, 5);
		evaluate(id, 5);
		Activity finished = open(hall(), R.id.ordercount_ly, OverDoodsActivity.class);
		// The first collect stores one contact with the shipper's id, name and mobile, marked
		// collected.
		rowView(finished, R.id.collect).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		List<MebContactsVo> contacts = server.account(PHONE).contacts;
		assertEquals(1, contacts.size());
		assertEquals(Integer.valueOf(shipperId), contacts.get(0).getToMebAccId());
		assertEquals("王经理", contacts.get(0).getName());
		assertEquals(SHIPPER_PHONE, contacts.get(0).getMobile());
		assertEquals("1", contacts.get(0).getIsCollect());

		// A second collect only toasts that it is already collected; the contact count stays 1.
		rowView(finished, R.id.collect).performClick();
		settle();
		assertEquals("已经收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.account(PHONE).contacts.size());
	}

	/** Pick-up only within an hour of the time the car is needed; arrival only near the address. */
	@Test
	public void pickUpAndArrivalKeepToTheirTimeAndPlace() {
		logIn(PHONE, "123456");
		// The position is in Beijing, far from the delivery address.
		LocationClient.setTestLocation(new BDLocation(39.90, 116.40, "北京市"));
		long today = grab(goods(0));
		NeedCarRequest pickUp = new NeedCarRequest(11, token(), "", PHONE);
		pickUp.setGoodsId(today);
		// Today's order is picked up straight through the request, with no UI.
		send(pickUp, AddShipperAndPhotosReply.class, "/mobile/needCar/addShipperAndPhotos.do");
		long tomorrow = grab(goods(24 * 60));
		Activity hall = hall();
		// Tomorrow's pick-up is refused because it is a day from the need-car time.
		tap(hall, R.id.day_arrival_one);
		confirm();
		assertEquals("当前时间不能取货，请在用车时间前后1小时内取货！", ShadowToast.getTextOfLatestToast());
		assertEquals(Goods.TO_TRANSPORT, server.goods(tomorrow).state);
		later();
		// Today's arrival is refused because the position is not near the delivery address, so the
		// goods stay IN_TRANSPORT.
		tap(hall, R.id.arrival);
		confirm();
		assertEquals("还未到达收货地，不能确认到货", ShadowToast.getTextOfLatestToast());
		assertEquals(Goods.IN_TRANSPORT, server.goods(today).state);
	}

	/** The driver evaluates only after the shipper has; a low score needs a reason. */
	@Test
	public void evaluationWaitsForTheShipperAndALowScoreNeedsAReason() {
		logIn(PHONE, "123456");
		long id = grab(goods(0));
		deliver(id);
		// Before the shipper evaluates, the evaluation screen toasts a wait, hides submit and
		// shows a hint.
		Activity toEvaluate = open(hall(), R.id.three_ly, EvaluateActivity.class);
		rowView(toEvaluate, R.id.affirm_but).performClick();
		Activity early = follow(toEvaluate);
		assertEquals("您好，暂不能评价，请等待发货方评价。", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, early.findViewById(R.id.submit).getVisibility());
		assertEquals(View.VISIBLE, early.findViewById(R.id.hint_tv).getVisibility());

		server.shipperEvaluates(id, 5);
		rowView(toEvaluate, R.id.affirm_but).performClick();
		Activity evaluation = follow(toEvaluate);
		((RatingBar) evaluation.findViewById(R.id.room_ratingbar)).setRating(1);
		tap(evaluation, R.id.submit);
		assertTrue(driversEvaluation(id) == null);
		Dialog reasons = ShadowDialog.getLatestDialog();
		assertTrue(reasons.isShowing());
		later();
		// The third reason fills the reason field; the second submit then stores the reason's code
		// rather than its text, with score 1.
		reasons.findViewById(R.id.item_three).performClick();
		assertEquals("接货地址变化", text(evaluation, R.id.reason));
		later();
		tap(evaluation, R.id.submit);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("26", driversEvaluation(id).getBadEvalReason());
		assertEquals(Integer.valueOf(1), driversEvaluation(id).getScore());
	}

	/** The one current order, waiting for pick-up, keeps the driver's position being sent. */
	@Test
	public void theOnlyCurrentOrderKeepsThePositionSent() {
		logIn(PHONE, "123456");
		// One order for today, not yet picked up, is the only current order.
		grab(goods(0));
		hall();
		// Opening the hall sets the static flag on HomeActivity that keeps the driver's position
		// being sent.
		assertTrue(HomeActivity.isUpdateDriverLocation);
	}

	/** A shipper card whose reply comes after the driver left the list is not shown. */
	@Test
	public void aShipperCardArrivingAfterTheListWasLeftShowsNothing() {
		logIn(PHONE, "123456");
		deliver(grab(goods(0)));
		Activity toEvaluate = open(hall(), R.id.three_ly, EvaluateActivity.class);
		// The card is requested and the list closed before any settle, so the reply is handled
		// after the screen is finishing.
		rowView(toEvaluate, R.id.person_ry).performClick();
		tap(toEvaluate, R.id.back);
		assertTrue(toEvaluate.isFinishing());
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card == null || !card.isShowing());
	}

	// ---- Steps ----

	/** The main screen, its logistics hall tab tapped, and the tab's screen. */
	private Activity hall() {
		// Each call launches a new main screen and taps its logistics hall tab, which must then be
		// the current tab.
		LogisticsInfoActivity main = (LogisticsInfoActivity) launch(
				new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class));
		tap(main, R.id.logisticshall);
		Activity hall = currentTab(main);
		assertTrue(hall instanceof LogisticshallActivity);
		// Drains the intents started while loading, so follow and nextStarted see only the test's
		// own taps; the loop body is empty on purpose.
		while (nextStarted(hall) != null) {
			// what was started before this screen showed is not followed
		}
		return hall;
	}

	/** A moment later, taps a row of the hall and follows the list screen it opens. */
	private Activity open(Activity hall, int id, Class<? extends Activity> type) {
		// Taps the hall view, follows the started screen and checks its class; on failure the
		// message names the class found.
		later();
		tap(hall, id);
		Activity list = follow(hall);
		assertTrue(list.getClass().getSimpleName(), type.isInstance(list));
		return list;
	}

	/** Whether a list screen shows its empty view instead of rows. */
	private static boolean emptyList(Activity list) {
		// True when the list screen's empty view is visible, whatever rows its adapter holds.
		return list.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE;
	}

	/** The view of that id in the first row of a list screen. */
	private static View rowView(Activity list, int id) {
		// findViewById on the ListView returns the first shown row that holds the id, so this is
		// the first row's view.
		ListView rows = (ListView) list.findViewById(R.id.content_view);
		View view = rows.findViewById(id);
		assertNotNull("no row in " + list.getClass().getSimpleName(), view);
		return view;
	}

	/** The texts of every row of a list, scrolled through from the top. */
	private static List<String> rows(ListView list) {
		// Every adapter position is built fresh with a null convertView, and all shown texts of
		// each row are added in order, so one row can add several texts.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	// ---- The shipper's goods, and the driver's steps on the server paths the app uses ----

	/** Goods of the seeded shipper, the car needed the given minutes from now. */
	private long goods(int minutesFromNow) {
		// The need-car time is now plus minutesFromNow * 60000 ms; 24 * 60 gives 86,400,000 ms,
		// the same minute tomorrow.
		Goods g = new Goods();
		g.shipperId = shipperId;
		g.needCarTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
		g.startAreaName = "江苏省苏州市";
		g.startAddress = "工业园区星湖街1号";
		g.endAreaName = "上海市";
		g.endAddress = "浦东新区世纪大道100号";
		// Only the delivery coordinates are set, at END_LAT and END_LNG.
		g.endLat = END_LAT;
		g.endLng = END_LNG;
		g.receiptPhone = "13700000001";
		return server.addGoods(g);
	}

	private long grab(long goodsId) {
		// Grabs as PHONE with the stored login token; send fails the test unless the reply
		// succeeds.
		AddRobRequest rob = new AddRobRequest(11, token(), "", PHONE);
		rob.setGoodsId(goodsId);
		send(rob, AddRobReply.class, "/mobile/needCar/addRob.do");
		return goodsId;
	}

	/** Pick-up and arrival confirmed at the delivery address. */
	private void deliver(long goodsId) {
		// Pick-up goes first, then arrival is reported at END_LAT and END_LNG as text.
		NeedCarRequest pickUp = new NeedCarRequest(11, token(), "", PHONE);
		pickUp.setGoodsId(goodsId);
		send(pickUp, AddShipperAndPhotosReply.class, "/mobile/needCar/addShipperAndPhotos.do");
		UpdateArrivalGoodsConfirmRequest arrival = new UpdateArrivalGoodsConfirmRequest(11, token(), "", PHONE);
		arrival.setGoodsId(goodsId);
		arrival.setNowLat(String.valueOf(END_LAT));
		arrival.setNowLng(String.valueOf(END_LNG));
		send(arrival, EvaluationManagementOneInfoReply.class, "/mobile/needCar/upArrivalGoodsConfirm.do");
	}

	private void evaluate(long goodsId, int score) {
		// The driver's evaluation of the order, sent through the app's add-evaluation path.
		EvaluationManagementVo vo = new EvaluationManagementVo();
		vo.setOrderId(goodsId);
		vo.setScore(score);
		EvaluationManagementAddRequest add = new EvaluationManagementAddRequest(13, token(), "", PHONE);
		add.setEvalManaVo(vo);
		send(add, EvaluationManagementAddReply.class, "/mobile/evalMana/addEval.do");
	}

	private EvaluationManagementVo driversEvaluation(long goodsId) {
		// Scans every server evaluation for one by this driver on this order; returns null when
		// none is stored.
		int me = server.account(PHONE).id;
		for (EvaluationManagementVo e : server.evaluations()) {
			if (e.getEvalId() == me && e.getOrderId() == goodsId) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The login token stored for the logged-in account, sent with every request here.
	 */
	private static String token() {
		return UniversalUtil.getInstance().getLoginToken(RuntimeEnvironment.getApplication());
	}

	private static <T extends AbstractReply> T send(AbstractRequest request, Class<T> type, String path) {
		// The failure message carries the path and the reply's return code, or null when no reply
		// came.
		T reply = HttpClientUtil.getReplyFromService(request, type, path, RuntimeEnvironment.getApplication());
		assertTrue(path + " " + (reply == null ? null : reply.getReturnCode()), reply != null && reply.checkSuccess());
		return reply;
	}
}
