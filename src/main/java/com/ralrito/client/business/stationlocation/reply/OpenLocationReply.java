/*
 * Reply to the open-location application; it adds no fields to AbstractReply.
 */
package com.ralrito.client.business.stationlocation.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 申请上位应答
 */
public class OpenLocationReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
