/*
 * Rewrites the launching Intent's extras before super.onCreate runs, so an edit launched with
 * "modify" arrives as "update" with "voItem". Every other type passes through unchanged.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 添加/编辑车辆：就是 AddContactActivity；MyGarageAdapter 传的 "type"="modify" 和 "driver"
 * 换成它读的 "type"="update" 和 "voItem"
 */
public class AddVehicleActivity extends AddContactActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if ("modify".equals(intent.getStringExtra("type"))) {
			intent.putExtra("type", "update");
			intent.putExtra("voItem", intent.getSerializableExtra("driver"));
		}
		super.onCreate(savedInstanceState);
	}
}
