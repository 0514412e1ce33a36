/*
 * Reply to a settings change, holding only the shared return code and message.
 */
package com.ralrito.client.business.apppushinstall.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 修改推送设置应答
 */
public class AppPushInstallModifyReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
