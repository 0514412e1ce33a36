/*
 * Reply to a device report, holding only the shared return code and message.
 */
package com.ralrito.client.business.appmanage.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 上报设备信息应答
 */
public class NotifyAppDeviceReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
