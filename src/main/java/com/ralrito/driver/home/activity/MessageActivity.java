/*
 * Shows a menu of four message categories, and each row opens MessageDetails with a category code
 * and a table name. On every resume it rereads each category's flag and preview text from
 * SharedPerferencesUtil. Changes MessageDetails made while it was on top, such as clearing the
 * new-message flag or blanking a preview, therefore appear when the user returns. The back button
 * and the hardware back key both finish with the same exit animation.
 */
package com.ralrito.driver.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.util.SharedPerferencesUtil;

public class MessageActivity extends BaseActivity {
	private ImageButton back;
	/**
	 * Rows, icons and preview texts come in four parallel sets (sys, ass, event, hit). A change to
	 * one category must touch one field of each set plus its branch in onChildClick and in
	 * onResume.
	 */
	private RelativeLayout sys_rly, ass_rly, event_rly, hit_rly;
	private ImageView sys_msg, ass_msg, event_msg, hit_msg;
	private TextView sys_con, ass_con, event_con, hit_con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initView();
	}

	/**
	 * Every view must be looked up here in onCreate, because onResume dereferences the icons and
	 * texts right afterwards.
	 */
	private void initView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		sys_rly = (RelativeLayout) findViewById(R.id.sys_rly);
		ass_rly = (RelativeLayout) findViewById(R.id.ass_rly);
		event_rly = (RelativeLayout) findViewById(R.id.event_rly);
		hit_rly = (RelativeLayout) findViewById(R.id.hit_rly);
		sys_rly.setOnClickListener(this);
		ass_rly.setOnClickListener(this);
		event_rly.setOnClickListener(this);
		hit_rly.setOnClickListener(this);

		sys_msg = (ImageView) findViewById(R.id.sys_msg);
		ass_msg = (ImageView) findViewById(R.id.ass_msg);
		event_msg = (ImageView) findViewById(R.id.event_msg);
		hit_msg = (ImageView) findViewById(R.id.hit_msg);

		sys_con = (TextView) findViewById(R.id.sys_con);
		ass_con = (TextView) findViewById(R.id.ass_con);
		event_con = (TextView) findViewById(R.id.event_con);
		hit_con = (TextView) findViewById(R.id.hit_con);
	}

	@Override
	public void onChildClick(View v) {
		// Each category row sends a Type code and a table name, which MessageDetails uses together
		// to select rows and to clear the matching flag. The two extras of a branch must stay
		// paired: 12 with msg_sys_table, 13 with msg_ass_table, 15 with msg_event_table and 16
		// with msg_hit_table.
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.sys_rly:
			Intent sys = new Intent(this, MessageDetails.class);
			sys.putExtra("Type", "12");
			sys.putExtra("tableName", "msg_sys_table");
			startActivity(sys);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.ass_rly:
			Intent ass = new Intent(this, MessageDetails.class);
			ass.putExtra("Type", "13");
			ass.putExtra("tableName", "msg_ass_table");
			startActivity(ass);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.event_rly:
			Intent event = new Intent(this, MessageDetails.class);
			event.putExtra("Type", "15");
			event.putExtra("tableName", "msg_event_table");
			startActivity(event);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.hit_rly:
			Intent hit = new Intent(this, MessageDetails.class);
			hit.putExtra("Type", "16");
			hit.putExtra("tableName", "msg_hit_table");
			startActivity(hit);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key press so the custom exit animation is used in place of the default
		// finish; other keys fall through to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		int sysFlag = SharedPerferencesUtil.readSys(this);
		int assFlag = SharedPerferencesUtil.readAss(this);
		int eventFlag = SharedPerferencesUtil.readEvent(this);
		int hitFlag = SharedPerferencesUtil.readHit(this);

		String sysTv = SharedPerferencesUtil.readSysTv(this);
		String assTv = SharedPerferencesUtil.readAssTv(this);
		String eventTv = SharedPerferencesUtil.readEventTv(this);
		String hitTv = SharedPerferencesUtil.readHitTv(this);

		// A flag of exactly 1 picks the highlighted icon. Any other value, including the 0 that
		// MessageDetails writes when it opens a category, picks the _no icon.
		if (1 == sysFlag) {
			sys_msg.setImageResource(R.drawable.sys_msg);
		} else {
			sys_msg.setImageResource(R.drawable.sys_msg_no);
		}

		if (1 == assFlag) {
			ass_msg.setImageResource(R.drawable.ass_msg);
		} else {
			ass_msg.setImageResource(R.drawable.ass_msg_no);
		}

		if (1 == eventFlag) {
			event_msg.setImageResource(R.drawable.event_msg);
		} else {
			event_msg.setImageResource(R.drawable.event_msg_no);
		}

		if (1 == hitFlag) {
			hit_msg.setImageResource(R.drawable.back_msg);
		} else {
			hit_msg.setImageResource(R.drawable.back_msg_no);
		}
		// A null preview leaves the layout's text unchanged. An empty string, which MessageDetails
		// stores after the last message of a category is deleted, blanks the row.
		if (sysTv != null) {
			sys_con.setText(sysTv);
		}

		if (assTv != null) {
			ass_con.setText(assTv);
		}
		if (eventTv != null) {
			event_con.setText(eventTv);
		}
		if (hitTv != null) {
			hit_con.setText(hitTv);
		}
	}
}
