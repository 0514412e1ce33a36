/*
 * Reply to an identity card check; no fields beyond AbstractReply.
 */
package com.ralrito.client.business.sys.idcard.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 身份证校验应答
 */
public class IdcardCheckReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
