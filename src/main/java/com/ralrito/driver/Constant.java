/*
 * Holds shared app-wide constants: server and image base addresses, SharedPreferences file and key
 * names, map zoom levels, integer result codes, a history size limit and a support phone number.
 */
package com.ralrito.driver;

public class Constant {
	public static final String CODERURL = "https://company.example";
	// response status
	public static final int STATAS_OK = 200;
	public static final String IMG_PARH = "http://203.0.113.10/nfs";
	public static final String FIRSTSTART = "FirstStart";
	public static final String HISTORYACCOUNT = "HistoryAccount";
	public static final String USER = "User";
	// 地图缩放级别
	public static final float MAPSTATUS1 = 16f;
	public static final float MAPSTATUS2 = 15f;
	public static final float MAPSTATUS3 = 14f;
	/**
	 * The result codes are distinct integers, so any new code needs a value not already used here.
	 */
	public static final int ERRORMSG = 1;
	public static final int SUCCESS = 0;
	public static final int FAILURE = -1;
	public static final int PARAMETERERROR = 2;
	public static final int SESSIONINVALID = 4;
	public static final int EXISTINGACCOUNT = 3;
	public static final int NULLPARAMEXCEPTION = 103;
	public static final int MAXHISTORYACCOUNTCOUNT = 5;
	public static final String CUSTOMERSERVICEPHONE = "400-000-0000";
	public static final String SERVERURL = "http://203.0.113.10";
}
