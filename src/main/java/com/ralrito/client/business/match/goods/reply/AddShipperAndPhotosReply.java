/*
 * Reply for confirming pickup; it adds no fields to those inherited from AbstractReply.
 */
package com.ralrito.client.business.match.goods.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 确认已取货应答
 */
public class AddShipperAndPhotosReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
