package com.ralrito.driver.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrito.client.business.nearby.vo.NearbyLogisticsVo;
import com.ralrito.driver.R;
import com.ralrito.driver.entity.PoiSearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边地图: the information department's map (InfoDepartMapActivity) for the places found nearby,
 * handed in as PoiSearchEntity (extra "nearbyvos"), under the title of the search (extra "title").
 * The other extras are the information department map's.
 */
public class NearByBankMapActivity extends InfoDepartMapActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Converts the list before super.onCreate because InfoDepartMapActivity reads "nearbyvos"
		// as NearbyLogisticsVo. The copied intent keeps every other extra.
		ArrayList<NearbyLogisticsVo> nearbyLogisticsVos = new ArrayList<NearbyLogisticsVo>();
		// The extra must be present; a missing list fails here before the map is built.
		for (PoiSearchEntity entity : (List<PoiSearchEntity>) getIntent().getSerializableExtra("nearbyvos")) {
			NearbyLogisticsVo nearbyLogisticsVo = new NearbyLogisticsVo();
			nearbyLogisticsVo.setBdLat(String.valueOf(entity.poiInfo.bdLat));
			nearbyLogisticsVo.setBdLng(String.valueOf(entity.poiInfo.bdLng));
			// the place's name shows above its address on its marker
			nearbyLogisticsVo.setAddress(entity.poiInfo.name + "\n" + entity.poiInfo.address);
			nearbyLogisticsVos.add(nearbyLogisticsVo);
		}
		setIntent(new Intent(getIntent()).putExtra("nearbyvos", nearbyLogisticsVos));
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
	}
}
