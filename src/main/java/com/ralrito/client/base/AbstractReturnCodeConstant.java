package com.ralrito.client.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回码常量的基类。messageMap为所有返回码共用的 返回码→提示信息 表，
 * 各业务的返回码类在构造时把自己的返回码放进去。
 */
public abstract class AbstractReturnCodeConstant {

	/** 成功 */
	public static final String SUCCESS = "0000";
	/** 登录已失效 */
	public static final String SESSION_INVALID = "5555";

	public static Map<String, String> messageMap = new HashMap<String, String>();

	static {
		messageMap.put(SUCCESS, "操作成功");
		messageMap.put(SESSION_INVALID, "您的登录已失效，请重新登录");
	}
}
