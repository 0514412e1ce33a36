package com.ralrito.driver.util;

import android.content.Context;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractRequest;

/**
 * 获取验证码的请求：与普通请求走同一条通道（HttpClientUtil）
 */
public class GetCodeUtil {

	public static <K extends AbstractRequest, T extends AbstractReply> T getCodeRequest(K request, Class<T> replyClass, String url, Context context) {
		return HttpClientUtil.getReplyFromService(request, replyClass, url, context);
	}
}
