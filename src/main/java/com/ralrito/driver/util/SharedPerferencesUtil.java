/*
 * Static helpers that store small app settings, each in its own preferences file, so callers need
 * nothing but a Context. Each save writes one value and calls commit, which writes to disk on the
 * calling thread and returns a success flag that these methods ignore. Each read returns a fixed
 * default when nothing was saved. The reminder and notice toggles all use the key isON, but they
 * cannot clash because each lives in a separate file. Files opened with MODE_MULTI_PROCESS ask
 * Android to reload a file that another process of the app has changed.
 */
package com.ralrito.driver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Has no fields, and every method opens its file from the Context it is given, so the calls keep
 * no state and can be made in any order.
 */
public class SharedPerferencesUtil {
	
	/**
	 * 保存货源提醒
	 * @param con
	 * @param value
	 */
	public static void saveGoods(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("goods_remind",Context.MODE_PRIVATE);
		// Any int is stored as given, and readGoods returns 0 until the first save, so callers can
		// treat 0 as the initial state.
		sp.edit().putInt("isON", value).commit();
	}
	/**
	 * 读取货源提醒
	 * @param con
	 */
	public static int readGoods(Context con){
		SharedPreferences sp = con.getSharedPreferences("goods_remind",Context.MODE_PRIVATE);
		// Reads and writes must use the same file name, goods_remind, and the same key; renaming
		// either side in only one method would make saved values unreadable.
		return sp.getInt("isON", 0);
	} 
	/**
	 * 保存承运提醒
	 * @param con
	 * @param value
	 */
	public static void saveCarrier(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("carrier_remind",Context.MODE_PRIVATE);
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取承运提醒
	 * @param con
	 */
	public static int readCarrier(Context con){
		SharedPreferences sp = con.getSharedPreferences("carrier_remind",Context.MODE_PRIVATE);
		return sp.getInt("isON", 0);
	} 
	/**
	 * 保存非承运提醒
	 * @param con
	 * @param value
	 */
	public static void saveNoCarrier(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("no_carrier_remind",Context.MODE_PRIVATE);
		// This uses the same isON key as the other reminders but sits in the file
		// no_carrier_remind, so it is independent of the carrier toggle.
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取非承运提醒
	 * @param con
	 */
	public static int readNoCarrier(Context con){
		SharedPreferences sp = con.getSharedPreferences("no_carrier_remind",Context.MODE_PRIVATE);
		return sp.getInt("isON", 0);
	} 
	/**
	 * 保存评价提醒
	 * @param con
	 * @param value
	 */
	public static void saveEvaluate(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("evaluate_remind",Context.MODE_PRIVATE);
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取评价提醒
	 * @param con
	 */
	public static int readEvaluate(Context con){
		SharedPreferences sp = con.getSharedPreferences("evaluate_remind",Context.MODE_PRIVATE);
		return sp.getInt("isON", 0);
	} 
	/**
	 * 保存消息提醒
	 * @param con
	 * @param value
	 */
	public static void saveMessage(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("message_remind",Context.MODE_PRIVATE);
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取消息提醒
	 * @param con
	 */
	public static int readMessage(Context con){
		SharedPreferences sp = con.getSharedPreferences("message_remind",Context.MODE_PRIVATE);
		return sp.getInt("isON", 0);
	} 
	/**
	 * 保存时间
	 * @param con
	 * @param time
	 */
	public static void saveTime(Context con,String time){
		SharedPreferences sp = con.getSharedPreferences("time",Context.MODE_PRIVATE);
		// Android treats putString with a null value as removing the key, so after saving null,
		// readTime returns the empty default.
		sp.edit().putString("time", time).commit();
	}
	
	/**
	 * 读取时间
	 * @param con
	 */
	public static String readTime(Context con){
		SharedPreferences sp = con.getSharedPreferences("time",Context.MODE_PRIVATE);
		// Returns the empty string when no time was saved or after clearTime has run.
		return sp.getString("time", "");
	}
	/**
	 * 清空时间
	 * @param con
	 */
	public static void clearTime(Context con){
		SharedPreferences sp = con.getSharedPreferences("time",Context.MODE_PRIVATE);
		// clear removes every key in the time file, so any key added to this file would be wiped
		// together with time.
		sp.edit().clear().commit();
	}
	/**
	 * 保存接单后订单数据
	 * @param con
	 * @param oredr
	 */
	public static void saveOrder(Context con,String oredr){
		SharedPreferences sp = con.getSharedPreferences("oredrs",Context.MODE_PRIVATE);
		// The file and key spellings oredrs and oredr are shared with readOrder and clearOrder, so
		// all three must change together or stored orders become unreadable.
		sp.edit().putString("oredr", oredr).commit();
	}
	/**
	 * 读取接单后订单数据
	 * @param con
	 */
	public static String readOrder(Context con){
		SharedPreferences sp = con.getSharedPreferences("oredrs",Context.MODE_PRIVATE);
		// Unlike readTime, this defaults to null, so callers must check for null before using the
		// order string.
		return sp.getString("oredr", null);
	}
	/**
	 * 清空接单后订单数据
	 * @param con
	 */
	public static void clearOrder(Context con){
		SharedPreferences sp = con.getSharedPreferences("oredrs",Context.MODE_PRIVATE);
		// This clears the whole oredrs file, after which readOrder returns null again.
		sp.edit().clear().commit();
	}
	/**
	 * 保存是否需要刷新
	 * @param con
	 * @param value
	 */
	public static void saveRefresh(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("refresh",Context.MODE_PRIVATE);
		// Stored in its own file, refresh, whose key has the same name as the file.
		sp.edit().putInt("refresh", value).commit();
	}
	/**
	 * 读取是否需要刷新
	 * @param con
	 */
	public static int readRefresh(Context con){
		SharedPreferences sp = con.getSharedPreferences("refresh",Context.MODE_PRIVATE);
		return sp.getInt("refresh", 0);
	}
	/**
	 * 保存系统通知
	 * @param con
	 * @param value
	 */
	public static void saveSys(Context con,int value){
		// Files from here on use MODE_MULTI_PROCESS, so a value committed in one process is picked
		// up the next time another process opens the same file.
		SharedPreferences sp = con.getSharedPreferences("sys_msg",Context.MODE_MULTI_PROCESS);
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取系统通知
	 * @param con
	 */
	public static int readSys(Context con){
		SharedPreferences sp = con.getSharedPreferences("sys_msg",Context.MODE_MULTI_PROCESS);
		return sp.getInt("isON", 0);
	} 
	
	/**
	 * 保存资产变动通知
	 * @param con
	 * @param value
	 */
	public static void saveAss(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("ass_msg",Context.MODE_MULTI_PROCESS);
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取资产变动通知
	 * @param con
	 */
	public static int readAss(Context con){
		SharedPreferences sp = con.getSharedPreferences("ass_msg",Context.MODE_MULTI_PROCESS);
		return sp.getInt("isON", 0);
	} 
	
	/**
	 * 保存事件通知
	 * @param con
	 * @param value
	 */
	public static void saveEvent(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("event_msg",Context.MODE_MULTI_PROCESS);
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取事件通知
	 * @param con
	 */
	public static int readEvent(Context con){
		SharedPreferences sp = con.getSharedPreferences("event_msg",Context.MODE_MULTI_PROCESS);
		return sp.getInt("isON", 0);
	} 
	
	/**
	 * 保存预约提醒
	 * @param con
	 * @param value
	 */
	public static void saveHit(Context con,int value){
		SharedPreferences sp = con.getSharedPreferences("hit_msg",Context.MODE_MULTI_PROCESS);
		sp.edit().putInt("isON", value).commit();
	}
	
	/**
	 * 读取预约提醒
	 * @param con
	 */
	public static int readHit(Context con){
		SharedPreferences sp = con.getSharedPreferences("hit_msg",Context.MODE_MULTI_PROCESS);
		return sp.getInt("isON", 0);
	} 
	
	/**
	 * 保存tv
	 * @param con
	 * @param sysTv
	 */
	public static void saveSysTv(Context con,String sysTv){
		SharedPreferences sp = con.getSharedPreferences("sys_view",Context.MODE_MULTI_PROCESS);
		// The notice texts are kept in view files such as sys_view, apart from the matching isON
		// toggle files such as sys_msg, so a notice's text and its toggle are stored separately.
		sp.edit().putString("sys_view", sysTv).commit();
	}
	
	/**
	 * 读取系统tv
	 * @param con
	 * @return
	 */
	public static String readSysTv(Context con){
		SharedPreferences sp = con.getSharedPreferences("sys_view",Context.MODE_MULTI_PROCESS);
		// Returns null, not an empty string, when no text has been saved.
		return sp.getString("sys_view", null);
	}
	
	/**
	 * 保存tv
	 * @param con
	 * @param assTv
	 */
	public static void saveAssTv(Context con,String assTv){
		Log.i("dddd", "baosss");
		SharedPreferences sp = con.getSharedPreferences("ass_view",Context.MODE_MULTI_PROCESS);
		sp.edit().putString("ass_view", assTv).commit();
	}
	
	/**
	 * 读取资产变动tv
	 * @param con
	 * @return
	 */
	public static String readAssTv(Context con){
		SharedPreferences sp = con.getSharedPreferences("ass_view",Context.MODE_MULTI_PROCESS);
		return sp.getString("ass_view", null);
	}
	
	/**
	 * 保存event
	 * @param con
	 * @param eventTv
	 */
	public static void saveEventTv(Context con,String eventTv){
		SharedPreferences sp = con.getSharedPreferences("event_view",Context.MODE_MULTI_PROCESS);
		sp.edit().putString("event_view", eventTv).commit();
	}
	
	/**
	 * 读取事件tv
	 * @param con
	 * @return
	 */
	public static String readEventTv(Context con){
		SharedPreferences sp = con.getSharedPreferences("event_view",Context.MODE_MULTI_PROCESS);
		return sp.getString("event_view", null);
	}
	
	/**
	 * 保存hit
	 * @param con
	 * @param hitTv
	 */
	public static void saveHitTv(Context con,String hitTv){
		SharedPreferences sp = con.getSharedPreferences("hit_view",Context.MODE_MULTI_PROCESS);
		sp.edit().putString("hit_view", hitTv).commit();
	}
	
	/**
	 * 读取hit
	 * @param con
	 * @return
	 */
	public static String readHitTv(Context con){
		SharedPreferences sp = con.getSharedPreferences("hit_view",Context.MODE_MULTI_PROCESS);
		return sp.getString("hit_view", null);
	}
	
	public static void saveAddGoods(Context con,String time){
		SharedPreferences sp = con.getSharedPreferences("add_goods",Context.MODE_MULTI_PROCESS);
		// Despite the parameter name, any string is stored under add_goods, and readAddGoods
		// returns it or the empty string.
		sp.edit().putString("add_goods", time).commit();
	}
	
	public static String readAddGoods(Context con){
		SharedPreferences sp = con.getSharedPreferences("add_goods",Context.MODE_MULTI_PROCESS);
		return sp.getString("add_goods","");
	}
	public static void saveMengdevice(Context con,String uMengdevice){
		SharedPreferences sp = con.getSharedPreferences("umeng_device",Context.MODE_MULTI_PROCESS);
		sp.edit().putString("umeng_device", uMengdevice).commit();
	}
	
	public static String readMengdevice(Context con){
		SharedPreferences sp = con.getSharedPreferences("umeng_device",Context.MODE_MULTI_PROCESS);
		// Returns the empty string until saveMengdevice has run.
		return sp.getString("umeng_device","");
	}
	
	public static void saveLogisticshall(Context con,String logisticshall){
		SharedPreferences sp = con.getSharedPreferences("logisticshall",Context.MODE_MULTI_PROCESS);
		sp.edit().putString("logisticshall", logisticshall).commit();
	}
	
	public static String readLogisticshall(Context con){
		SharedPreferences sp = con.getSharedPreferences("logisticshall",Context.MODE_MULTI_PROCESS);
		return sp.getString("logisticshall","");
	}
	
	public static void savePickItem(Context con,int pickitem){
		SharedPreferences sp = con.getSharedPreferences("pickitem",Context.MODE_MULTI_PROCESS);
		// readPickItem returns 0 both when 0 was saved and when nothing was saved, so callers
		// cannot tell those two cases apart.
		sp.edit().putInt("pickitem",pickitem).commit();
	}
	
	public static int readPickItem(Context con){
		SharedPreferences sp = con.getSharedPreferences("pickitem",Context.MODE_MULTI_PROCESS);
		return sp.getInt("pickitem",0);
	}
}
