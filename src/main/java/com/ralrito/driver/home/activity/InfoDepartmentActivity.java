package com.ralrito.driver.home.activity;

import android.content.Intent;

import com.ralrito.client.business.nearby.vo.NearbyLogisticsVo;
import com.ralrito.driver.R;
import com.ralrito.driver.entity.PoiSearchEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息部: searches logistics information departments around the current position (map search),
 * lists them with their distance, and shows all of them, or the tapped one, on the map
 * (InfoDepartMapActivity, which takes them as NearbyLogisticsVo). The search and list are the
 * logistics companies' (LogisticsCompanyActivity).
 */
public class InfoDepartmentActivity extends LogisticsCompanyActivity {

	@Override
	protected int layoutId() {
		return R.layout.infodepartment;
	}

	@Override
	protected int titleViewId() {
		return R.id.infodepartmenttitle;
	}

	@Override
	protected int titleText() {
		return R.string.infopart;
	}

	@Override
	protected int itemLayoutId() {
		return R.layout.infodepartment_item;
	}

	/**
	 * 信息部地图，显示给定的地点
	 */
	@Override
	protected Intent mapIntent(List<PoiSearchEntity> list) {
		// Each found place becomes the NearbyLogisticsVo that InfoDepartMapActivity reads.
		// Coordinates go over as strings, so 39.915 becomes "39.915". Only the address is carried
		// and the name is dropped; NearByBankMapActivity puts both on the marker.
		List<NearbyLogisticsVo> nearbyLogisticsVos = new ArrayList<NearbyLogisticsVo>();
		for (PoiSearchEntity entity : list) {
			NearbyLogisticsVo nearbyLogisticsVo = new NearbyLogisticsVo();
			nearbyLogisticsVo.setBdLat(String.valueOf(entity.poiInfo.bdLat));
			nearbyLogisticsVo.setBdLng(String.valueOf(entity.poiInfo.bdLng));
			nearbyLogisticsVo.setAddress(entity.poiInfo.address);
			nearbyLogisticsVos.add(nearbyLogisticsVo);
		}
		Intent intent = new Intent(this, InfoDepartMapActivity.class);
		// The cast requires a serializable list, which ArrayList is. Unlike the logistics company
		// map, no "title" extra is set.
		intent.putExtra("nearbyvos", (Serializable) nearbyLogisticsVos);
		return intent;
	}
}
