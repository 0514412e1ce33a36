/*
 * Edits run lines, each made of a start and an end point picked from province, city and district
 * wheels. In add mode the add button moves each valid current line into the list and starts a
 * fresh one, until five are listed. In modify mode the line passed as "location" is edited on its
 * own. The confirm button gathers the chosen lines, saves them to the server first when
 * "isRequestNet" is set, and returns them as the result. The wheel dialog writes only into
 * current, and isStart decides whether it fills the start or the end fields.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractReturnCodeConstant;
import com.ralrito.client.business.meb.mebacc.reply.MebRunLineReply;
import com.ralrito.client.business.meb.mebacc.request.MebRunLineRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.AddLineAdapter;
import com.ralrito.driver.entity.City;
import com.ralrito.driver.entity.District;
import com.ralrito.driver.entity.Province;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.SelectDialog;
import com.ralrito.driver.view.WheelView;
import com.ralrito.driver.view.wheel.ObjectWheelAdapter;
import com.ralrito.driver.view.wheel.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或修改路线：type "1" 添加（可连续添加，最多五条），type "2" 修改第 position 条（location）。
 * 起点、终点用省市区滚轮选择；isRequestNet 时先保存到服务器，结果以 RESULT_OK 返回，extras "lines" 和 "position"。
 */
public class AddLineActivity extends BaseActivity implements OnWheelChangedListener {
	private ImageButton back;
	private TextView startpoint;
	private TextView endpoint;
	private Button addline;
	private Button immediateadd;
	/**
	 * Lines already confirmed with the add button. It stays empty in modify mode, where that
	 * button is hidden.
	 */
	private ArrayList<MebRunLineVo> lines = new ArrayList<MebRunLineVo>();
	private AddLineAdapter adapter;
	private MebRunLineVo current;// 正在编辑的路线
	private String type;

