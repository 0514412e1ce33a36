/*
 * Checks two shared widgets under Robolectric: XmlParserHandler turning nested province, city and
 * district XML into Province objects, and PullToRefreshLayout calling its refresh listener once
 * per started refresh. The parser test reads results only after the SAX parse returns, and the
 * refresh test finishes one refresh before starting the next.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrito.driver.entity.Province;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.wheel.XmlParserHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/** The rules of the shared widgets that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	@Test
	public void provinceDataBecomesProvincesWithTheirCitiesAndDistricts() throws Exception {
		// Two provinces: the first has two cities, the first of which has two districts; the
		// second has one city with no district elements.
		String xml = "<root><province name=\"江苏省\" zipcode=\"210000\">"
				+ "<city name=\"南京市\" zipcode=\"210000\"><district name=\"玄武区\" zipcode=\"210018\"/>"
				+ "<district name=\"鼓楼区\" zipcode=\"210009\"/></city>"
				+ "<city name=\"苏州市\" zipcode=\"215000\"><district name=\"姑苏区\" zipcode=\"215031\"/></city>"
				+ "</province><province name=\"上海市\" zipcode=\"200000\"><city name=\"上海市\" zipcode=\"200000\"/></province></root>";
		XmlParserHandler handler = new XmlParserHandler();
		// The SAX parser pushes element events into the handler, so getDataList is read only after
		// parse returns.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		List<Province> provinces = handler.getDataList();
		assertEquals(2, provinces.size());
		assertEquals("江苏省", provinces.get(0).name);
		assertEquals(2, provinces.get(0).citys.size());
		assertEquals("苏州市", provinces.get(0).citys.get(1).name);
		assertEquals("鼓楼区", provinces.get(0).citys.get(0).districts.get(1).name);
		assertEquals("210009", provinces.get(0).citys.get(0).districts.get(1).zipcode);
		// A city without district children must still give an empty, non-null list.
		assertTrue(provinces.get(1).citys.get(0).districts.isEmpty());
	}

	@Test
	public void pullToRefreshReportsARefreshOnceUntilItFinishes() {
		PullToRefreshLayout layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication());
		// A one-element array lets the anonymous listener bump a counter, since it can only
		// capture final locals.
		final int[] refreshes = new int[1];
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		}, true);
		AppTestSupport.settle();
		layout.startRefresh();
		AppTestSupport.settle();
		assertEquals(1, refreshes[0]);
		// Finishing with SUCCEED is what lets the next startRefresh report again, so the count
		// reaches 2.
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
		AppTestSupport.settle();
		layout.startRefresh();
		AppTestSupport.settle();
		assertEquals(2, refreshes[0]);
	}
}
