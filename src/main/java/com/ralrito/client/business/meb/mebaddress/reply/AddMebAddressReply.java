/*
 * Reply to adding a frequently used address; it adds no fields to AbstractReply.
 */
package com.ralrito.client.business.meb.mebaddress.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 新增常用地址应答
 */
public class AddMebAddressReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
