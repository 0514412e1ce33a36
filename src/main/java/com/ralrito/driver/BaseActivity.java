/*
 * Shared base for the app's screens. It registers each activity with the application's stack for
 * its lifetime and reports page start and end to an analytics agent on resume and pause. It also
 * drops clicks that come less than 500 ms after the last accepted one, before they reach the
 * subclass's onChildClick. It holds picker state for region, vehicle, car type and goods type,
 * which subclasses fill by calling the init methods. Each XML-backed init parses a bundled asset
 * with SAX into a list, and the vehicle and goods loaders also preselect the first entry's name
 * and code.
 */
package com.ralrito.driver;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ralrito.driver.entity.District;
import com.ralrito.driver.entity.GoodsType;
import com.ralrito.driver.entity.Province;
import com.ralrito.driver.entity.VehicleLength;
import com.ralrito.driver.entity.VehicleType;
import com.ralrito.driver.view.wheel.XmlParserGoodsHandler;
import com.ralrito.driver.view.wheel.XmlParserHandler;
import com.ralrito.driver.view.wheel.XmlParserVehicleHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 
 * 界面基类
 * 
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Time of the last click passed to onChildClick; 0 means none since the last resume, so the
	 * next click is always accepted.
	 */
	private long lastClickTime = 0;
	protected String mCurrentProviceName;// 保存当前省分名称
	protected String mCurrentCityName;// 保存当前城市名称
	protected String mCurrentDistrictName = "";// 区县
	protected String mCurrentZipCode = "";// 邮编
	protected String mCurrentCityZipCode = "";
	protected String mCurrentProviceZipCode = "";

	/**
	 * Null until initProvinceDatas parses the asset successfully.
	 */
	protected List<Province> provinceList = null;
	protected String mVehicleTypeName;// 车种
	protected String mVehicleLengthName;// 车长
	protected String mVehicleTypeCode = "";// 车种
	protected String mVehicleLengthCode = "";// 车长
	protected List<VehicleType> vehicleTypeList = null;

	protected String mCarTypeName;// 车型名称
	protected String mCarTypeCode = "";// 车型
	protected List<VehicleType> carTypeList = null;

	protected String mCurrentGoodsCode;// 当前货物种类代码
	protected String mCurrentGoodsName;// 当前货物种类名称
	protected List<GoodsType> goodsTypeList;// 货物数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivityFromStack in onDestroy, so each registration is matched by a
		// removal.
		BaseApplication.instance.addActivity2Stack(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.instance.removeActivityFromStack(this);
	}

	@Override
	public void onClick(View v) {
		// Only accepted clicks update lastClickTime, so the window runs from the last accepted
		// click: with clicks at 1000 and 1300 ms, the first passes and the second is dropped,
		// while one at 1600 ms passes because 600 is not below 500.
		if (!isFastClick()) {
			lastClickTime = System.currentTimeMillis();
			onChildClick(v);
		}
	}

	public abstract void onChildClick(View v);

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here means the first click after returning to the screen is never dropped by a
		// gap measured from before the pause.
		lastClickTime = 0;
		MobclickAgent.onPageStart("AnalyticsBase");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnalyticsBase");
		MobclickAgent.onPause(this);
	}

	private boolean isFastClick() {
		long time = System.currentTimeMillis() - lastClickTime;
		if (time < 500 && time > 0) {
			return true;
		} else {
			return false;
		}
	}

	protected void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			// The handler collects results while SAX streams through the file, and its list is
			// read only after parse returns.
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
		} catch (Throwable e) {
			// Any failure, including a missing asset, is only printed; provinceList keeps its
			// previous value.
			e.printStackTrace();
		}
	}

	// 创建全部选项的区县
	public District createDistrict() {
		// A new District labelled 全部 (all) with a blank zipcode is built on each call, so callers
		// never share one instance.
		District district = new District();
		district.name = "全部";
		district.zipcode = "";
		return district;
	}

	protected void initVehicleDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("vehicle_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserVehicleHandler handler = new XmlParserVehicleHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			vehicleTypeList = handler.getDataList();

			// Preselects the first vehicle type so the selection fields hold a matching name and
			// code before the user picks; the default length comes from that same type.
			if (vehicleTypeList != null && !vehicleTypeList.isEmpty()) {
				mVehicleTypeName = vehicleTypeList.get(0).vehicleName;
				mVehicleTypeCode = vehicleTypeList.get(0).code;

				// 初始化车长数据
				List<VehicleLength> vehicleLengths = vehicleTypeList.get(0).vehicleLengths;
				// A type with no lengths leaves the length name and code at their prior values.
				if (null != vehicleLengths && !vehicleLengths.isEmpty()) {
					mVehicleLengthName = vehicleTypeList.get(0).vehicleLengths.get(0).vehicleLength;
					mVehicleLengthCode = vehicleTypeList.get(0).vehicleLengths.get(0).code;
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void initGoodsTypeDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("goodstype_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserGoodsHandler handler = new XmlParserGoodsHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			goodsTypeList = handler.getDataList();

			// Same first-entry default as for vehicles; an empty or missing list leaves the goods
			// name and code unchanged.
			if (goodsTypeList != null && !goodsTypeList.isEmpty()) {
				mCurrentGoodsName = goodsTypeList.get(0).name;
				mCurrentGoodsCode = goodsTypeList.get(0).code;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 车型数据
	protected void initCarDatas() {
		// Builds a fixed list of four car types in code rather than from an asset. Each has only a
		// code and a name, with no lengths, and no current car type is preselected.
		carTypeList = new ArrayList<VehicleType>();
		VehicleType carType = new VehicleType();
		carType.code = "101";
		carType.vehicleName = "小面包车";
		carTypeList.add(carType);

		carType = new VehicleType();
		carType.code = "102";
		carType.vehicleName = "金杯";
		carTypeList.add(carType);

		carType = new VehicleType();
		carType.code = "103";
		carType.vehicleName = "130货车";
		carTypeList.add(carType);

		carType = new VehicleType();
		carType.code = "104";
		carType.vehicleName = "中型货车";
		carTypeList.add(carType);
	}
}
