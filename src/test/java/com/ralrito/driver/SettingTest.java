/*
 * Walks the settings screen as a driver would. openSettings launches the main screen, switches to
 * the profile tab and follows its settings row; openFromSettings taps one row there and returns
 * the screen that row started. Each test then acts on that screen and checks both the UI and what
 * the fake server recorded for the account. The blacklist tests add entries through
 * BackReasonActivity, as an order's publisher would be blocked. They read them back through the
 * tabbed BackListActivity using tabList, row and items, or call the two blacklist adapters
 * directly.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.business.appfeedback.vo.AppFeedbackVo;
import com.ralrito.client.business.appmanage.vo.AppHelpVo;
import com.ralrito.client.business.apppushinstall.vo.AppPushInstallVo;
import com.ralrito.client.business.match.goods.vo.MyOrder;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.adapter.BackAplAdapter;
import com.ralrito.driver.adapter.BackDriverAdapter;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.my.activity.ProfileActivity;
import com.ralrito.driver.my.activity.setting.BackDetailsActivity;
import com.ralrito.driver.my.activity.setting.BackListActivity;
import com.ralrito.driver.my.activity.setting.BackReasonActivity;
import com.ralrito.driver.my.activity.setting.FeedBackActivity;
import com.ralrito.driver.my.activity.setting.NewDetailsActivity;
import com.ralrito.driver.my.activity.setting.PuchSetingActivity;
import com.ralrito.driver.my.activity.setting.SettingActivity;
import com.ralrito.driver.my.activity.setting.UserManualActivity;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J33, J34: the settings screen, reached from the profile tab, and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestSupport {

	/**
	 * Logged in by every test except everyRowButBackAsksForLogInFirst, which checks the screen as
	 * seen logged out.
	 */
	private static final String PHONE = "13800001111";
	private static final String PASSWORD = "123456";

	/**
	 * The advice is typed with spaces around it and reaches the server trimmed, tied to the
	 * logged-in account's id. The screen closes after the success toast.
	 */
	@Test
	public void feedbackReachesTheServer() {
		logIn(PHONE, PASSWORD);
		Activity feedback = openFromSettings(R.id.feedback);
		assertTrue(feedback instanceof FeedBackActivity);
		type(feedback, R.id.content, "  货源太少，希望多一些  ");
		tap(feedback, R.id.submit);
		List<AppFeedbackVo> sent = server.feedbacks();
		assertEquals(1, sent.size());
		assertEquals("货源太少，希望多一些", sent.get(0).getAdvice());
		assertEquals(Integer.valueOf(server.account(PHONE).id), sent.get(0).getAccountId());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void pushSwitchesAreSavedAndReadBackFromTheServer() {
		logIn(PHONE, PASSWORD);
		Activity push = openFromSettings(R.id.push_set);
		assertTrue(push instanceof PuchSetingActivity);
		// The goods switch starts checked, so the tap turns it off and the server later holds "0"
		// for it. The evaluate switch is saved as "0" too, while the untouched carrier switch
		// stays "1".
		assertTrue(((SwitchButton) push.findViewById(R.id.goods_remind)).isChecked());
		tap(push, R.id.goods_remind);
		tap(push, R.id.evaluate_remind);
		// Leaving through back finishes the screen; the saved values are read from the server only
		// after that.
		tap(push, R.id.back);
		assertTrue(push.isFinishing());
		AppPushInstallVo saved = server.account(PHONE).pushSettings;
		assertEquals("0", saved.getGoodsRemindState());
		assertEquals("0", saved.getToEvalRemindState());
		assertEquals("1", saved.getToCarrierRemindState());

		// on a phone that has kept nothing, the screen shows what the server holds
		Context app = RuntimeEnvironment.getApplication();
		// Each name is cleared as its own preferences file with commit, which writes at once, so
		// nothing kept on the phone remains when the screen is opened again.
		for (String kept : new String[] { "goods_remind", "carrier_remind", "no_carrier_remind", "evaluate_remind",
				"message_remind" }) {
			app.getSharedPreferences(kept, Context.MODE_PRIVATE).edit().clear().commit();
		}
		Activity again = openFromSettings(R.id.push_set);
		// The reopened switches match what was saved above: goods and evaluate off, carrier and
		// message on.
		assertFalse(((SwitchButton) again.findViewById(R.id.goods_remind)).isChecked());
		assertFalse(((SwitchButton) again.findViewById(R.id.evaluate_remind)).isChecked());
		assertTrue(((SwitchButton) again.findViewById(R.id.carrier_remind)).isChecked());
		assertTrue(((SwitchButton) again.findViewById(R.id.message_remind)).isChecked());
	}

	@Test
	public void aBlacklistedShipperListsShowsItsDetailsAndIsRemoved() {
		// The shipper is added to the server before logging in; the order only points at it by the
		// id addShipper returned.
		MyOrder order = shipperOfAnOrder();
		logIn(PHONE, PASSWORD);
		// Nothing in the app opens the reason screen yet: the test opens it as an order would.
		blacklist(order, "多次爽约");
		assertEquals(1, server.account(PHONE).blacklist.size());

		Activity list = openFromSettings(R.id.blacklist);
		assertTrue(list instanceof BackListActivity);
		// Pager position 0 holds the shipper entry and position 1 stays empty. The row joins the
		// shipper's name with the account number from its MebAccVo, then shows the shop name and
		// the reason.
		ListView shippers = tabList((BackListActivity) list, 0);
		assertEquals(1, items(shippers));
		View row = row(shippers, 0);
		assertEquals(Arrays.asList("移出黑名单", "张货主 (13900002222)", "张记货运", "入黑原因：多次爽约"), visibleTexts(row));
		assertEquals(0, items(tabList((BackListActivity) list, 1)));

		// Forgetting earlier starts makes follow return the details screen rather than the list
		// opened before it.
		forgetStarted();
		row.findViewById(R.id.item_ry).performClick();
		settle();
		Activity details = follow(list);
		assertTrue(details instanceof BackDetailsActivity);
		assertEquals("13900002222", text(details, R.id.account_tv));
		assertEquals("张货主", text(details, R.id.real_name));
		assertEquals("13900002222", text(details, R.id.phone));
		assertEquals("张记货运", text(details, R.id.company));

		// Recovering from the same row removes the entry on the server and from the list in place,
		// so the ListView fetched earlier already counts zero items.
		row.findViewById(R.id.recover).performClick();
		settle();
		assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.account(PHONE).blacklist.isEmpty());
		assertEquals(0, items(shippers));
	}

	/** Two entries recovered before the first reply arrives both leave the list, in either blacklist adapter. */
	@Test
	public void twoRecoversBeforeTheFirstReplyRemoveBothEntries() {
		logIn(PHONE, PASSWORD);
		// Publishers given type "4" show up in the list of tab 1, which is asserted to hold both.
		blacklist(person("李四", "4"), "压价");
		blacklist(person("王五", "4"), "爽约");
		Activity list = openFromSettings(R.id.blacklist);
		ListView people = tabList((BackListActivity) list, 1);
		assertEquals(2, items(people));
		// The first pass uses the adapter that the list itself shows.
		recoverBoth(people.getAdapter(), people);
		assertTrue(server.account(PHONE).blacklist.isEmpty());
		assertEquals(0, items(people));

		blacklist(person("赵六", "3"), "压价");
		blacklist(person("钱七", "3"), "爽约");
		// The second pass rebuilds the server's blacklist as MebDefriendVo objects through a JSON
		// round trip and hands them to a fresh BackDriverAdapter. The last assertion checks that
		// the adapter takes both out of that very list.
		List<MebDefriendVo> drivers = JSON.parseArray(JSON.toJSONString(server.account(PHONE).blacklist), MebDefriendVo.class);
		recoverBoth(new BackDriverAdapter(list, drivers), people);
		assertTrue(server.account(PHONE).blacklist.isEmpty());
		assertTrue(drivers.isEmpty());
	}

	/** A row's view reused for an entry without a company shows none, not the one before. */
	@Test
	public void aRecycledBlacklistRowShowsNoCompanyOfTheEntryBefore() {
		logIn(PHONE, PASSWORD);
		Activity list = openFromSettings(R.id.blacklist);
		ListView parent = tabList((BackListActivity) list, 1);
		// Client type "2" is paired with a MebConsignerVo that has a shop name, and type "1" with
		// an empty MebDriverVo.
		MebDefriendVo shipper = new MebDefriendVo();
		shipper.setBeDefriendClientType("2");
		MebConsignerVo consigner = new MebConsignerVo();
		consigner.setShopName("张记货运");
		shipper.setMebConsignerVo(consigner);
		MebDefriendVo driver = new MebDefriendVo();
		driver.setBeDefriendClientType("1");
		driver.setMebDriverVo(new MebDriverVo());
		List<MebDefriendVo> entries = Arrays.asList(shipper, driver);
		// For each adapter, row 0 is built for the shipper, then its view is passed back as the
		// convert view for row 1. The company text must be emptied there rather than keep the
		// shipper's shop name.
		for (ListAdapter adapter : new ListAdapter[] { new BackAplAdapter(list, entries), new BackDriverAdapter(list, entries) }) {
			View row = adapter.getView(0, null, parent);
			assertEquals("张记货运", ((TextView) row.findViewById(R.id.company)).getText().toString());
			row = adapter.getView(1, row, parent);
			assertEquals("", ((TextView) row.findViewById(R.id.company)).getText().toString());
		}
	}

	@Test
	public void allowPositionUpdatesTheStoredDriver() {
		logIn(PHONE, PASSWORD);
		// The check flag "1" is what lets the apply tap go through;
		// refusalsAreShownAndNothingIsStored shows the same tap refused without it.
		server.setCheckFlag(PHONE, "1");
		Activity settings = openSettings();
		Button apply = (Button) settings.findViewById(R.id.allowpositionbtn);
		assertEquals("申请", apply.getText().toString());
		tap(settings, R.id.allowpositionbtn);
		// One tap changes three things: the driver record on the server, the button text, and the
		// driver JSON kept through UniversalUtil. A later visit to settings still shows the
		// pending text.
		assertEquals("12", server.account(PHONE).driver.getStateLocationOpen());
		assertEquals("申请中", apply.getText().toString());
		MebDriverVo stored = JSON.parseObject(UniversalUtil.getInstance().getUser(RuntimeEnvironment.getApplication()),
				MebDriverVo.class);
		assertEquals("12", stored.getStateLocationOpen());
		// coming back to the settings later still shows the application as pending
		Activity later = openSettings();
		assertEquals("申请中", ((Button) later.findViewById(R.id.allowpositionbtn)).getText().toString());
	}

	@Test
	public void theManualListsHelpPagesAndOpensOne() {
		// Help pages are registered on the server before the manual is opened; the list shows them
		// in the order added.
		server.addAppHelp(help("如何抢单", "http://203.0.113.10/help/rob.html"));
		server.addAppHelp(help("如何认证", "http://203.0.113.10/help/auth.html"));
		logIn(PHONE, PASSWORD);
		Activity manual = openFromSettings(R.id.help);
		assertTrue(manual instanceof UserManualActivity);
		ListView pages = (ListView) manual.findViewById(R.id.listview);
		assertEquals(2, items(pages));
		assertEquals(Arrays.asList("如何认证"), visibleTexts(row(pages, 1)));

		forgetStarted();
		// performItemClick takes the row view, its position and an id; position 1 selects the
		// second page.
		pages.performItemClick(row(pages, 1), 1, 1);
		Activity page = follow(manual);
		assertTrue(page instanceof NewDetailsActivity);
		// The details screen has a fixed title and loads the chosen page's url into its WebView,
		// read back through the Robolectric shadow.
		assertEquals("详情", text(page, R.id.title));
		assertEquals("http://203.0.113.10/help/auth.html",
				shadowOf((WebView) page.findViewById(R.id.news_webview)).getLastLoadedUrl());
	}

	/** What the jobs rest on: log-in first, and the refusals the user is told about. */
	@Test
	public void everyRowButBackAsksForLogInFirst() {
		// Each row is tapped while logged out, each on a freshly opened settings screen, and must
		// start LoginActivity. The row's resource entry name is the failure message, so a row that
		// starts nothing is named in the report.
		int[] rows = { R.id.news_center, R.id.help, R.id.about_us, R.id.login, R.id.feedback, R.id.push_set,
				R.id.changepass, R.id.blacklist, R.id.allowposition };
		for (int row : rows) {
			Activity settings = openSettings();
			forgetStarted();
			tap(settings, row);
			Intent next = nextStarted(settings);
			assertNotNull(settings.getResources().getResourceEntryName(row), next);
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		}
		// Back is the exception: it finishes settings and starts no screen at all.
		Activity settings = openSettings();
		forgetStarted();
		tap(settings, R.id.back);
		assertTrue(settings.isFinishing());
		assertNull(nextStarted(settings));
	}

	@Test
	public void refusalsAreShownAndNothingIsStored() {
		MyOrder order = shipperOfAnOrder();
		logIn(PHONE, PASSWORD);

		Activity feedback = openFromSettings(R.id.feedback);
		// Spaces only count as no advice, in line with the trimming seen in
		// feedbackReachesTheServer; nothing reaches the server.
		type(feedback, R.id.content, "   ");
		tap(feedback, R.id.submit);
		assertEquals("请输入您宝贵的意见", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedbacks().isEmpty());

		// a driver the company has not certified may not share the position
		Activity settings = openSettings();
		tap(settings, R.id.allowpositionbtn);
		assertEquals("认证通过后才能申请上位", ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.account(PHONE).driver.getStateLocationOpen());
		assertEquals("申请", ((Button) settings.findViewById(R.id.allowpositionbtn)).getText().toString());

		// The first reason is accepted and closes the screen. A second one for the same publisher
		// leaves the screen open with a toast, and the server keeps the first entry and its
		// reason.
		Activity reason = blacklist(order, "多次爽约");
		assertTrue(reason.isFinishing());
		Activity twice = blacklist(order, "又爽约");
		assertFalse(twice.isFinishing());
		assertEquals("已经被拉入黑名单", ShadowToast.getTextOfLatestToast());
		List<MebDefriendVo> held = server.account(PHONE).blacklist;
		assertEquals(1, held.size());
		assertEquals("多次爽约", held.get(0).getDefriendReason());
	}

	// ---- steps ----

	/** The settings screen, from the profile tab's settings row. */
	private Activity openSettings() {
		Context app = RuntimeEnvironment.getApplication();
		// Every call launches a fresh main screen, so a test can reach settings again after
		// leaving it.
		LogisticsInfoActivity main = (LogisticsInfoActivity) launch(new Intent(app, LogisticsInfoActivity.class));
		tap(main, R.id.profile);
		Activity profile = currentTab(main);
		assertTrue(profile instanceof ProfileActivity);
		// Forgetting the earlier starts makes follow return the settings screen started by the tap
		// below.
		forgetStarted();
		tap(profile, R.id.settinglayout);
		Activity settings = follow(profile);
		assertTrue(settings instanceof SettingActivity);
		return settings;
	}

	private Activity openFromSettings(int row) {
		Activity settings = openSettings();
		// Cleared again between reaching settings and the tap, so follow returns the row's screen
		// and not settings itself.
		forgetStarted();
		tap(settings, row);
		return follow(settings);
	}

	/** A shipper with an order for the driver, as the order names its publisher. */
	private MyOrder shipperOfAnOrder() {
		// The MebAccVo carries the account number that the blacklist row and details show. The
		// order repeats the name and phone and gives release type "2".
		MebConsignerVo shipper = new MebConsignerVo();
		MebAccVo acc = new MebAccVo();
		acc.setAccount("13900002222");
		shipper.setMebAcc(acc);
		shipper.setName("张货主");
		shipper.setShopName("张记货运");
		int id = server.addShipper(shipper);
		MyOrder order = new MyOrder();
		order.setReleaseAccountId(id);
		order.setReleaseAccountType("2");
		order.setReleaseName("张货主");
		order.setReleasePhone("13900002222");
		return order;
	}

	/** The reason screen for the order's publisher, with a reason sent. */
	private Activity blacklist(MyOrder order, String why) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackReasonActivity.class);
		// MyOrder travels as an Intent extra, so it has to be Serializable or Parcelable for this
		// putExtra call to compile.
		intent.putExtra("voItem", order);
		Activity reason = launch(intent);
		type(reason, R.id.content, why);
		tap(reason, R.id.submit);
		return reason;
	}

	/** Someone of the given client type, as an order names its publisher. */
	private MyOrder person(String name, String type) {
		// The empty MebAccVo leaves the account without a number. The account is registered
		// through addShipper whatever type is passed; the type only sets the order's release type.
		MebConsignerVo account = new MebConsignerVo();
		account.setName(name);
		account.setMebAcc(new MebAccVo());
		MyOrder order = new MyOrder();
		order.setReleaseAccountId(server.addShipper(account));
		order.setReleaseAccountType(type);
		order.setReleaseName(name);
		return order;
	}

	/** Taps recover on the first two rows, before the first reply arrives. */
	private static void recoverBoth(ListAdapter adapter, ListView parent) {
		// Both rows are built with a null convert view, so each is a separate view bound to
		// position 0 and 1. A single settle after both clicks lets the two taps happen before any
		// reply is handled.
		View first = adapter.getView(0, null, parent);
		View second = adapter.getView(1, null, parent);
		first.findViewById(R.id.recover).performClick();
		second.findViewById(R.id.recover).performClick();
		settle();
	}

	/** The list of the blacklist's tab at the given position. */
	private static ListView tabList(FragmentActivity list, int position) {
		// The tag follows FragmentPagerAdapter's naming of its fragments, the pager's id followed
		// by the page position, so it finds the tab only after the pager has created it.
		Fragment tab = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		assertNotNull("tab " + position, tab);
		return (ListView) tab.getView().findViewById(R.id.content_view);
	}

	/** The row shown at a position of a list, laid out as on a phone's screen. */
	private static View row(ListView list, int position) {
		// A list not yet laid out has no children, so it is measured and laid out at 480 by 800
		// pixels first. Position 1 with the first visible position at 0 then gives child index 1.
		if (list.getChildCount() <= position) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position, row);
		return row;
	}

	/** The rows of a list, without its header and footer views. */
	private static int items(ListView list) {
		// A list with one header and a count of 3 gives 2; with no adapter set the result is 0.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static AppHelpVo help(String title, String url) {
		AppHelpVo help = new AppHelpVo();
		help.setTitle(title);
		help.setUrl(url);
		return help;
	}

}