	private SelectDialog addressDialog;
	private WheelView province_wv, city_wv, district_wv;
	private boolean isStart;// 选的是起点还是终点
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addline);
		// Runs before the views are set up. showAddressDialog and the update methods later read
		// provinceList.
		initProvinceDatas();
		loadingDialog = new LoadingDialog(this, R.string.netloading);

		back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		startpoint = (TextView) findViewById(R.id.startpoint);
		endpoint = (TextView) findViewById(R.id.endpoint);
		addline = (Button) findViewById(R.id.addline);
		immediateadd = (Button) findViewById(R.id.immediateadd);
		ListView listview = (ListView) findViewById(R.id.listview);

		back.setOnClickListener(this);
		findViewById(R.id.startpointlayout).setOnClickListener(this);
		findViewById(R.id.endpointlayout).setOnClickListener(this);
		addline.setOnClickListener(this);
		immediateadd.setOnClickListener(this);

		title.setText(getIntent().getStringExtra("title"));
		// Any type other than "2", including a missing one, is handled as adding.
		type = getIntent().getStringExtra("type");
		if ("2".equals(type)) {
			// Both labels start with the passed line's points, and the add button is hidden, so
			// this one line is all that can be returned.
			current = (MebRunLineVo) getIntent().getSerializableExtra("location");
			startpoint.setText(getFrom(current));
			endpoint.setText(getTo(current));
			addline.setVisibility(View.GONE);
			immediateadd.setText(R.string.immediatemodify);
		} else {
			current = new MebRunLineVo();
		}
		adapter = new AddLineAdapter(lines, this, addline);
		listview.setAdapter(adapter);
	}

	private String getFrom(MebRunLineVo vo) {
		// A point with no province reads as "". Otherwise the three names are joined, e.g. 广东省 +
		// 深圳市 + 南山区 gives "广东省深圳市南山区".
		return vo.getFromProvinceName() == null ? "" : vo.getFromProvinceName() + vo.getFromCityName() + vo.getFromCountryName();
	}

	private String getTo(MebRunLineVo vo) {
		return vo.getToProvinceName() == null ? "" : vo.getToProvinceName() + vo.getToCityName() + vo.getToCountryName();
	}

	/**
	 * 起点终点都选了且不同才算一条路线
	 */
	private boolean checkCurrent() {
		if (current.getFromProvinceName() == null) {
			UniversalUtil.getInstance().showToast("请选择起点", this);
			return false;
		}
		if (current.getToProvinceName() == null) {
			UniversalUtil.getInstance().showToast("请选择终点", this);
			return false;
		}
		// Points are compared as joined names, so the same province, city and district at both
		// ends is rejected.
		if (getFrom(current).equals(getTo(current))) {
			UniversalUtil.getInstance().showToast(R.string.startpointequalsendpoint, this);
			return false;
		}
		return true;
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.startpointlayout:
			showAddressDialog(true);
			break;
		case R.id.endpointlayout:
			showAddressDialog(false);
			break;
		case R.id.cancel:
			addressDialog.cancel();
			break;
		case R.id.finish:
			// The mCurrent names were last set by the update methods, which run when the dialog
			// opens and on each wheel change, so finish takes what the wheels show at that moment.
			String name = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;
			if (isStart) {
				current.setFromProvinceName(mCurrentProviceName);
				current.setFromCityName(mCurrentCityName);
				current.setFromCountryName(mCurrentDistrictName);
				startpoint.setText(name);
			} else {
				current.setToProvinceName(mCurrentProviceName);
				current.setToCityName(mCurrentCityName);
				current.setToCountryName(mCurrentDistrictName);
				endpoint.setText(name);
			}
			addressDialog.cancel();
			break;
		case R.id.addline:// 加入列表，接着选下一条
			if (checkCurrent()) {
				// current goes into the list by reference and is then replaced by a new object, so
				// later wheel picks cannot alter a listed line.
				lines.add(current);
				current = new MebRunLineVo();
				startpoint.setText("");
				endpoint.setText("");
				adapter.notifyDataSetChanged();
				// Once five lines are listed the add button is hidden, so no more can be queued
				// with it.
				if (lines.size() >= 5) {
					addline.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.immediateadd:
			// 添加时已选好的一条也算上；列表为空时必须选好这一条
			ArrayList<MebRunLineVo> chosen = new ArrayList<MebRunLineVo>(lines);
			// Example: with two lines listed and current untouched, both lines are returned
			// without checks. If current has only a start, checkCurrent stops on the missing end
			// and nothing is returned. If nothing is listed, current must be complete. In modify
			// mode the list is empty, so current is always checked.
			if (current.getFromProvinceName() != null || current.getToProvinceName() != null || lines.isEmpty()) {
				if (!checkCurrent()) {
					return;
				}
				chosen.add(current);
			}
			if (getIntent().getBooleanExtra("isRequestNet", false)) {
				saveLines(chosen);
			} else {
				returnLines(chosen);
			}
			break;
		}
	}

	private void returnLines(ArrayList<MebRunLineVo> chosen) {
		Intent data = new Intent();
		data.putExtra("lines", chosen);
		// "position" echoes the launcher's extra, or -1 when the launcher passed none.
		data.putExtra("position", getIntent().getIntExtra("position", -1));
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
	}

	/**
	 * 先保存到服务器再返回：添加时是新路线，修改时是改过的那一条
	 */
	private void saveLines(final ArrayList<MebRunLineVo> chosen) {
		// chosen is sent whole; in modify mode it holds only the edited line.
		MebRunLineRequest request = new MebRunLineRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		request.setMebRunLineVoList(chosen);
		String url = "2".equals(type) ? "/mobile/mebrunline/modify.do" : "/mobile/mebrunline/add.do";
		new HttpRequest().sendRequest(this, request, MebRunLineReply.class, url, new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {
				loadingDialog.show();
			}

			@Override
			public void successRequest(AbstractReply reply) {
				loadingDialog.cancel();
				String code = reply.getReturnCode();
				// Only "0000" returns the lines. "5555" stays silent, and every other code shows
				// its mapped message; in both cases the screen stays open.
				if ("0000".equals(code)) {
					returnLines(chosen);
				} else if (!"5555".equals(code)) {
					UniversalUtil.getInstance().showToast(AbstractReturnCodeConstant.messageMap.get(code),
							getApplicationContext());
				}
			}

			@Override
			public void failureRequest() {
				// On failure the screen and the current picks stay as they were, so confirming
				// again resends the same lines.
				loadingDialog.cancel();
				UniversalUtil.getInstance().showToast(R.string.failurerequest,
						BaseApplication.instance.getApplicationContext());
			}
		});
	}

	/**
	 * 省市区滚轮对话框
	 */
	private void showAddressDialog(boolean isStart) {
		// Each call inflates a new wheel layout and dialog and replaces the wheel fields, so
		// onChanged always compares against the wheels now showing.
		this.isStart = isStart;
		View view = LayoutInflater.from(this).inflate(R.layout.selectaddress, null);
		province_wv = (WheelView) view.findViewById(R.id.province);
		city_wv = (WheelView) view.findViewById(R.id.city);
		district_wv = (WheelView) view.findViewById(R.id.district);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button finish = (Button) view.findViewById(R.id.finish);
		cancel.setOnClickListener(this);
		finish.setOnClickListener(this);
		province_wv.setViewAdapter(new ObjectWheelAdapter<Province>(this, provinceList));
		province_wv.setVisibleItems(7);
		city_wv.setVisibleItems(7);
		district_wv.setVisibleItems(7);
		province_wv.addChangingListener(this);
		city_wv.addChangingListener(this);
		district_wv.addChangingListener(this);
		// Fills the city and district wheels for the current province and sets all three mCurrent
		// names before the dialog appears.
		updateCities();
		addressDialog = new SelectDialog(this, view, Gravity.BOTTOM);
		addressDialog.show();
	}

	private void updateCities() {
		mCurrentProviceName = provinceList.get(province_wv.getCurrentItem()).name;
		List<City> cities = provinceList.get(province_wv.getCurrentItem()).citys;
		city_wv.setViewAdapter(new ObjectWheelAdapter<City>(this, cities));
		// A new province resets the city to its first entry, and updateAreas then resets the
		// district, so the child wheels never point past their new lists.
		city_wv.setCurrentItem(0);
		updateAreas();
	}

	private void updateAreas() {
		City city = provinceList.get(province_wv.getCurrentItem()).citys.get(city_wv.getCurrentItem());
		mCurrentCityName = city.name;
		district_wv.setViewAdapter(new ObjectWheelAdapter<District>(this, city.districts));
		district_wv.setCurrentItem(0);
		updateDistrict();
	}

	private void updateDistrict() {
		City city = provinceList.get(province_wv.getCurrentItem()).citys.get(city_wv.getCurrentItem());
		// A city with no districts gives an empty district name, so the joined point name ends at
		// the city.
		mCurrentDistrictName = city.districts.isEmpty() ? "" : city.districts.get(district_wv.getCurrentItem()).name;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == province_wv) {
			updateCities();
		} else if (wheel == city_wv) {
			updateAreas();
		} else if (wheel == district_wv) {
			updateDistrict();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves like the on-screen button, without setting a result.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
