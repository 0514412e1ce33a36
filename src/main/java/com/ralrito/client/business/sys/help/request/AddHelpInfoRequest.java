/*
 * Request to send a help message. It carries one HelpInfo with the member id, help type, content
 * and coordinates, plus the base fields that the four-argument constructor passes on.
 */
package com.ralrito.client.business.sys.help.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.sys.help.vo.HelpInfo;

/**
 * 发送求助
 */
public class AddHelpInfoRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private HelpInfo helpInfo;

	public AddHelpInfoRequest() {
	}

	public AddHelpInfoRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public HelpInfo getHelpInfo() {
		return helpInfo;
	}

	public void setHelpInfo(HelpInfo helpInfo) {
		this.helpInfo = helpInfo;
	}
}
