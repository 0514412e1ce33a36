/*
 * Reply to an SMS verification code request; no fields beyond AbstractReply.
 */
package com.ralrito.client.business.smscode.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 获取短信验证码应答
 */
public class PostSMSCodeReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
