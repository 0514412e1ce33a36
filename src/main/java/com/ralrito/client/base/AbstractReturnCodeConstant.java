package com.ralrito.client.base;

import com.ralrito.client.business.match.goods.returncode.AddGoodsReturnCode;
import com.ralrito.client.business.match.goods.returncode.AddRobReturnCode;
import com.ralrito.client.business.match.goods.returncode.MatGoodsReturnCode;
import com.ralrito.client.business.meb.evaluation.returncode.EvaluationManagementReturnCode;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebaddress.returncode.MebAddressCode;
import com.ralrito.client.business.stationlocation.returncode.OpenLocationReturnCode;
import com.ralrito.client.business.sys.idcard.returncode.IdcardReturncode;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回码常量的基类。messageMap为所有返回码共用的 返回码→提示信息 表，
 * 各业务的返回码类在构造时把自己的返回码放进去，本类加载时构造全部返回码类。
 */
public abstract class AbstractReturnCodeConstant {

	/** 成功 */
	public static final String SUCCESS = "0000";
	/** 登录已失效 */
	public static final String SESSION_INVALID = "5555";

	/**
	 * Shared by every return code class. It is filled only once this class is initialised, and
	 * reading SUCCESS or SESSION_INVALID alone does not do that, since both are compile-time
	 * constants.
	 */
	public static Map<String, String> messageMap = new HashMap<String, String>();

	static {
		// These go in before the business classes run, so a business code equal to one of them
		// would replace its message.
		messageMap.put(SUCCESS, "操作成功");
		messageMap.put(SESSION_INVALID, "您的登录已失效，请重新登录");
		// Every business's codes are in the map as soon as this class is loaded, whichever return
		// code class a screen names first, or none.
		new MebAccReturnCode();
		new MebAddressCode();
		new EvaluationManagementReturnCode();
		new AddRobReturnCode();
		new MatGoodsReturnCode();
		new AddGoodsReturnCode();
		new OpenLocationReturnCode();
		new IdcardReturncode();
	}
}
