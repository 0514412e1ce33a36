/*
 * Reply to the account check; it declares no fields beyond those of AbstractReply.
 */
package com.ralrito.client.business.meb.mebacc.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 检查帐号应答
 */
public class MebAccCheckAccountReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
