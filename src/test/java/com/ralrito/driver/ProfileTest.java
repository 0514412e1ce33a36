/*
 * Robolectric tests that walk a logged-in driver through the screens behind the profile tab:
 * avatar upload, points log, addresses, contacts, garage, loading lists, events, transport types,
 * routes, input checks, the shop page and screen turns. Each test seeds data on `server`, drives
 * the UI with taps, typed text and delivered results, then checks both the rows on screen and what
 * `server` holds for the account. `profileTab()` logs in and stores the main screen in `main`, so
 * tests that later call `currentTab(main)` must call it first. The helpers at the bottom follow
 * started screens, hand child results back, flatten list adapters into their visible texts, and
 * seed goods, addresses and contacts through the same HTTP request path the app uses.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.WrapperListAdapter;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralrito.client.business.appmanage.vo.PromotionVo;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.client.business.match.goods.reply.AddRobReply;
import com.ralrito.client.business.match.goods.request.AddRobRequest;
import com.ralrito.client.business.meb.contacts.reply.MebContactsAddReply;
import com.ralrito.client.business.meb.contacts.request.MebContactsAddRequest;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;
import com.ralrito.client.business.meb.mebaddress.reply.AddMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.request.AddMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.adapter.MyGarageAdapter;
import com.ralrito.driver.home.activity.AddressActivity;
import com.ralrito.driver.my.activity.AddLineActivity;
import com.ralrito.driver.my.activity.AddTruckGoodsActivity;
import com.ralrito.driver.my.activity.AddVehicleActivity;
import com.ralrito.driver.my.activity.CommonlyUsedAddress;
import com.ralrito.driver.my.activity.ContactActivity;
import com.ralrito.driver.my.activity.CreateNewAddressActivity;
import com.ralrito.driver.my.activity.EventActivity;
import com.ralrito.driver.my.activity.MyGarageActivity;
import com.ralrito.driver.my.activity.MyPointsActivity;
import com.ralrito.driver.my.activity.MyProfileActivity;
import com.ralrito.driver.my.activity.MyRouteActivity;
import com.ralrito.driver.my.activity.RegulationActivity;
import com.ralrito.driver.my.activity.TruckGoodsActivity;
import com.ralrito.driver.my.activity.TruckGoodsListActivity;
import com.ralrito.driver.my.activity.setting.NewDetailsActivity;
import com.ralrito.driver.my.activity.setting.ShippingActivity;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.WheelView;
import com.ralrito.server.Account;
import com.ralrito.server.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J25-J32: the driver's own screens, reached from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

	/**
	 * Every test logs in with this account and later reads its server-side state with
	 * `server.account(PHONE)`.
	 */
	private static final String PHONE = "13800000025";
	private static final String PASSWORD = "123456";

	@Test
	public void aNewAvatarIsUploadedAndShown() throws Exception {
		// The avatar flow starts from the profile tab, so `main` is set here and reused further
		// down.
		Activity profile = profileTab();
		Activity mine = open(profile, R.id.myinfolayout);
		assertTrue(mine instanceof MyProfileActivity);
		tap(mine, R.id.hadportrait);
		// Tapping the portrait opens a popup menu, so the latest popup window is that menu.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// the gallery hands back the picture the driver picks, the crop writes its cut to the path it is given
		byte[] picture = png();
		// The pick result carries a file URI, so the picture must exist on disk where the app can
		// open it.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Files.write(picked.toPath(), picture);
		// The pick intent is the first screen started after the menu click, and the crop intent
		// follows only once the pick result is delivered.
		Intent pick = nextStarted(mine);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = nextStarted(mine);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file in the `output` extra. The test writes the same
		// bytes there, which is what lets the upload be compared byte for byte below.
		Uri output = crop.getParcelableExtra("output");
		Files.write(new File(output.getPath()).toPath(), picture);
		shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// the upload runs on a thread of its own
		assertTrue(until(() -> mine.isFinishing()));
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		MebDriverVo held = server.account(PHONE).driver;
		// The stored head picture path and name are appended to the file server's base address,
		// which gives the URL the image loader reads.
		String url = "http://203.0.113.1/nfs" + held.getHeadPicPath() + held.getHeadPicName();
		assertArrayEquals(picture, fetch(url));
		// back on the profile tab the header shows the uploaded picture
		Activity again = currentTab(main);
		ImageView avatar = (ImageView) again.findViewById(R.id.hadportrait);
		// The header is loaded asynchronously and shown through the rounded displayer, so the test
		// polls until that drawable type appears.
		assertTrue(until(() -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
	}

	@Test
	public void thePointsLogLists() {
		Activity profile = profileTab();
		// Points are seeded before the screens open, so the log loads them on its first read.
		server.addPoints(PHONE, 20, "每日签到");
		server.addPoints(PHONE, 5, "完成订单");
		Activity mine = open(profile, R.id.myinfolayout);
		Activity points = open(mine, R.id.my_points);
		assertTrue(points instanceof MyPointsActivity);
		List<String> rows = rows((ListView) points.findViewById(R.id.content_view));
		// Each log row yields three visible texts, so two entries give six. The later entry (5
		// points) comes first: its amount and reason are texts 0 and 1, and the earlier entry's
		// are texts 3 and 4.
		assertEquals(6, rows.size());
		assertEquals("[5, 完成订单]", rows.subList(0, 2).toString());
		assertEquals("[20, 每日签到]", rows.subList(3, 5).toString());
		assertTrue(open(points, R.id.regulation) instanceof RegulationActivity);
	}

	@Test
	public void anAddressAddedShowsInItsListAndCanBeRemoved() throws Exception {
		// The province and district wheels take their names from these code tables, so they are
		// loaded before the form opens.
		server.loadCodeTables(new File("src/main/assets"));
		Activity profile = profileTab();
		Activity addresses = open(profile, R.id.commonlyusedaddresslayout);
		assertTrue(addresses instanceof CommonlyUsedAddress);
		tap(addresses, R.id.createnewaddress);
		Intent create = nextStarted(addresses);
		Activity form = launch(create);
		assertTrue(form instanceof CreateNewAddressActivity);
		((WheelView) form.findViewById(R.id.province)).setCurrentItem(1);
		((WheelView) form.findViewById(R.id.district)).setCurrentItem(1);
		type(form, R.id.detaillocation, "南京东路1号");
		tap(form, R.id.makesure);
		// The form has to finish itself, and its result is then delivered to the list screen,
		// which reloads.
		handBack(addresses, create, form);
		List<String> shown = rows((ListView) addresses.findViewById(R.id.addresslist));
		assertTrue(shown.toString(), shown.contains("南京东路1号"));
		// Wheel index 1 is expected to resolve to the province name checked here, and that name
		// leads the row's first text.
		assertTrue(shown.toString(), shown.get(0).startsWith("上海市"));

		// the address picker lists it and removes it
		Activity picker = launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("type", "0"));
		ListView list = (ListView) picker.findViewById(R.id.addresslist);
		assertEquals("[" + shown.get(0) + ", 南京东路1号]", rows(list).toString());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		// The swipe menu is the last child of the row, and its first child is the delete button.
		ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
		menu.getChildAt(0).performClick();
		// The delete reply arrives asynchronously. Only after it is settled does the server list
		// empty out and the empty layout show.
		settle();
		assertTrue(server.account(PHONE).addresses.isEmpty());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.emptylayout).getVisibility());
	}

	/** Two rows swiped away before the first delete is answered: the two go, on the screen as on the server. */
	@Test
	public void twoAddressesDeletedInQuickSuccessionAreTheOnesRemoved() {
		logIn(PHONE, PASSWORD);
		// The four addresses are saved through the app's request path, so the picker reads them
		// from the server in this order.
		for (String street : new String[] { "一号路", "二号路", "三号路", "四号路" }) {
			address(street);
		}
		Activity picker = launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("type", "0"));
		ListView list = (ListView) picker.findViewById(R.id.addresslist);
		// Both clicks happen before anything settles, so two deletes are in flight at once.
		// Positions 0 and 2 refer to the list as first shown, which removes 一号路 and 三号路 and leaves
		// the two checked below.
		for (int position : new int[] { 0, 2 }) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
			((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
		}
		// Both delete replies are processed only here, after both requests were sent.
		settle();
		assertEquals("[二号路, 四号路]", rows(list).toString());
		List<String> kept = new ArrayList<String>();
		for (MebAddressVo a : server.account(PHONE).addresses) {
			kept.add(a.getAddressDesc());
		}
		// The server must match the screen, so deleting by shifted positions would show up as a
		// mismatch here.
		assertEquals("[二号路, 四号路]", kept.toString());
	}

	@Test
	public void aContactAddedShowsAndCanBeEdited() throws Exception {
		Activity profile = profileTab();
		Activity contacts = open(profile, R.id.myclient);
		assertTrue(contacts instanceof ContactActivity);
		tap(contacts, R.id.add_user);
		Intent add = nextStarted(contacts);
		Activity form = launch(add);
		type(form, R.id.real_name, "王师傅");
		type(form, R.id.phonenumber_et, "13900000001");
		type(form, R.id.company_name, "顺达物流");
		tap(form, R.id.dropdown);
		// The type dialog is read only after `later()` returns, and a second `later()` lets the
		// pick take effect before saving.
		later();
		ShadowDialog.getLatestDialog().findViewById(R.id.driver).performClick();
		later();
		tap(form, R.id.finish);
		handBack(contacts, add, form);
		ListView list = (ListView) contacts.findViewById(R.id.vehiclelist);
		// Each contact row shows two action labels, then name, phone and company.
		assertEquals("[联系, 编辑, 王师傅, 13900000001, 顺达物流]", rows(list).toString());

		// The row's edit button starts the editor for that contact, and its intent is captured
		// next.
		list.getAdapter().getView(0, null, list).findViewById(R.id.alter).performClick();
		Intent edit = nextStarted(contacts);
		Activity editor = launch(edit);
		type(editor, R.id.real_name, "王大师傅");
		tap(editor, R.id.finish);
		handBack(contacts, edit, editor);
		assertEquals("[联系, 编辑, 王大师傅, 13900000001, 顺达物流]", rows(list).toString());
		// Editing replaces the existing contact rather than adding one, so the server still holds
		// exactly one.
		List<MebContactsVo> held = server.account(PHONE).contacts;
		assertEquals(1, held.size());
		// Choosing the driver entry in the dialog is stored as type "1".
		assertEquals("1", held.get(0).getType());

		// the garage lists the same people and edits them in AddVehicleActivity
		Activity garage = open(currentTab(main), R.id.mygarage);
		assertTrue(garage instanceof MyGarageActivity);
		ListView vehicles = (ListView) garage.findViewById(R.id.vehiclelist);
		assertEquals("[王大师傅]", rows(vehicles).toString());
		View vehicle = vehicles.getAdapter().getView(0, null, vehicles);
		vehicle.findViewById(R.id.modifyinfo).performClick();
		Intent modify = nextStarted(garage);
		Activity vehicleForm = launch(modify);
		assertTrue(vehicleForm instanceof AddVehicleActivity);
		assertEquals("王大师傅", text(vehicleForm, R.id.real_name));
	}

	@Test
	public void aTruckLoadingOrderIsCreatedListedModifiedAndRemoved() {
		Activity profile = profileTab();
		// The goods are grabbed before the loading list screens open, so the picking screen has an
		// order to offer.
		long goodsId = grabbedGoods();
		Activity trucks = open(profile, R.id.trucklayout);
		assertTrue(trucks instanceof TruckGoodsActivity);
		// No container exists yet, so the empty view is shown.
		assertEquals(View.VISIBLE, trucks.findViewById(R.id.emptyview).getVisibility());
		Activity newList = open(trucks, R.id.add_goods);
		Activity picking = open(newList, R.id.wantBut);
		assertTrue(picking instanceof AddTruckGoodsActivity);
		ListView orders = (ListView) picking.findViewById(R.id.content_view);
		View order = orders.getAdapter().getView(0, null, orders);
		// The order row must show the server's own order number for the grabbed goods.
		assertTrue(visibleTexts(order).toString(), visibleTexts(order).contains("订单编号：" + server.goods(goodsId).goodsNo));
		((CheckBox) order.findViewById(R.id.truck_check)).setChecked(true);
		tap(picking, R.id.add_goods);
		assertEquals("您好，装车单已生成", ShadowToast.getTextOfLatestToast());
		Account.Container container = server.account(PHONE).containers.get(0);
		// A container's entries map to goods ids, and the single entry must be the grabbed goods.
		assertEquals(goodsId, (long) container.entries.values().iterator().next());

		// listed when the driver comes back
		comeBack(trucks);
		ListView lists = (ListView) trucks.findViewById(R.id.content_view);
		// `unwrapped` skips footer and menu wrappers, so the count is the number of real loading
		// lists.
		assertEquals(1, unwrapped(lists).getCount());

		// modified: marked full, then not full again
		Activity detail = openRow(trucks, lists);
		assertTrue(detail instanceof TruckGoodsListActivity);
		// Marking the list full saves `isFull` as "1" and closes the detail screen.
		tap(detail, R.id.is_full);
		assertEquals("1", container.vo.getIsFull());
		assertTrue(detail.isFinishing());
		comeBack(trucks);
		detail = openRow(trucks, lists);
		// A full list hides its add-goods button.
		assertEquals(View.GONE, detail.findViewById(R.id.add_goods).getVisibility());
		tap(detail, R.id.no_full);
		assertEquals("0", container.vo.getIsFull());
		comeBack(trucks);

		// removed: its last order taken out
		detail = openRow(trucks, lists);
		ListView entries = (ListView) detail.findViewById(R.id.content_view);
		entries.getAdapter().getView(0, null, entries).findViewById(R.id.truck_delete).performClick();
		// Taking out the last entry removes the whole container on the server, not only the entry.
		confirm();
		assertTrue(server.account(PHONE).containers.isEmpty());
		assertEquals(0, unwrapped(entries).getCount());
	}

	/** A row's view reused for another order shows that order's pick; deletes confirmed together remove their own goods. */
	@Test
	public void recycledPickRowsAndQuickDeletesKeepToTheirOwnOrders() {
		Activity profile = profileTab();
		long first = grabbedGoods();
		// A different need-car time gives a second order that can be grabbed.
		long second = grabbedGoods("2026-12-21 08:00");
		Activity trucks = open(profile, R.id.trucklayout);
		Activity picking = open(open(trucks, R.id.add_goods), R.id.wantBut);
		ListView orders = (ListView) picking.findViewById(R.id.content_view);
		ListAdapter adapter = unwrapped(orders);
		// The same adapter instance is used for both calls, so the second call can reuse this
		// view.
		View row = adapter.getView(0, null, orders);
		((CheckBox) row.findViewById(R.id.truck_check)).setChecked(true);
		// scrolled: the row's view now shows the other order, which is not picked
		row = adapter.getView(1, row, orders);
		assertFalse(((CheckBox) row.findViewById(R.id.truck_check)).isChecked());
		((CheckBox) row.findViewById(R.id.truck_check)).setChecked(true);
		tap(picking, R.id.add_goods);
		Account.Container container = server.account(PHONE).containers.get(0);
		// Both ticks count, so the container gets two entries, one for each goods id.
		assertEquals(2, container.entries.size());
		assertTrue(container.entries.containsValue(first) && container.entries.containsValue(second));

		// both goods deleted before the first reply arrives
		comeBack(trucks);
		Activity detail = openRow(trucks, (ListView) trucks.findViewById(R.id.content_view));
		ListView entries = (ListView) detail.findViewById(R.id.content_view);
		// Each delete is confirmed right away, before any reply is processed, so both requests go
		// out together.
		for (int i = 0; i < 2; i++) {
			entries.getAdapter().getView(i, null, entries).findViewById(R.id.truck_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		}
		// Only after settling must both entries be gone, which also removes the container.
		settle();
		assertTrue(server.account(PHONE).containers.isEmpty());
		assertEquals(0, unwrapped(entries).getCount());
	}

	@Test
	public void aRecycledGarageRowShowsItsOwnVehicleUnchecked() {
		Activity profile = profileTab();
		// The two contacts go through the app's contact request, so the garage lists both.
		addContact("王师傅");
		addContact("李师傅");
		Activity garage = open(profile, R.id.mygarage);
		ListView vehicles = (ListView) garage.findViewById(R.id.vehiclelist);
		MyGarageAdapter adapter = (MyGarageAdapter) vehicles.getAdapter();
		View row = adapter.getView(0, null, vehicles);
		((CheckBox) row.findViewById(R.id.checkgarage)).setChecked(true);
		// Row 1 reuses row 0's view. Its box must be unticked, while the adapter still records
		// only contact 0's id as picked.
		row = adapter.getView(1, row, vehicles);
		assertFalse(((CheckBox) row.findViewById(R.id.checkgarage)).isChecked());
		assertEquals("[" + ((MebContactsVo) adapter.getItem(0)).getId() + "]", adapter.getIds().toString());
	}

	@Test
	public void eventsListAndOpen() {
		PromotionVo promotion = new PromotionVo();
		promotion.setName("春运加油");
		promotion.setUrl("http://203.0.113.1/promotion/1.html");
		promotion.setStartDate("2026-01-01");
		promotion.setEndDate("2026-02-01");
		promotion.setState("4");
		// The promotion is seeded before the events screen loads its list.
		server.addPromotion(promotion);
		Activity profile = profileTab();
		Activity events = open(profile, R.id.wonderactivities);
		assertTrue(events instanceof EventActivity);
		ListView list = (ListView) events.findViewById(R.id.content_view);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the name and the date range with their labels, plus a status text.
		assertEquals("[活动名称：春运加油, 活动日期：2026-01-01至2026-02-01, 进行中]", visibleTexts(row).toString());
		// A row click opens the detail screen, which `follow` picks up from the started intent.
		list.performItemClick(row, 0, 0);
		Activity details = follow(events);
		assertTrue(details instanceof NewDetailsActivity);
		assertEquals("活动详情", text(details, R.id.title));
		WebView page = (WebView) details.findViewById(R.id.news_webview);
		// The detail page loads the promotion's own URL into its web view.
		assertEquals(promotion.getUrl(), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void transportTypesAreSavedToTheServer() {
		Activity profile = profileTab();
		Activity shipping = open(profile, R.id.type);
		assertTrue(shipping instanceof ShippingActivity);
		// Both boxes are clicked before submitting, so both flags are sent.
		shipping.findViewById(R.id.maintransportation).performClick();
		shipping.findViewById(R.id.citytransportation).performClick();
		tap(shipping, R.id.submit);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		MebDriverVo held = server.account(PHONE).driver;
		// Each ticked transport type is stored as "1" on the driver record.
		assertEquals("1", held.getIsAcceptLine());
		assertEquals("1", held.getIsAcceptCity());
		// Reopening the screen reads the flags back from the server, so both boxes come back
		// ticked.
		Activity again = open(currentTab(main), R.id.type);
		assertTrue(((CheckBox) again.findViewById(R.id.maintransportation)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.citytransportation)).isChecked());
	}

	@Test
	public void routesAddedAndModifiedAreKeptOnTheServer() throws Exception {
		Activity profile = profileTab();
		MebRunLineVo usual = new MebRunLineVo();
		usual.setFromProvinceName("北京市");
		usual.setFromCityName("北京市");
		usual.setFromCountryName("东城区");
		usual.setToProvinceName("上海市");
		usual.setToCityName("上海市");
		usual.setToCountryName("黄浦区");
		// One route is seeded so the list starts with a single entry.
		server.addRunLine(PHONE, usual);
		Activity routes = open(profile, R.id.myroute);
		assertTrue(routes instanceof MyRouteActivity);
		ListView list = (ListView) routes.findViewById(R.id.routelist);
		assertEquals(1, unwrapped(list).getCount());

		// added: Shanghai to Beijing put on the list, then Jiangsu to Guangdong, saved at once
		tap(routes, R.id.addroute);
		Intent add = nextStarted(routes);
		Activity form = launch(add);
		assertTrue(form instanceof AddLineActivity);
		pickPlace(form, R.id.startpointlayout, 1);
		pickPlace(form, R.id.endpointlayout, 0);
		// `addline` keeps the form open for another route, and `immediateadd` saves what has been
		// collected and closes it.
		tap(form, R.id.addline);
		pickPlace(form, R.id.startpointlayout, 3);
		pickPlace(form, R.id.endpointlayout, 2);
		tap(form, R.id.immediateadd);
		handBack(routes, add, form);
		// The seeded route stays first, followed by the two new ones in the order they were added.
		assertEquals("[北京市→上海市, 上海市→北京市, 江苏省→广东省]", routeEnds(list).toString());

		// modified: the first route gets a new end point
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent modify = nextStarted(routes);
		Activity editor = launch(modify);
		// The editor shows the existing start point as province, city and district run together.
		assertEquals("北京市北京市东城区", text(editor, R.id.startpoint));
		pickPlace(editor, R.id.endpointlayout, 2);
		tap(editor, R.id.immediateadd);
		handBack(routes, modify, editor);
		assertEquals("[北京市→广东省, 上海市→北京市, 江苏省→广东省]", routeEnds(list).toString());

		// A fresh screen reads the routes from the server, so equal lists show the change was
		// stored, not only shown.
		Activity again = open(profile, R.id.myroute);
		assertEquals(routeEnds(list), routeEnds((ListView) again.findViewById(R.id.routelist)));
	}

	@Test
	public void incompleteEntriesAreRefusedAndNothingIsStored() throws Exception {
		server.loadCodeTables(new File("src/main/assets"));
		Activity profile = profileTab();
		// a contact needs a name
		Activity contacts = open(profile, R.id.myclient);
		tap(contacts, R.id.add_user);
		// The form is left without a name, so the name check refuses it first.
		Activity form = follow(contacts);
		type(form, R.id.phonenumber_et, "13900000001");
		tap(form, R.id.finish);
		assertEquals("请输入用户姓名", ShadowToast.getTextOfLatestToast());
		// an address needs its street, which the server checks
		Activity address = launch(new Intent(RuntimeEnvironment.getApplication(), CreateNewAddressActivity.class).putExtra("type", "1"));
		tap(address, R.id.makesure);
		assertEquals("地址信息不完整", ShadowToast.getTextOfLatestToast());
		assertFalse(address.isFinishing());
		// transport types: at least one
		Activity shipping = open(currentTab(main), R.id.type);
		tap(shipping, R.id.submit);
		// With no box ticked, the screen refuses to submit.
		assertEquals("请选择运输种类", ShadowToast.getTextOfLatestToast());
		// a route must go somewhere else
		Activity line = launch(new Intent(RuntimeEnvironment.getApplication(), AddLineActivity.class).putExtra("type", "1"));
		pickPlace(line, R.id.startpointlayout, 0);
		// Start and end both use province index 0, so the points are equal and the form refuses
		// them.
		pickPlace(line, R.id.endpointlayout, 0);
		tap(line, R.id.immediateadd);
		assertEquals(line.getString(R.string.startpointequalsendpoint), ShadowToast.getTextOfLatestToast());
		assertFalse(line.isFinishing());
		// a loading list needs an order picked
		Activity picking = launch(new Intent(RuntimeEnvironment.getApplication(), AddTruckGoodsActivity.class).putExtra("type", "add"));
		tap(picking, R.id.add_goods);
		assertEquals("暂无可添加的订单 ", ShadowToast.getTextOfLatestToast());
		Account me = server.account(PHONE);
		// None of the refused entries reached the server, and the transport flag was never set.
		assertTrue(me.contacts.isEmpty() && me.addresses.isEmpty() && me.containers.isEmpty());
		assertNull(me.driver.getIsAcceptCity());
	}

	@Test
	public void theShopGetsTheSessionAsACookieAndHandsOtherSitesToTheBrowser() {
		Activity points = open(open(profileTab(), R.id.myinfolayout), R.id.my_points);
		Activity shop = open(points, R.id.rulesof_seniority);
		WebView page = (WebView) shop.findViewById(R.id.shoping_webview);
		String url = shadowOf(page).getLastLoadedUrl();
		// The shop page is opened with the account id as a query parameter.
		assertEquals("http://203.0.113.10/mobile/commodityInfo/findCommodityAll.do?id=" + server.account(PHONE).id, url);
		// The session token is handed to the web view as a `JSESSIONID` cookie for the shop's URL.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID=" + server.account(PHONE).token));
		// a page of the shop opens in place, a link to another site in the browser
		WebViewClient client = shadowOf(page).getWebViewClient();
		String item = "http://203.0.113.10/mobile/commodityInfo/findCommodity.do?id=3";
		// A link on the shop's own host is loaded in the same web view.
		client.shouldOverrideUrlLoading(page, item);
		assertEquals(item, shadowOf(page).getLastLoadedUrl());
		// A link to another host is not loaded in place, so the last loaded URL stays the shop
		// item.
		client.shouldOverrideUrlLoading(page, "http://198.51.100.7/index.html");
		assertEquals(item, shadowOf(page).getLastLoadedUrl());
		// Instead, the other site is handed to a browser through an `ACTION_VIEW` intent.
		Intent elsewhere = nextStarted(shop);
		assertEquals(Intent.ACTION_VIEW, elsewhere.getAction());
		assertEquals("http://198.51.100.7/index.html", elsewhere.getDataString());
	}

	@Test
	public void turnedScreensKeepThePortraitAndTakeANewAddress() throws Exception {
		server.loadCodeTables(new File("src/main/assets"));
		logIn(PHONE, PASSWORD);
		// the portrait still shows (the placeholder: no picture uploaded yet)
		ActivityController<MyProfileActivity> mine = Robolectric.buildActivity(MyProfileActivity.class).setup();
		// `recreate` imitates a screen turn. The portrait must still be set afterwards.
		mine.recreate();
		settle();
		ImageView avatar = (ImageView) mine.get().findViewById(R.id.hadportrait);
		// No picture was uploaded, so the placeholder resource is what shows.
		assertEquals(R.drawable.hadportrait, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// an address made after the turn shows in the list
		ActivityController<CommonlyUsedAddress> turned = Robolectric.buildActivity(CommonlyUsedAddress.class).setup();
		// The address list is recreated before use, so the result has to reach the new instance.
		turned.recreate();
		settle();
		Activity addresses = turned.get();
		tap(addresses, R.id.createnewaddress);
		Intent create = nextStarted(addresses);
		Activity form = launch(create);
		((WheelView) form.findViewById(R.id.province)).setCurrentItem(1);
		type(form, R.id.detaillocation, "南京东路1号");
		tap(form, R.id.makesure);
		handBack(addresses, create, form);
		List<String> shown = rows((ListView) addresses.findViewById(R.id.addresslist));
		assertTrue(shown.toString(), shown.contains("南京东路1号"));
	}

	@Test
	public void emptiedListsOfferNoStaleRowsAndAnEmptyLoadingListTakesGoods() {
		Activity profile = profileTab();
		// the last route, deleted on the server meanwhile, leaves no row when the list is read again
		MebRunLineVo usual = new MebRunLineVo();
		usual.setFromProvinceName("北京市");
		usual.setToProvinceName("上海市");
		server.addRunLine(PHONE, usual);
		Activity routes = open(profile, R.id.myroute);
		ListView list = (ListView) routes.findViewById(R.id.routelist);
		assertEquals(1, list.getCount());
		// Routes are removed directly on the server, so the screen still shows the stale row.
		server.account(PHONE).runLines.clear();
		tap(routes, R.id.addroute);
		// A successful result from the add screen makes the list read its routes again.
		shadowOf(routes).receiveResult(nextStarted(routes), Activity.RESULT_OK, new Intent());
		settle();
		// The reload must drop the stale row instead of keeping the previous content.
		assertEquals(0, list.getCount());

		// a loading list holding no goods yet takes the goods added from its empty view
		long goodsId = grabbedGoods();
		// A container with no goods is seeded directly and passed to the detail screen as `voItem`
		// in update mode.
		Account.Container empty = new Account.Container();
		empty.vo = new MatOrderContainerVo();
		empty.vo.setId(900L);
		empty.vo.setIsFull("0");
		server.account(PHONE).containers.add(empty);
		Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), TruckGoodsListActivity.class)
				.putExtra("type", "update").putExtra("voItem", empty.vo));
		Activity picking = open(detail, R.id.wantBut);
		ListView orders = (ListView) picking.findViewById(R.id.content_view);
		((CheckBox) orders.getAdapter().getView(0, null, orders).findViewById(R.id.truck_check)).setChecked(true);
		tap(picking, R.id.add_goods);
		// The goods join the seeded container instead of creating a second one.
		assertEquals(1, server.account(PHONE).containers.size());
		assertEquals(goodsId, (long) empty.entries.values().iterator().next());
	}

	// ---- steps ----

	private LogisticsInfoActivity main;

	/** The driver logs in and opens the profile tab of the main screen. */
	private Activity profileTab() {
		logIn(PHONE, PASSWORD);
		// Stored in `main` so tests can return to this tab screen with `currentTab(main)`.
		main = (LogisticsInfoActivity) launch(new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class));
		tap(main, R.id.profile);
		// `currentTab` takes a `TabActivity`, hence the cast. After the tap it gives the screen of
		// the selected tab.
		return currentTab((TabActivity) main);
	}

	/** Taps a view and follows the screen it opens. */
	private static Activity open(Activity from, int id) {
		tap(from, id);
		// `follow` looks up the screen that the tap started from `from`, so the tap must start
		// exactly one screen.
		return follow(from);
	}

	/** Taps the first row of a list and follows the screen it opens. */
	private static Activity openRow(Activity from, ListView list) {
		// A fresh view for row 0 is built and clicked as position 0 with id 0, which goes through
		// the list's item-click handler.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return follow(from);
	}

	/** The finished child's result reaches the screen that started it. */
	private static void handBack(Activity parent, Intent started, Activity child) {
		// The child has to have finished itself first. Its stored result code and intent are then
		// delivered to the parent as a reply to `started`.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Opens the place wheels of a point, turns the province wheel and confirms. */
	private static void pickPlace(Activity form, int point, int province) throws InterruptedException {
		// `later()` calls bracket each step, so the dialog is read only after it was shown and the
		// point text is read only after it was set.
		later();
		tap(form, point);
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.province)).setCurrentItem(province);
		later();
		// Confirming the wheels writes the chosen place into the form's point.
		wheels.findViewById(R.id.finish).performClick();
		settle();
		later();
	}

	/** Lets the app work (its own threads too) until the condition holds, for at most 20 s. */
	private static boolean until(java.util.function.BooleanSupplier condition) {
		// The deadline is 20000 ms, measured from the first call.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			settle();
		}
		// The condition is checked once more after the loop, so a timeout returns false and lets
		// the caller's assert fail.
		return condition.getAsBoolean();
	}

	/** The user comes back to a screen. */
	private static void comeBack(Activity activity) {
		// Pause then resume runs the screen's own `onResume` reload, as when the user returns to
		// it.
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		settle();
	}

	/** The list's own adapter, without the load-more footer or swipe menus. */
	private static ListAdapter unwrapped(ListView list) {
		ListAdapter adapter = list.getAdapter();
		assertNotNull("the list has no rows", adapter);
		// Lists can be wrapped more than once, for a footer or swipe menus, so the loop peels
		// wrappers until it reaches the real adapter.
		while (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	/** Each listed route as its start and end provinces. */
	private static List<String> routeEnds(ListView list) {
		List<String> ends = new ArrayList<String>();
		for (String row : rows(list)) {
			// The first three characters are the start province. After "至", the trimmed text's
			// first three characters are the end province, so a row running from 北京市 to 上海市
			// becomes "北京市→上海市". Only three-character province names fit.
			ends.add(row.substring(0, 3) + "→" + row.substring(row.indexOf("至") + 1).trim().substring(0, 3));
		}
		return ends;
	}

	/** The texts of every row a list's adapter shows. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = unwrapped(list);
		// Each row is built with no convert view, so no row's texts leak into another's.
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.addAll(visibleTexts(adapter.getView(i, null, list)));
		}
		return texts;
	}

	/** An order the driver holds: a shipper publishes goods and the driver grabs them. */
	private long grabbedGoods() {
		// Tests that need a second order pass a different time to the overload.
		return grabbedGoods("2026-12-20 08:00");
	}

	/** The same, the car needed at that time (one order a day). */
	private long grabbedGoods(String needCarTime) {
		MebConsignerVo shipper = new MebConsignerVo();
		shipper.setName("李老板");
		MebAccVo acc = new MebAccVo();
		acc.setAccount("13700000001");
		shipper.setMebAcc(acc);
		Goods goods = new Goods();
		// The shipper must exist before the goods refer to it by id.
		goods.shipperId = server.addShipper(shipper);
		goods.needCarTime = needCarTime;
		goods.startAreaName = "北京市";
		goods.endAreaName = "上海市";
		goods.goodsSpeciesName = "家电";
		long id = server.addGoods(goods);
		Context app = RuntimeEnvironment.getApplication();
		// The request is built from the same login token and account that the logged-in app holds,
		// so the grab belongs to the test driver.
		AddRobRequest rob = new AddRobRequest(11, UniversalUtil.getInstance().getLoginToken(app), "",
				UniversalUtil.getInstance().getAccount(app));
		rob.setGoodsId(id);
		// The grab goes through the app's own client on the grab path, so the server records the
		// order as held by this account.
		AddRobReply reply = HttpClientUtil.getReplyFromService(rob, AddRobReply.class, "/mobile/needCar/addRob.do", app);
		assertTrue(reply.checkSuccess());
		return id;
	}

	/** A loading address of the driver's, saved on the server path the app uses. */
	private static void address(String street) {
		Context app = RuntimeEnvironment.getApplication();
		AddMebAddressRequest request = new AddMebAddressRequest(11, UniversalUtil.getInstance().getLoginToken(app), "",
				UniversalUtil.getInstance().getAccount(app));
		MebAddressVo address = new MebAddressVo();
		address.setAddressType("1");
		address.setProvice("310000");
		address.setCity("310100");
		address.setAddressDesc(street);
		request.setMebAddressVo(address);
		assertTrue(HttpClientUtil.getReplyFromService(request, AddMebAddressReply.class,
				"/mobile/mebaddress/addMebAddress.do", app).checkSuccess());
	}

	/** A contact the driver added on the server path the app uses. */
	private void addContact(String name) {
		Context app = RuntimeEnvironment.getApplication();
		MebContactsAddRequest add = new MebContactsAddRequest(11, UniversalUtil.getInstance().getLoginToken(app), "",
				UniversalUtil.getInstance().getAccount(app));
		MebContactsVo contact = new MebContactsVo();
		contact.setName(name);
		// Type "1" matches what the contact form stores when the driver entry is picked.
		contact.setType("1");
		add.setMebContactsVo(contact);
		assertTrue(HttpClientUtil.getReplyFromService(add, MebContactsAddReply.class, "/mobile/mmebCont/addContacts.do", app)
				.checkSuccess());
	}

	private static byte[] png() throws Exception {
		// The image is two 20-pixel halves in two colours, so the PNG has real content to compare
		// byte for byte.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, x < 20 ? 0x3366cc : 0xffa400);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A file as the app's image loader reads it (through the proxy to the server). */
	private static byte[] fetch(String url) throws Exception {
		// The stream is closed in `finally` even when a read fails.
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The loop reads in 4096-byte chunks until `read` returns -1 at end of stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
