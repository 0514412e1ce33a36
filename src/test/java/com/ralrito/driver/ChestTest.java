package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.client.business.nearby.vo.NearbyLogisticsVo;
import com.ralrito.client.business.sys.help.vo.HelpInfo;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.entity.PoiSearchEntity;
import com.ralrito.driver.home.activity.ChestActivity;
import com.ralrito.driver.home.activity.DriverLocActivity;
import com.ralrito.driver.home.activity.InfoDepartMapActivity;
import com.ralrito.driver.home.activity.InfoDepartmentActivity;
import com.ralrito.driver.home.activity.LogisticsCompanyActivity;
import com.ralrito.driver.home.activity.NearByBankActivity;
import com.ralrito.driver.home.activity.NearByBankMapActivity;
import com.ralrito.driver.my.activity.AssistActivity;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.my.activity.setting.NewDetailsActivity;
import com.ralrito.driver.my.activity.setting.NewsActivity;
import com.ralrito.driver.view.PullableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J18, J19: the treasure chest's tools and the news. */
@RunWith(RobolectricTestRunner.class)
public class ChestTest extends AppTestSupport {

	private static final String PHONE = "13900000011";
	private static final String PASSWORD = "246810";
	/** Where the phone is: 0.01 degree south of a place is 1113 m from it. */
	private static final double LAT = 31.23, LNG = 121.47;

	/**
	 * The location and search hooks are static, so without this reset a value set in one test
	 * would carry into the next.
	 */
	@After
	public void resetDevice() {
		LocationClient.setTestLocation(null);
		PoiSearch.setNextResult(null);
	}

	@Test
	public void helpRequestReachesTheServerWithItsTextAndPosition() {
		logIn(PHONE, PASSWORD);
		// Set before chest() so that the assist screen reads this position when it sends the
		// request.
		LocationClient.setTestLocation(new BDLocation(LAT, LNG, "上海市浦东新区"));
		Activity chest = chest();
		tap(chest, R.id.driversupport);
		Activity assist = follow(chest);
		assertTrue(assist instanceof AssistActivity);
		// Tapping the congestion type is what makes the request's type "1" asserted below.
		tap(assist, R.id.congestion);
		type(assist, R.id.info_ed, "沪昆高速堵了两小时");
		tap(assist, R.id.publish);

		// The server keeps every help request it received; exactly one means the publish tap sent
		// it once.
		List<HelpInfo> sent = server.helpRequests();
		assertEquals(1, sent.size());
		assertEquals("沪昆高速堵了两小时", sent.get(0).gethContext());
		assertEquals("1", sent.get(0).gethType());
		// Latitude and longitude travel as strings, so the expected values are String.valueOf of
		// the doubles, e.g. "31.23".
		assertEquals(String.valueOf(LAT), sent.get(0).getLat());
		assertEquals(String.valueOf(LNG), sent.get(0).getLng());
		// The member id is the id the server gave the account when logIn registered it.
		assertEquals(Integer.valueOf(server.account(PHONE).id), sent.get(0).getMebId());
		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
		assertTrue(assist.isFinishing());
	}

