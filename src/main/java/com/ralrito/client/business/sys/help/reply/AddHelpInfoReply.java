/*
 * Reply to sending a help request; no fields beyond AbstractReply.
 */
package com.ralrito.client.business.sys.help.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 发送求助应答
 */
public class AddHelpInfoReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
