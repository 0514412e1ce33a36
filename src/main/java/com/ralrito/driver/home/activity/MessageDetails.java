/*
 * Lists the stored messages of one category, chosen by the Type and tableName extras, in a swipe
 * list. The list's single menu item deletes a message from the database and from the list. Opening
 * the screen resets that category's flag to 0, and deleting the last message stores an empty
 * preview text; MessageActivity reads both in onResume.
 */
package com.ralrito.driver.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.MsgListAdapter;
import com.ralrito.driver.util.MessageDB;
import com.ralrito.driver.util.MessageMode;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.swipemenu.SwipeMenu;
import com.ralrito.driver.view.swipemenu.SwipeMenuCreator;
import com.ralrito.driver.view.swipemenu.SwipeMenuItem;
import com.ralrito.driver.view.swipemenu.SwipeMenuListView;

import java.util.List;

public class MessageDetails extends BaseActivity {
	private SwipeMenuListView listview;
	private ImageButton back;
	private List<MessageMode> msgVos;
	private MsgListAdapter adapter;
	private MessageDB msgDB;
	private String tableName;
	/**
	 * Compared only through constant-first equals calls, so a missing Type extra (null) matches no
	 * branch and clears no flag.
	 */
	private String type = "";
	private View emptyview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details);
		Intent intent = getIntent();
		type = intent.getStringExtra("Type");
		tableName = intent.getStringExtra("tableName");

		msgDB = new MessageDB(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		emptyview = findViewById(R.id.emptyview);
		listview = (SwipeMenuListView) findViewById(R.id.messagelist);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Adds exactly one item, so the click listener only ever sees index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(80));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		listview.setMenuCreator(creator);

		// step 2. listener item click event
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// delete
					msgDB.delete(tableName, msgVos.get(position).getMsgId());
					msgVos.remove(position);
					adapter.notifyDataSetChanged();

					// Blanks the category's preview only when no messages remain. The empty view
					// is toggled in onCreate alone, so the list stays shown here.
					if (msgVos.size() == 0) {
						if ("12".equals(type)) {
							SharedPerferencesUtil.saveSysTv(
									MessageDetails.this, "");
						} else if ("13".equals(type)) {
							SharedPerferencesUtil.saveAssTv(
									MessageDetails.this, "");
						} else if ("15".equals(type)) {
							SharedPerferencesUtil.saveEventTv(
									MessageDetails.this, "");
						} else if ("16".equals(type)) {
							SharedPerferencesUtil.saveHitTv(
									MessageDetails.this, "");
						}
					}
					break;
				}
				return false;
			}
		});

		// msgVos is assigned after the menu listener is set. This works because the listener reads
		// the field only when a swipe item is clicked, which is after onCreate has finished.
		String accountId = UniversalUtil.getInstance().getAccount(this);
		msgVos = msgDB.select(tableName, accountId, type);
		adapter = new MsgListAdapter(this, msgVos);
		listview.setAdapter(adapter);
		// When there are no rows, the list is hidden and the placeholder view is shown.
		if (msgVos.size() == 0) {
			emptyview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}

		if ("12".equals(type)) {
			SharedPerferencesUtil.saveSys(this, 0);
		} else if ("13".equals(type)) {
			SharedPerferencesUtil.saveAss(this, 0);
		} else if ("15".equals(type)) {
			SharedPerferencesUtil.saveEvent(this, 0);
		} else if ("16".equals(type)) {
			SharedPerferencesUtil.saveHit(this, 0);
		}
	}

	/**
	 * dp to px
	 */
	private int dp2px(int dp) {
		// Scales by display density and truncates to int; for example, 80 dp on a density-2.0
		// screen gives 160 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
