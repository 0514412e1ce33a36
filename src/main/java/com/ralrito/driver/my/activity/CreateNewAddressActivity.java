/*
 * Lets the driver build a start or end address by picking a province, city and district on three
 * linked wheels and typing a detail line, then posts it to the server. The intent extra "type"
 * chooses the title and the address type that is sent. Changing a wheel cascades downward:
 * updateCities resets the city wheel and calls updateAreas, which resets the district wheel. Both
 * store the current names and zip codes in the mCurrent… fields, which doRequest later sends.
 */
package com.ralrito.driver.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebaddress.reply.AddMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.request.AddMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.returncode.MebAddressCode;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.entity.City;
import com.ralrito.driver.entity.District;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.WheelView;
import com.ralrito.driver.view.wheel.ObjectWheelAdapter;
import com.ralrito.driver.view.wheel.OnWheelChangedListener;

import java.util.List;

public class CreateNewAddressActivity extends BaseActivity implements OnWheelChangedListener {
	
	private ImageButton back;//返回按钮
	private TextView title_tv;//界面标题
	private Button makesure;//确定按钮
	
	private EditText detaillocation_et;//用户输入详细地址编辑框
	private WheelView province_wv;//省份滚轮
	private WheelView city_wv;//城市滚轮
	private WheelView district_wv;//地区滚轮
	
