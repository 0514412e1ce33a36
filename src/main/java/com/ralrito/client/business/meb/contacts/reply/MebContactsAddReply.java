/*
 * Reply to adding a contact; it declares no fields beyond those of AbstractReply.
 */
package com.ralrito.client.business.meb.contacts.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 添加联系人应答
 */
public class MebContactsAddReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
