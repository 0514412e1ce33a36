/*
 * Base for this app's fragment-hosting screens: it registers each instance in the application's
 * activity stack for its lifetime, reports resume and pause to MobclickAgent, and filters clicks
 * so subclasses handle them in onChildClick. Three init methods each parse one bundled XML asset
 * with SAX into a list field. The vehicle and goods methods also preset the current selection to
 * the first parsed entry. Subclasses must call an init method before reading its list or selection
 * fields.
 */
package com.ralrito.driver;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ralrito.driver.entity.City;
import com.ralrito.driver.entity.GoodsType;
import com.ralrito.driver.entity.Province;
import com.ralrito.driver.entity.VehicleLength;
import com.ralrito.driver.entity.VehicleType;
import com.ralrito.driver.view.wheel.XmlParserGoodsHandler;
import com.ralrito.driver.view.wheel.XmlParserHandler;
import com.ralrito.driver.view.wheel.XmlParserVehicleHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";

	protected String mCurrentZipCode = "";
	protected String mCurrentCityZipCode = "";
	protected String mCurrentProviceZipCode = "";

	protected List<Province> provinceList = null;

	protected String mVehicleTypeCode = "";
	protected String mVehicleLengthCode = "";
	protected String mVehicleTypeName;
	protected String mVehicleLengthName;
	protected List<VehicleType> vehicleTypeList = null;

	protected String mCurrentGoodsName;
	protected String mCurrentGoodsCode;
	protected List<GoodsType> goodsTypeList;
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so the stack holds this activity only while it
		// exists.
		BaseApplication.instance.addActivity2Stack(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.instance.removeActivityFromStack(this);
	}

	@Override
	public void onClick(View v) {
		// Only accepted clicks update lastClickTime. After an accepted click at 1000 ms, a click
		// at 1300 ms (300 ms gap) is dropped and one at 1600 ms (600 ms gap) goes through.
		if (!isFastClick()) {
			lastClickTime = System.currentTimeMillis();
			onChildClick(v);
		}
	}

	protected void onResume() {
		super.onResume();
		// Resetting to 0 makes the gap huge, so the first click after returning to the screen is
		// never dropped.
		lastClickTime = 0;
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	public abstract void onChildClick(View v);

	private boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Only gaps of 1 to 499 ms count as fast. A zero gap in the same millisecond, or a
		// negative one after the clock moves back, lets the click through.
		if (timeD < 500 && 0 < timeD) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化联动省市数据
	 * */
	protected void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new City on each call with a fixed name and an empty zipcode.
	 */
	public City createCity(){
		City city = new City();
		city.name = "全部";
		city.zipcode = "";
		return city;
	}

	/**
	 * 初始化联动车型、车长数据
	 * */
	protected void initVehicleDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("vehicle_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserVehicleHandler handler = new XmlParserVehicleHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			vehicleTypeList = handler.getDataList();
			// 初始化默认选中的车型、车长
			if (vehicleTypeList != null && !vehicleTypeList.isEmpty()) {
				mVehicleTypeName = vehicleTypeList.get(0).vehicleName;
				mVehicleTypeCode = vehicleTypeList.get(0).code;
				List<VehicleLength> vehicleLengthList = vehicleTypeList.get(0).vehicleLengths;
				// If the first type has no lengths, the length name and code keep their earlier
				// values: null names and empty codes on a fresh instance.
				if (vehicleLengthList != null && !vehicleLengthList.isEmpty()) {
					mVehicleLengthName = vehicleLengthList.get(0).vehicleLength;
					mVehicleLengthCode = vehicleLengthList.get(0).code;
				}
			}
		} catch (Throwable e) {
			Log.i("aa", e.toString());
			e.printStackTrace();
		}
	}

	protected void initGoodsTypeDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("goodstype_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserGoodsHandler handler = new XmlParserGoodsHandler();
			parser.parse(input, handler);
			input.close();
			goodsTypeList = handler.getDataList();
			// An empty or failed parse leaves the current goods name and code unchanged.
			if (goodsTypeList != null && !goodsTypeList.isEmpty()) {
				mCurrentGoodsName = goodsTypeList.get(0).name;
				mCurrentGoodsCode = goodsTypeList.get(0).code;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
