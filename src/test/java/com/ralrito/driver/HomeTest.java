/*
 * Robolectric tests drive the driver app's home tab and the screens it opens, against a test
 * server that gets one shipper before each test. Each test adds goods to that server, logs drivers
 * in, may fix the Baidu test location, then launches the main screen, taps views and checks
 * screens, toasts, dialogs and server state. The helpers near the end cover the UI steps (home,
 * open, takeOrders, pickCity, swipeLeft, row) and the server steps (goods, grab, pushGoods). The
 * @After method clears the test location, so a position fixed by one test is gone before the next
 * one.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.client.business.match.goods.reply.AddRobReply;
import com.ralrito.client.business.match.goods.request.AddRobRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.home.activity.AdvertisingActivity;
import com.ralrito.driver.home.activity.DistributionActivity;
import com.ralrito.driver.home.activity.HomeActivity;
import com.ralrito.driver.home.activity.MessageActivity;
import com.ralrito.driver.home.activity.MessageDetails;
import com.ralrito.driver.home.activity.OrderActivity;
import com.ralrito.driver.home.activity.PushGoodsActivity;
import com.ralrito.driver.home.activity.ViolationQueryActivity;
import com.ralrito.driver.my.activity.LineManagerAuthentication;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.MessageDB;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.ShufflingGallery;
import com.ralrito.driver.view.WheelView;
import com.ralrito.driver.view.wheel.ObjectWheelAdapter;
import com.ralrito.server.Goods;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** J12-J17, J20, J21: the home tab (HomeActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	/**
	 * Two driver accounts race for the same goods; OTHER_DRIVER is the one that always loses the
	 * grab.
	 */
	private static final String DRIVER = "13800000012";
	private static final String OTHER_DRIVER = "13800000013";
	/**
	 * Every logIn here uses this password, including the one inside certifiedLogIn.
	 */
	private static final String PASSWORD = "123456";

	/** Loading places and delivery addresses of the goods */
	private static final double BEIJING_LAT = 39.90, BEIJING_LNG = 116.40;
	/**
	 * goods() takes the delivery coordinates from these pairs: an end area starting with 北京 gets
	 * Beijing's, and every other end area, such as 广州市, gets Shanghai's.
	 */
	private static final double SHANGHAI_LAT = 31.23, SHANGHAI_LNG = 121.47;

	/**
	 * Set by seedShipper before each test; goods() stamps it on every goods item, so all goods
	 * belong to this one shipper.
	 */
	private int shipperId;

	/**
	 * Runs before each test, so each test starts with exactly this shipper on the server.
	 */
	@Before
	public void seedShipper() {
		MebAccVo acc = new MebAccVo();
		acc.setAccount("13900000012");
		MebConsignerVo shipper = new MebConsignerVo();
		shipper.setMebAcc(acc);
		shipper.setName("李经理");
		shipper.setShopName("京沪商贸");
		shipperId = server.addShipper(shipper);
	}

	/**
	 * Tests that fix a position through LocationClient.setTestLocation rely on this reset, or the
	 * next test would start with that position.
	 */
	@After
	public void clearLocation() {
		LocationClient.setTestLocation(null);
	}

	// ---- J12 ----

	@Test
	public void tappingTheCarouselOpensItsPage() {
		// The carousel item goes to the server before home() launches, so the gallery's adapter
		// holds exactly this one item.
		InformationVo item = new InformationVo();
		item.setTitle("新春运费优惠");
		item.setImg_url("http://203.0.113.10/nfs/carousel/1.png");
		item.setUrl("http://203.0.113.10/activity/spring.html");
		server.addCarousel(item);
		Activity home = home();
		ShufflingGallery gallery = (ShufflingGallery) home.findViewById(R.id.gallery);
		assertEquals(1, gallery.getAdapter().getCount());
		// Clicking position 0 must start AdvertisingActivity, which shows the item's title and
		// loads the item's url in its web view.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		Activity page = follow(home);
		assertTrue(page instanceof AdvertisingActivity);
		assertEquals("新春运费优惠", text(page, R.id.titletv));
		assertEquals(item.getUrl(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	// ---- J13 ----

	@Test
	public void grabbingInTakeOrdersGivesTheGoodsToTheFirstDriverOnly() {
		// The driver's position is set 0.01 degrees of latitude north of the loading place, so the
		// goods are near enough to be listed.
		long id = goods("北京市东城区", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市浦东新区", "世纪大道100号", day(1));
		LocationClient.setTestLocation(new BDLocation(BEIJING_LAT + 0.01, BEIJING_LNG, "北京市"));
		// OTHER_DRIVER opens the order screen first, so its list still shows the goods after
		// DRIVER has taken them.
		certifiedLogIn(OTHER_DRIVER);
		Activity late = takeOrders();
		certifiedLogIn(DRIVER);
		Activity first = takeOrders();
		View row = row((ListView) first.findViewById(R.id.listview), 0);
		assertTrue(visibleTexts(row).contains("北京市东城区长安街1号"));
		// By now the server holds DRIVER's longitude as text; 116.40 comes back as "116.4" because
		// the double prints without its trailing zero.
		assertEquals("116.4", server.account(DRIVER).driver.getBdLng());

		// DRIVER grabs first: the success dialog shows, the goods take DRIVER's id and move to
		// TO_TRANSPORT.
		row.findViewById(R.id.order).performClick();
		settle();
		assertEquals("抢单成功", dialogTitle());
		assertEquals(Integer.valueOf(server.account(DRIVER).id), server.goods(id).driverId);
		assertEquals(Goods.TO_TRANSPORT, server.goods(id).state);

		// The login switches back to OTHER_DRIVER so the grab from the stale screen goes out under
		// that account; the server refuses it, a dialog message reports it, and the goods keep
		// DRIVER's id.
		logIn(OTHER_DRIVER, PASSWORD);
		row((ListView) late.findViewById(R.id.listview), 0).findViewById(R.id.order).performClick();
		settle();
		assertEquals("您好，该订单已被抢，继续加油。", dialogMessage());
		assertEquals(Integer.valueOf(server.account(DRIVER).id), server.goods(id).driverId);
	}

	/** Goods pushed to a driver who is taking orders go to the top of the list. */
	@Test
	public void goodsPushedWhileTakingOrdersShowOnTop() {
		// With a position at the loading place the order screen starts with its empty view
		// showing.
		LocationClient.setTestLocation(new BDLocation(BEIJING_LAT, BEIJING_LNG, "北京市"));
		certifiedLogIn(DRIVER);
		Activity orders = takeOrders();
		assertEquals(View.VISIBLE, orders.findViewById(R.id.emptyView).getVisibility());
		long id = goods("北京市东城区", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市浦东新区", "世纪大道100号", day(1));
		// A push of type 1 arriving while the screen is open makes the list visible with the
		// pushed goods as its first row.
		pushGoods(id);
		ListView list = (ListView) orders.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(visibleTexts(row(list, 0)).contains("北京市东城区长安街1号"));
	}

	/** Without a position yet the driver grabs pushed goods, and going on after the grab keeps the screen. */
	@Test
	public void goingOnAfterAGrabBeforeAnyPositionKeepsTakingOrders() {
		// No test location is set, so opening the order screen shows the retry toast.
		certifiedLogIn(DRIVER);
		Activity orders = takeOrders();
		assertEquals("未获取到当前位置，请重试", ShadowToast.getTextOfLatestToast());
		long id = goods("北京市东城区", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市浦东新区", "世纪大道100号", day(1));
		pushGoods(id);
		row((ListView) orders.findViewById(R.id.listview), 0).findViewById(R.id.order).performClick();
		settle();
		assertEquals("抢单成功", dialogTitle());
		// confirm() answers the success dialog with going on; the order screen stays open and the
		// server keeps DRIVER as the goods' driver.
		confirm();
		assertEquals(Integer.valueOf(server.account(DRIVER).id), server.goods(id).driverId);
	}

	// ---- J14 ----

	@Test
	public void grabbingAPushedGoodsItemGivesItToTheFirstDriverOnly() {
		long id = goods("北京市东城区", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市浦东新区", "世纪大道100号", day(1));
		certifiedLogIn(OTHER_DRIVER);
		// OTHER_DRIVER opens the pushed-goods screen first, so its list goes stale once DRIVER
		// grabs the goods.
		Activity late = open(home(), R.id.pushgoods);
		assertTrue(late instanceof PushGoodsActivity);
		certifiedLogIn(DRIVER);
		Activity first = open(home(), R.id.pushgoods);
		ListView list = (ListView) first.findViewById(R.id.content_view);
		// Footer views are subtracted so only goods rows are counted.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		// The remark joins start area and address, an arrow, end area and address, then the
		// need-car time from day(1).
		assertEquals("北京市东城区长安街1号 → 上海市浦东新区世纪大道100号，用车时间：" + day(1),
				((TextView) row(list, 0).findViewById(R.id.goodsRemark)).getText().toString());

		row(list, 0).findViewById(R.id.order).performClick();
		settle();
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		// After a successful grab the row's order button shows the hasbeenrobbed string.
		assertEquals(first.getString(R.string.hasbeenrobbed), ((TextView) row(list, 0).findViewById(R.id.order)).getText().toString());
		assertEquals(Integer.valueOf(server.account(DRIVER).id), server.goods(id).driverId);

		// The stale grab goes out as OTHER_DRIVER; it gets a refusal toast and the goods keep
		// DRIVER's id.
		logIn(OTHER_DRIVER, PASSWORD);
		row((ListView) late.findViewById(R.id.content_view), 0).findViewById(R.id.order).performClick();
		settle();
		assertEquals("该订单已被抢", ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(server.account(DRIVER).id), server.goods(id).driverId);
	}

	// ---- J15 ----

	@Test
	public void findingGoodsByRouteListsTheMatchingGoodsOnly() {
		// Only the first goods runs 北京市 to 上海市; the second shares its start and the third is the
		// reverse route, so the search must match both ends to leave one row.
		goods("北京市", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市", "世纪大道100号", day(1), "100000", "200000");
		goods("北京市", "长安街2号", BEIJING_LAT, BEIJING_LNG, "广州市", "天河路1号", day(1), "100000", "510000");
		goods("上海市", "世纪大道1号", SHANGHAI_LAT, SHANGHAI_LNG, "北京市", "长安街9号", day(1), "200000", "100000");
		Activity search = open(home(), R.id.source_lookup_layout);
		assertTrue(search instanceof DistributionActivity);
		// Before any city is picked all three goods are listed.
		assertEquals(3, rows(search).size());

		pickCity(search, R.id.startpointtext, "北京市");
		pickCity(search, R.id.endpointtext, "上海市");
		assertEquals("北京市", text(search, R.id.startpointtext));
		List<String> found = rows(search);
		assertEquals(found.toString(), 1, found.size());
		// A listed route reads start area, arrow, end area.
		assertEquals("北京市 → 上海市", found.get(0));
	}

	// ---- J16 ----

	@Test
	public void pickUpThenArrivalMovesTheOrderOn() {
		// now() as the need-car time keeps pick-up inside the one-hour window around it.
		long id = goods("北京市东城区", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市浦东新区", "世纪大道100号", now());
		logIn(DRIVER, PASSWORD);
		grab(id);
		// The position is set at the Shanghai delivery address, so arrival can be confirmed.
		LocationClient.setTestLocation(new BDLocation(SHANGHAI_LAT, SHANGHAI_LNG, "上海市"));
		Activity home = home();
		// The home tab shows the grabbed order's panel, and its button offers pick-up first.
		assertEquals(View.VISIBLE, home.findViewById(R.id.orderdetaillayout).getVisibility());
		assertEquals("已取货", text(home, R.id.arrival));

		// The first tap picks the goods up: the server moves them to IN_TRANSPORT and the button
		// switches to arrival.
		tap(home, R.id.arrival);
		assertEquals(Goods.IN_TRANSPORT, server.goods(id).state);
		assertEquals("已到货", text(home, R.id.arrival));

		later();
		// The second tap needs confirm(); the goods then reach ARRIVED and the order panel is
		// hidden.
		tap(home, R.id.arrival);
		confirm();
		assertEquals(Goods.ARRIVED, server.goods(id).state);
		assertEquals(View.GONE, home.findViewById(R.id.orderdetaillayout).getVisibility());
	}

	// ---- J17 ----

	@Test
	public void aStoredMessageShowsAndASwipeDeletesIt() {
		logIn(DRIVER, PASSWORD);
		UMessage msg = new UMessage();
		// A custom payload of type 12 is a system message; it is stored for the logged-in driver
		// under type "12" in msg_sys_table, which the end of the test checks.
		msg.custom = "{\"type\":12,\"context\":\"系统将于今晚维护\",\"pushTime\":\"2026-12-12 20:00\"}";
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg);
		Activity messages = open(home(), R.id.msg);
		assertTrue(messages instanceof MessageActivity);
		// The sys_rly entry on the messages screen opens MessageDetails with the stored message as
		// its first row.
		Activity details = open(messages, R.id.sys_rly);
		assertTrue(details instanceof MessageDetails);
		ListView list = (ListView) details.findViewById(R.id.messagelist);
		assertTrue(visibleTexts(row(list, 0)).contains("系统将于今晚维护"));

		// A left swipe reveals the row's second child, its menu; the menu's first child deletes
		// the message.
		swipeLeft(list, 0);
		ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(0).performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
		// Deletion is checked in the database as well as the list: selecting by table, driver and
		// type finds nothing.
		MessageDB stored = new MessageDB(details);
		assertTrue(stored.select("msg_sys_table", DRIVER, "12").isEmpty());
		stored.close();
	}

	// ---- J20 ----

	@Test
	public void violationQueryOpensItsOwnScreen() {
		Activity query = open(home(), R.id.violationquery);
		assertTrue(query instanceof ViolationQueryActivity);
		assertTrue(visibleTexts(query.getWindow().getDecorView()).contains("违章查询"));
	}

	// ---- J21 ----

	@Test
	public void customerServiceDialsTheServiceLine() {
		Activity home = home();
		tap(home, R.id.customer_service_ly);
		// The customer service tap starts an ACTION_CALL intent whose data is tel: followed by
		// Constant.CUSTOMERSERVICEPHONE.
		Intent call = nextStarted(home);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + Constant.CUSTOMERSERVICEPHONE, call.getDataString());
	}

	// ---- The rules the jobs rest on ----

	/** An uncertified driver is sent to certification; a driver with jobs today and tomorrow takes no more. */
	@Test
	public void takingOrdersNeedsACertifiedDriverWithRoomForAJob() {
		// The driver logs in without a check flag, so start order opens LineManagerAuthentication.
		logIn(DRIVER, PASSWORD);
		Activity home = home();
		tap(home, R.id.startorder);
		assertEquals(LineManagerAuthentication.class.getName(), nextStarted(home).getComponent().getClassName());

		// Once certified, one order for today (day(0)) and one for tomorrow (day(1)) fill both
		// days, so start order starts nothing and shows the full dialog.
		server.setCheckFlag(DRIVER, "1");
		grab(goods("北京市", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市", "世纪大道100号", day(0)));
		grab(goods("北京市", "长安街2号", BEIJING_LAT, BEIJING_LNG, "上海市", "世纪大道200号", day(1)));
		// home() is launched again so the new state is read.
		home = home();
		tap(home, R.id.startorder);
		assertNull(nextStarted(home));
		assertEquals("您今天、明天待运输订单已满，暂不能抢单。", dialogMessage());
	}

	/** Pick-up only within an hour of the time the car is needed; arrival only near the address. */
	@Test
	public void pickUpAndArrivalKeepToTheirTimeAndPlace() {
		// day(1) is tomorrow at 10:00, always more than an hour from now, so pick-up is refused
		// and the goods stay TO_TRANSPORT.
		long later = goods("北京市", "长安街1号", BEIJING_LAT, BEIJING_LNG, "上海市", "世纪大道100号", day(1));
		logIn(DRIVER, PASSWORD);
		grab(later);
		LocationClient.setTestLocation(new BDLocation(BEIJING_LAT, BEIJING_LNG, "北京市"));
		Activity home = home();
		tap(home, R.id.arrival);
		assertEquals("当前时间不能取货，请在用车时间前后1小时内取货！", ShadowToast.getTextOfLatestToast());
		assertEquals(Goods.TO_TRANSPORT, server.goods(later).state);

		// This goods item needs the car now, so its pick-up succeeds; the position stays at
		// Beijing, far from the Shanghai delivery address, so arrival is refused and the goods
		// stay IN_TRANSPORT.
		long soon = grab(goods("北京市", "长安街2号", BEIJING_LAT, BEIJING_LNG, "上海市", "世纪大道200号", now()));
		home = home();
		tap(home, R.id.arrival);
		assertEquals(Goods.IN_TRANSPORT, server.goods(soon).state);
		later();
		tap(home, R.id.arrival);
		confirm();
		assertEquals("还未到达收货地，不能确认到货", ShadowToast.getTextOfLatestToast());
		assertEquals(Goods.IN_TRANSPORT, server.goods(soon).state);
	}

	// ---- Steps ----

	/** The server pushes the goods of 北京市东城区长安街1号 to the driver (push type 1). */
	private void pushGoods(long id) {
		// The payload always names the Beijing start area and address, whatever the goods item
		// holds; only goodsId and goodsNo come from the goods.
		UMessage msg = new UMessage();
		msg.custom = "{\"type\":1,\"goodVo\":{\"goodsId\":" + id + ",\"goodsNo\":\"" + server.goods(id).goodsNo
				+ "\",\"startAreaName\":\"北京市东城区\",\"startAddressDetail\":\"长安街1号\"}}";
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg);
		// settle() runs the work the push queued, so the screen is updated before the caller
		// checks it.
		settle();
	}

	/** The main screen and its home tab, as the user sees it after start. */
	private Activity home() {
		// Each call launches a new main screen, which must show HomeActivity as its current tab.
		LogisticsInfoActivity main = (LogisticsInfoActivity) launch(
				new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class));
		Activity home = currentTab(main);
		assertTrue(home instanceof HomeActivity);
		// Drains the intents started while the screen loaded, so a later follow or nextStarted
		// sees only what the test's own taps start; the loop body is empty on purpose.
		while (nextStarted(home) != null) {
			// what was started before this screen showed is not followed
		}
		return home;
	}

	/** A tap on a screen's view and the screen it opens. */
	private static Activity open(Activity from, int id) {
		// Taps the view, then follows the activity that the tap started.
		tap(from, id);
		return follow(from);
	}

	/** The driver logs in; the company has certified the driver (the next start reads that). */
	private void certifiedLogIn(String phone) {
		// The check flag is set after login; as the comment above says, the next start reads it,
		// so call this before home().
		logIn(phone, PASSWORD);
		server.setCheckFlag(phone, "1");
	}

	/** "Start taking orders" on the home tab. */
	private Activity takeOrders() {
		// Opens start order from a new home tab and requires OrderActivity.
		Activity orders = open(home(), R.id.startorder);
		assertTrue(orders instanceof OrderActivity);
		return orders;
	}

	/** Picks a city in the start or end dialog of the route search. */
	private static void pickCity(Activity search, int field, String city) {
		// Walks the provinces in order, setting each one current so the city wheel's adapter
		// reloads, and scans that adapter for an exact match with the city's text.
		later();
		tap(search, field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView provinces = (WheelView) dialog.findViewById(R.id.province);
		WheelView cities = (WheelView) dialog.findViewById(R.id.city);
		for (int p = 0; p < provinces.getViewAdapter().getItemsCount(); p++) {
			provinces.setCurrentItem(p);
			ObjectWheelAdapter<?> names = (ObjectWheelAdapter<?>) cities.getViewAdapter();
			for (int c = 0; c < names.getItemsCount(); c++) {
				if (city.equals(names.getItemText(c).toString())) {
					// On the first match the city is set, finish is clicked and pending work runs;
					// if no province holds the city the method throws.
					cities.setCurrentItem(c);
					later();
					dialog.findViewById(R.id.finish).performClick();
					settle();
					return;
				}
			}
		}
		throw new AssertionError("no city " + city);
	}

	/** The routes the route search lists. */
	private static List<String> rows(Activity search) {
		List<String> routes = new ArrayList<String>();
		ListView list = (ListView) search.findViewById(R.id.content_view);
		// An empty list is returned when the list has no adapter yet or its empty view is showing.
		if (list.getAdapter() == null || search.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE) {
			return routes;
		}
		// Footer views are left out, so only goods rows are read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView builds each row fresh, so rows below the shown ones are read too.
			View row = list.getAdapter().getView(i, null, list); // as it shows when scrolled to
			routes.add(((TextView) row.findViewById(R.id.location)).getText().toString());
		}
		return routes;
	}

	/** The shown row of a list. */
	private static View row(ListView list, int position) {
		// Only shown rows exist as children, so the index is the position minus the first visible
		// position; for example, position 2 with position 1 first shown is child 1.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("no row " + position, row != null);
		return row;
	}

	/** A finger swipes a list row to the left. */
	private static void swipeLeft(ListView list, int position) {
		// The swipe runs along the row's middle from 80% to 20% of the list's width; for a width
		// of 1000 that is 800, then 500, then 200, with events 10 ms apart: down, two moves, up.
		View row = row(list, position);
		float y = row.getTop() + row.getHeight() / 2f;
		float from = list.getWidth() * 0.8f;
		float to = list.getWidth() * 0.2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
		settle();
	}

	/**
	 * Reads the title view of the latest dialog; it throws if no dialog was shown.
	 */
	private static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Reads the message view of the latest dialog.
	 */
	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	// ---- The shipper's goods and the driver's grab on the server path the app uses ----

	private long goods(String startArea, String startAddress, double startLat, double startLng, String endArea,
			String endAddress, String needCarTime) {
		// Null zip codes leave the goods with no province or city codes.
		return goods(startArea, startAddress, startLat, startLng, endArea, endAddress, needCarTime, null, null);
	}

	/** Goods of the seeded shipper; the route's province and city zip codes when given. */
	private long goods(String startArea, String startAddress, double startLat, double startLng, String endArea,
			String endAddress, String needCarTime, String startZip, String endZip) {
		Goods g = new Goods();
		g.shipperId = shipperId;
		g.needCarTime = needCarTime;
		g.startAreaName = startArea;
		g.startAddress = startAddress;
		g.startLat = startLat;
		g.startLng = startLng;
		g.endAreaName = endArea;
		g.endAddress = endAddress;
		// The end coordinates come from the end area's name, as described at SHANGHAI_LAT.
		boolean toBeijing = endArea.startsWith("北京");
		g.endLat = toBeijing ? BEIJING_LAT : SHANGHAI_LAT;
		g.endLng = toBeijing ? BEIJING_LNG : SHANGHAI_LNG;
		// One zip code fills both province and city of each end.
		g.startProvince = startZip;
		g.startCity = startZip;
		g.endProvince = endZip;
		g.endCity = endZip;
		g.goodsWeight = "10";
		g.receiptPhone = "13700000012";
		return server.addGoods(g);
	}

	/**
	 * Grabs as DRIVER whoever is logged in, using the stored login token, through the path the app
	 * uses, and fails the test unless the reply succeeds.
	 */
	private long grab(long goodsId) {
		AddRobRequest rob = new AddRobRequest(11,
				UniversalUtil.getInstance().getLoginToken(RuntimeEnvironment.getApplication()), "", DRIVER);
		rob.setGoodsId(goodsId);
		AddRobReply reply = HttpClientUtil.getReplyFromService(rob, AddRobReply.class, "/mobile/needCar/addRob.do",
				RuntimeEnvironment.getApplication());
		assertTrue(reply != null && reply.checkSuccess());
		return goodsId;
	}

	/** "yyyy-MM-dd 10:00" of today plus the given days */
	private static String day(int plusDays) {
		// The offset is counted in milliseconds with a long factor, so plusDays * 86400000L cannot
		// overflow an int; day(0) is today at 10:00 and day(1) is the same wall time one day on.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L))
				+ " 10:00";
	}

	private static String now() {
		// The current minute, formatted like needCarTime.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
