package com.ralrito.driver.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推送消息的本地数据库：每种消息一张表
 * msg_sys_table 系统消息，msg_ass_table 社区活动，msg_event_table 物流动态，msg_hit_table 热点资讯
 */
public class MessageDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "message.db";

	private static final int DB_VERSION = 1;

	private static final List<String> TABLES = Arrays.asList("msg_sys_table",
			"msg_ass_table", "msg_event_table", "msg_hit_table");

	public MessageDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table
					+ " (msgId INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, type TEXT, accountId TEXT, pushTime TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 表名只能是上面四张表之一
	private String checkTable(String table) {
		if (!TABLES.contains(table)) {
			throw new IllegalArgumentException("unknown table: " + table);
		}
		return table;
	}

	/**
	 * 保存一条消息
	 */
	public void insert(String table, String content, String type,
			String accountId, String pushTime) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("type", type);
		values.put("accountId", accountId);
		values.put("pushTime", pushTime);
		getWritableDatabase().insert(checkTable(table), null, values);
	}

	/**
	 * 查询某帐号某类型的消息，最新的在前
	 */
	public List<MessageMode> select(String table, String accountId, String type) {
		List<MessageMode> list = new ArrayList<MessageMode>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT msgId, content, type, accountId, pushTime FROM "
						+ checkTable(table)
						+ " WHERE accountId = ? AND type = ? ORDER BY msgId DESC",
				new String[] { String.valueOf(accountId), String.valueOf(type) });
		try {
			while (cursor.moveToNext()) {
				MessageMode mode = new MessageMode();
				mode.setMsgId(cursor.getInt(0));
				mode.setContent(cursor.getString(1));
				mode.setType(cursor.getString(2));
				mode.setAccountId(cursor.getString(3));
				mode.setPushTime(cursor.getString(4));
				list.add(mode);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 删除一条消息
	 */
	public void delete(String table, int msgId) {
		getWritableDatabase().delete(checkTable(table), "msgId = ?",
				new String[] { String.valueOf(msgId) });
	}
}