	@Test
	public void helpRequestNeedsATypeAndText() {
		logIn(PHONE, PASSWORD);
		Activity chest = chest();
		tap(chest, R.id.driversupport);
		Activity assist = follow(chest);
		type(assist, R.id.info_ed, "车坏了");
		tap(assist, R.id.publish);
		// The first publish has text but no type, so the type check fails first.
		assertEquals("请选择求助类型", ShadowToast.getTextOfLatestToast());
		tap(assist, R.id.appeal);
		type(assist, R.id.info_ed, "   ");
		// A second tap on publish within half a second would be dropped, hence tapAgain; the blank
		// text shows whitespace alone counts as empty.
		tapAgain(assist, R.id.publish);
		assertEquals("请输入帮扶信息", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server, and the screen stays open for a retry.
		assertTrue(server.helpRequests().isEmpty());
		assertFalse(assist.isFinishing());
	}

	/**
	 * No log-in here: the bank list opens without one, unlike the tools looped over in the last
	 * test.
	 */
	@Test
	public void nearbyBanksAreListedAndShownOnTheMap() {
		LocationClient.setTestLocation(new BDLocation(LAT, LNG, "上海市浦东新区"));
		// Two places 0.01 and 0.02 degree north at the phone's longitude; by the class's rule they
		// are 1113 m and 2226 m away.
		PoiSearch.setNextResult(found(place("工商银行", "世纪大道1号", LAT + 0.01),
				place("建设银行", "世纪大道2号", LAT + 0.02)));
		Activity chest = chest();
		tap(chest, R.id.bank);
		Activity bank = follow(chest);
		assertTrue(bank instanceof NearByBankActivity);
		assertEquals("上海市浦东新区", text(bank, R.id.currentlocadd));
		ListView list = (ListView) bank.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		// A row shows name, address and distance in metres with its unit.
		assertEquals(Arrays.asList("工商银行", "世纪大道1号", "1113米"), rowTexts(list, 0));
		assertEquals(Arrays.asList("建设银行", "世纪大道2号", "2226米"), rowTexts(list, 1));

		// all of them on the map, centred on the phone
		assertEquals(View.VISIBLE, bank.findViewById(R.id.switchflag).getVisibility());
		tap(bank, R.id.switchflag);
		Activity map = follow(bank);
		assertTrue(map instanceof NearByBankMapActivity);
		assertEquals(bank.getString(R.string.bank), text(map, R.id.title));
		// Marker positions are rounded to two decimals, so 31.23 + 0.01 reads as 31.24.
		assertEquals(Arrays.asList("31.24,121.47", "31.25,121.47"), markerPositions(map));
		// The map centres on the phone, not on any of the places.
		assertEquals(LAT, map(map).getMapStatus().target.latitude, 1e-9);

		// a tapped place alone, and its name and address on its marker
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Tapping row 1 starts the map again, this time with the tapped place alone.
		map = follow(bank);
		assertEquals(Arrays.asList("31.25,121.47"), markerPositions(map));
		// Clicking the marker opens a dialog that joins name and address with a newline.
		map(map).clickMarker((Marker) map(map).getOverlays().get(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("建设银行\n世纪大道2号", ((TextView) dialog.findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void nearbySearchWithoutPositionOrResult() {
		logIn(PHONE, PASSWORD);
		// no position: the search can't start
		Activity chest = chest();
		// No test location was set, so the screen shows its location-failure panel rather than a
		// result list.
		tap(chest, R.id.gasstation);
		Activity petrol = follow(chest);
		assertEquals(petrol.getString(R.string.gasstation), text(petrol, R.id.logisticscompanytitle));
		assertEquals(View.VISIBLE, petrol.findViewById(R.id.locfailure).getVisibility());
		assertEquals(View.GONE, petrol.findViewById(R.id.locsuccess).getVisibility());

		// nothing found near by
		LocationClient.setTestLocation(new BDLocation(LAT, LNG, "上海市浦东新区"));
		// With a position but no search result set, the search returns nothing; tapAgain because
		// the chest was already tapped.
		tapAgain(chest, R.id.accommodation);
		Activity hotel = follow(chest);
		assertEquals(hotel.getString(R.string.accommodation), text(hotel, R.id.logisticscompanytitle));
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) hotel.findViewById(R.id.listview)).getCount());
		// With no results the map switch stays hidden.
		assertEquals(View.GONE, hotel.findViewById(R.id.switchflag).getVisibility());
	}

	@Test
	public void newsOfEachTypeListsAndOpensItsPage() {
		// One item for each of the two information types; the news screen shows a tab and a list
		// for each.
		server.addInformation("1", news("运价指数本周上涨", "http://203.0.113.9/news/1.html"));
		server.addInformation("2", news("新款重卡上市", "http://203.0.113.9/news/2.html"));
		Activity home = currentTab((TabActivity) launch(new Intent(app(), LogisticsInfoActivity.class)));
		tap(home, R.id.oftenrunline);
		Activity news = follow(home);
		assertTrue(news instanceof NewsActivity);
		List<String> texts = visibleTexts(news.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("行业资讯", "车辆资讯", "运价指数本周上涨", "新款重卡上市")));

		List<PullableListView> lists = new ArrayList<PullableListView>();
		// The pager holds one PullableListView per type; findLists stops at each list rather than
		// searching its rows.
		findLists(news.findViewById(R.id.pager), lists);
		assertEquals(2, lists.size());
		List<String> opened = new ArrayList<String>();
		for (PullableListView list : lists) {
			// The footer is excluded from the count, leaving exactly one news item per list.
			assertEquals(1, list.getCount() - list.getFooterViewsCount());
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			Activity page = follow(news);
			assertTrue(page instanceof NewDetailsActivity);
			assertEquals("资讯", text(page, R.id.title));
			// Records the URL the details page's WebView loaded for the tapped item.
			opened.add(shadowOf((WebView) page.findViewById(R.id.news_webview)).getLastLoadedUrl());
		}
		// containsAll makes no assumption about which list the pager holds first.
		assertTrue(opened.toString(), opened.containsAll(Arrays.asList("http://203.0.113.9/news/1.html",
				"http://203.0.113.9/news/2.html")));
	}

	@Test
	public void logisticsCompaniesInfoDepartmentsAndDriverLocationOpenFromTheChest() {
		logIn(PHONE, PASSWORD);
		server.account(PHONE).driver.setStateLocationOpen("9"); // the stations let the driver share the position
		LocationClient.setTestLocation(new BDLocation(LAT, LNG, "上海市浦东新区"));
		Activity chest = chest();

		// Each search result is set just before the tap whose screen runs the search.
		PoiSearch.setNextResult(found(place("顺达物流", "浦东大道8号", LAT + 0.01)));
		tap(chest, R.id.logisticscompany);
		Activity companies = follow(chest);
		assertTrue(companies instanceof LogisticsCompanyActivity);
		ListView list = (ListView) companies.findViewById(R.id.listview);
		assertEquals(Arrays.asList("顺达物流", "浦东大道8号", "1113米"), rowTexts(list, 0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity map = follow(companies);
		assertTrue(map instanceof NearByBankMapActivity);
		assertEquals(companies.getString(R.string.logisticscompany), text(map, R.id.title));
		assertEquals(Arrays.asList("31.24,121.47"), markerPositions(map));

		PoiSearch.setNextResult(found(place("货运信息部", "外环路3号", LAT + 0.02)));
		// The chest was tapped moments ago, so the tap has to come later to be taken.
		tapAgain(chest, R.id.infopart);
		Activity departments = follow(chest);
		assertTrue(departments instanceof InfoDepartmentActivity);
		list = (ListView) departments.findViewById(R.id.listview);
		assertEquals(Arrays.asList("货运信息部", "外环路3号", "2226米"), rowTexts(list, 0));
		tap(departments, R.id.switchflag);
		map = follow(departments);
		assertTrue(map instanceof InfoDepartMapActivity);
		assertEquals(Arrays.asList("31.25,121.47"), markerPositions(map));
		map(map).clickMarker((Marker) map(map).getOverlays().get(0));
		assertEquals("外环路3号", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.address)).getText().toString());
		// The marker carries its place in an extras bundle under "info", the value the map screen
		// was given.
		NearbyLogisticsVo sentToMap = (NearbyLogisticsVo) map(map).getOverlays().get(0).getExtraInfo().getSerializable("info");
		assertEquals("外环路3号", sentToMap.getAddress());

		tapAgain(chest, R.id.driverloc);
		Activity driverLoc = follow(chest);
		assertTrue(driverLoc instanceof DriverLocActivity);
		assertEquals("定位手机号：" + PHONE, text(driverLoc, R.id.iphone_tv));
		assertEquals("上海市浦东新区", text(driverLoc, R.id.currentlocadd));
		// The driver-location map shows the phone's own position as its location data.
		assertEquals(LAT, map(driverLoc).getMyLocationData().latitude, 1e-9);
	}

	@Test
	public void chestToolsAskForLogInAndDriverLocationForApproval() {
		Activity chest = chest();
		// Logged out, each of these tools starts the log-in screen instead of itself; the view's
		// resource name labels any failure.
		for (int id : new int[] { R.id.driversupport, R.id.information, R.id.gasstation, R.id.logisticscompany,
				R.id.infopart, R.id.driverloc }) {
			tapAgain(chest, id);
			Intent next = nextStarted(chest);
			assertEquals(chest.getResources().getResourceEntryName(id), LoginActivity.class.getName(),
					next.getComponent().getClassName());
		}
		assertTrue(server.helpRequests().isEmpty());

		logIn(PHONE, PASSWORD); // never applied
		// chest() relaunches the main screen, which reloads the driver's details, so each state
		// set on the server is seen.
		chest = chest();
		tap(chest, R.id.driverloc);
		assertEquals("对不起，您还没有申请，请到设置中申请司机定位！", ShadowToast.getTextOfLatestToast());
		// An unapproved state shows a toast and starts nothing; states "12" and "13" below each
		// show a different toast.
		assertEquals(null, nextStarted(chest));
		server.account(PHONE).driver.setStateLocationOpen("12");
		chest = chest();
		tap(chest, R.id.driverloc);
		assertEquals("正在申请中，请耐心等待！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(chest));
		server.account(PHONE).driver.setStateLocationOpen("13");
		chest = chest();
		tap(chest, R.id.driverloc);
		assertEquals("申请失败，请到设置中重新申请司机定位！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(chest));
	}

	// ---- steps ----

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The main screen's home tab, then its treasure chest (the main screen reloads the driver's details). */
	private Activity chest() {
		// The main screen is a TabActivity; currentTab runs its home tab's activity, where the
		// chest entry is.
		Activity home = currentTab((TabActivity) launch(new Intent(app(), LogisticsInfoActivity.class)));
		tap(home, R.id.treasure_chest_ly);
		Activity chest = follow(home);
		assertTrue(chest instanceof ChestActivity);
		// Drains what was started before, so the next follow(chest) returns the tool just tapped.
		while (nextStarted(chest) != null) {
			// what earlier screens started is done with
		}
		return chest;
	}

	/**
	 * A later tap on a screen already tapped: the screens drop a second tap within half a second of
	 * the wall clock.
	 */
	private static void tapAgain(Activity activity, int id) {
		// Sleeps 600 ms of wall clock, past the half-second in which a second tap is dropped.
		later();
		tap(activity, id);
	}

	/**
	 * Places share the phone's longitude, so only the latitude offset sets the distance, 1113 m
	 * per 0.01 degree.
	 */
	private static PoiInfo place(String name, String address, double lat) {
		PoiInfo info = new PoiInfo();
		info.name = name;
		info.address = address;
		info.location = new LatLng(lat, LNG);
		return info;
	}

	/**
	 * The places are copied into a mutable ArrayList, with no city list.
	 */
	private static PoiResult found(PoiInfo... places) {
		return new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<PoiInfo>(Arrays.asList(places)),
				new ArrayList<CityInfo>());
	}

	private static InformationVo news(String title, String url) {
		InformationVo vo = new InformationVo();
		vo.setTitle(title);
		vo.setUrl(url);
		return vo;
	}

	/**
	 * Checks the adapter holds search entities, then renders a fresh row and reads its visible
	 * texts in layout order.
	 */
	private static List<String> rowTexts(ListView list, int position) {
		assertTrue(list.getItemAtPosition(position) instanceof PoiSearchEntity);
		return visibleTexts(list.getAdapter().getView(position, null, list));
	}

	private static BaiduMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	private static List<String> markerPositions(Activity map) {
		List<String> positions = new ArrayList<String>();
		for (Object overlay : map(map).getOverlays()) {
			LatLng at = ((Marker) overlay).getPosition();
			// Rounding to hundredths hides floating error: 31.23 + 0.01 times 100 rounds to 3124,
			// printed as 31.24.
			positions.add(Math.round(at.latitude * 100) / 100.0 + "," + Math.round(at.longitude * 100) / 100.0);
		}
		return positions;
	}

	private static void findLists(View view, List<PullableListView> found) {
		if (view instanceof PullableListView) {
			found.add((PullableListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findLists(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
