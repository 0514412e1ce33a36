/*
 * Declares the account return codes together with the contact-collect and route codes, and on
 * construction maps each code to display text in the inherited messageMap.
 */
package com.ralrito.client.business.meb.mebacc.returncode;

import com.ralrito.client.base.AbstractReturnCodeConstant;

/**
 * 会员帐号的返回码（23_xx）；联系人收藏（2305xx_x）、常跑路线（2306xx_x）的返回码也放在这里
 */
public class MebAccReturnCode extends AbstractReturnCodeConstant {

	/** 该手机号已注册 */
	public static final String ACCOUNT_EXIST = "23_00";
	/** 帐号不存在 */
	public static final String ACCOUNT_NOT_EXIST = "23_01";
	/** 密码错误 */
	public static final String PASSWORD_ERROR = "23_02";
	/** 验证码错误 */
	public static final String SMS_CODE_ERROR = "23_03";
	/** 原密码错误 */
	public static final String OLD_PASSWORD_ERROR = "23_04";
	/** 图片上传失败 */
	public static final String UPLOAD_FAILED = "23_05";
	/** 推荐人不存在 */
	public static final String REFERRER_NOT_EXIST = "23_09";
	/** 此账号已注销 */
	public static final String ACCOUNT_CANCELLED = "23_15";
	/** 联系人已经收藏 */
	public static final String CONTACTS_COLLECTED = "230501_1";
	/** 路线不存在 */
	public static final String RUNLINE_NOT_EXIST = "230601_1";

	/**
	 * There are ten constants and ten puts: each constant has exactly one entry, keyed by the
	 * constant itself, so each code string stays paired with its text.
	 */
	public MebAccReturnCode() {
		messageMap.put(ACCOUNT_EXIST, "该手机号已注册");
		messageMap.put(ACCOUNT_NOT_EXIST, "帐号不存在");
		messageMap.put(PASSWORD_ERROR, "密码错误");
		messageMap.put(SMS_CODE_ERROR, "验证码错误");
		messageMap.put(OLD_PASSWORD_ERROR, "原密码错误");
		messageMap.put(UPLOAD_FAILED, "图片上传失败");
		messageMap.put(REFERRER_NOT_EXIST, "推荐人不存在");
		messageMap.put(ACCOUNT_CANCELLED, "此账号已注销");
		// The stored text is shorter than the constant's description, and callers receive only the
		// text put here.
		messageMap.put(CONTACTS_COLLECTED, "已经收藏");
		messageMap.put(RUNLINE_NOT_EXIST, "路线不存在");
	}
}
