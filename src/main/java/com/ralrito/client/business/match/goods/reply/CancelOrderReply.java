/*
 * Reply to the driver's choice after a shipper cancels; it has no fields of its own.
 */
package com.ralrito.client.business.match.goods.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 货主取消后司机的选择应答
 */
public class CancelOrderReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
