/*
 * Request that adds or edits a contact: the session values go through AbstractRequest, and the
 * contact itself travels in mebContactsVo.
 */
package com.ralrito.client.business.meb.contacts.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;

/**
 * 添加或修改联系人
 */
public class MebContactsAddRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MebContactsVo mebContactsVo;

	public MebContactsAddRequest() {
	}

	/**
	 * Hands the client type, both tokens and the account to AbstractRequest unchanged;
	 * mebContactsVo stays null until set.
	 */
	public MebContactsAddRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MebContactsVo getMebContactsVo() {
		return mebContactsVo;
	}

	public void setMebContactsVo(MebContactsVo mebContactsVo) {
		this.mebContactsVo = mebContactsVo;
	}
}
