/*
 * Reply to deleting a frequently used address; it declares no fields beyond AbstractReply.
 */
package com.ralrito.client.business.meb.mebaddress.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 删除常用地址应答
 */
public class RemoveMebAddressReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