	/**
	 * Read in initView: "0" builds a start address (sent as address type "1") and "1" an end
	 * address (type "2"); any other value leaves the title as laid out and sets no address type.
	 */
	private String type;//创建地址的类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createnewaddress);
		// Order matters: initView reads both provinceList and the wheels, so the data must be
		// loaded and the views bound before it runs.
		initProvinceDatas();
		findById();
		setListener();
		initView();
	}
	
	/**
	 * 初始化界面数据
	 */
	private void initView(){
		type= getIntent().getStringExtra("type");
		if("0".equals(type)){
			title_tv.setText(R.string.createnewstartaddress);	
		}else if("1".equals(type)){
			title_tv.setText(R.string.createnewendaddress);
		}
		province_wv.setViewAdapter(new ObjectWheelAdapter<>(this,provinceList));
		// 设置可见条目数量
		province_wv.setVisibleItems(7);
		city_wv.setVisibleItems(7);
		district_wv.setVisibleItems(7);
		//地区数据加上"全部"这两个字
		for (int i = 0; i < provinceList.size(); i++) {
			List<City> cityNames = provinceList.get(i).citys;
			for (int j = 0; j < cityNames.size(); j++) {
				if(TextUtils.isEmpty(cityNames.get(j).name.toString()))//如果城市数据为空，不需加上
					continue;
				List<District> districtNames = cityNames.get(j).districts;
				districtNames.add(0, createDistrict());
				
			}
		}
		// Seeds the cascade from the province wheel's current item so the name and zip-code fields
		// hold values before the user scrolls.
		updateCities();
	}
	
	/**
	 * Reads the selected province and city, stores the city name and zip code, and swaps in that
	 * city's districts with the wheel snapped to 0. Because index 0 is normally the prepended
	 * entry, a newly chosen city usually yields an empty district name and that entry's zip code.
	 */
	private void updateAreas() {
		
		List<City> cityNames = provinceList.get(province_wv.getCurrentItem()).citys;
		mCurrentCityName=cityNames.get(city_wv.getCurrentItem()).name;
		mCurrentCityZipCode=cityNames.get(city_wv.getCurrentItem()).zipcode;
		List<District> districtNames = cityNames.get(city_wv.getCurrentItem()).districts;
		district_wv.setViewAdapter(new ObjectWheelAdapter<District>(this,districtNames));
		district_wv.setCurrentItem(0);
		if("全部".equals(districtNames.get(district_wv.getCurrentItem()).name)){
			mCurrentDistrictName="";
		}else{
			mCurrentDistrictName=districtNames.get(district_wv.getCurrentItem()).name;
		
		}
		mCurrentZipCode=districtNames.get(district_wv.getCurrentItem()).zipcode;
			
		
	}

	/**
	 * @description 更新市区
	 */
	private void updateCities() {
		// Stores the province name and zip code, then rebuilds the city wheel and resets it to 0
		// before refreshing districts. For example, scrolling provinces to index 2 shows
		// provinceList.get(2).citys from its first city, and that city's districts from their
		// first entry.
		mCurrentProviceName=provinceList.get(province_wv.getCurrentItem()).name;
		mCurrentProviceZipCode=provinceList.get(province_wv.getCurrentItem()).zipcode;
		List<City> cityNames = provinceList.get(province_wv.getCurrentItem()).citys;			
		city_wv.setViewAdapter(new ObjectWheelAdapter<City>(this, cityNames));
		city_wv.setCurrentItem(0);
		updateAreas();
	}
	  /**
	   * @description 滚轮滑动后的操作
	   */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		 // Only the wheels below the moved one are rebuilt. For the district wheel nothing is
		 // rebuilt; newValue is read directly to pick the chosen entry's name and zip code.
		 if (wheel == province_wv) {	
			 updateCities();
		    }else if(wheel == city_wv){
		    	updateAreas();
		    }else if (wheel == district_wv){
		    	List<City> cityNames = provinceList.get(province_wv.getCurrentItem()).citys;			
		    	List<District> districtNames = cityNames.get(city_wv.getCurrentItem()).districts;
		    	if("全部".equals(districtNames.get(newValue).name)){
		    		mCurrentDistrictName="";
		    	}else{
		    		mCurrentDistrictName=districtNames.get(newValue).name;
		    	}
		    	mCurrentZipCode=districtNames.get(newValue).zipcode;
		    }
	}
	  /**
	   * @description 设置监听
	   */
	private void setListener(){
		// All three wheels report to the same onChanged, which tells them apart by reference.
		back.setOnClickListener(this);
		makesure.setOnClickListener(this);
		province_wv.addChangingListener(this);
		city_wv.addChangingListener(this);
		district_wv.addChangingListener(this);
	}
	  /**
	   * @description 用ID找到组件
	   */
	private void findById(){
		back = (ImageButton) findViewById(R.id.back);
		title_tv = (TextView) findViewById(R.id.title);
		makesure = (Button) findViewById(R.id.makesure);                       
		province_wv = (WheelView) findViewById(R.id.province);
		province_wv.setShadowColor(0xefffffff, 0x0cffffff, 0x003fffff);;
		city_wv = (WheelView) findViewById(R.id.city);
		city_wv.setShadowColor(0xefffffff, 0x0cffffff, 0x003fffff);;
		district_wv = (WheelView) findViewById(R.id.district);
		district_wv.setShadowColor(0xefffffff, 0x0cffffff, 0x003fffff);;
		detaillocation_et = (EditText) findViewById(R.id.detaillocation);
	}
	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.makesure:
			 doRequest();
				break;
		default:
			break;
		}
	}
	
	/**
	 * @发送请求并处理请求结果
	 */
   private void doRequest(){
	   AddMebAddressRequest addMebAddressRequest = new AddMebAddressRequest( 11, UniversalUtil.getInstance().getLoginToken(this),UniversalUtil.getInstance().getUmengToken(),UniversalUtil.getInstance().getAccount(this));
	   MebAddressVo mebAddressVo = new MebAddressVo();
	   if("0".equals(type)){
		   mebAddressVo.setAddressType("1");
	   }else if("1".equals(type)){
		   mebAddressVo.setAddressType("2");
	   }
	   String accountType =  UniversalUtil.getInstance().getAccountType(this);
	   String user =  UniversalUtil.getInstance().getUser(this);
	   // The logged-in user is kept as a string and parsed back into MebDriverVo only to get the
	   // member account id.
	   MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
	   mebAddressVo.setMebAccId(mebDriverVo.getMebAcc().getId());
	   mebAddressVo.setAccountType(accountType);
	   mebAddressVo.setAccount( UniversalUtil.getInstance().getAccount(this));
	   // Province, city and county are sent as zip codes taken from the wheel state, not as names.
	   // When "全部" is chosen the county still carries whatever zip code the prepended entry holds.
	   mebAddressVo.setProvice(mCurrentProviceZipCode);
	   mebAddressVo.setCity(mCurrentCityZipCode);
	   mebAddressVo.setCounty(mCurrentZipCode);
	   mebAddressVo.setAddressDesc(detaillocation_et.getText().toString().trim());
	   addMebAddressRequest.setMebAddressVo(mebAddressVo);
	   HttpRequest httpRequest = new HttpRequest();
	 httpRequest.sendRequest(this, addMebAddressRequest, AddMebAddressReply.class, "/mobile/mebaddress/addMebAddress.do", new HttpAsyncTask.TaskCallBack(){

			@Override
			public void beforeTask() {
				
			}

			@Override
			public void successRequest(AbstractReply reply) {
				AddMebAddressReply addMebAddressReply = (AddMebAddressReply) reply;
				String code =  addMebAddressReply.getReturnCode();
				// On success the caller receives RESULT_OK and this screen closes. Codes other
				// than "0000" and "5555" are looked up in MebAddressCode's message map and shown
				// as a toast.
				if ("0000".equals(code)) {
					UniversalUtil.getInstance().showToast("地址创建成功", CreateNewAddressActivity.this);
					 setResult(RESULT_OK);
					 finish();   
				} else if(TextUtils.equals(code, "5555")){
					
				}else{
					MebAddressCode mebAddressCode = new MebAddressCode();
					String msg = mebAddressCode.messageMap.get(code);
					UniversalUtil.getInstance().showToast(msg, CreateNewAddressActivity.this);
				}
			}
			@Override
			public void failureRequest() {
				// A network failure only shows a toast through the application context, leaving
				// the screen open so the user can press confirm again.
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
				
			}

	   });
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reuses the back button's path, so both close the screen with the same exit
		// animation.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			 onChildClick(back);
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
