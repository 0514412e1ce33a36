package com.ralrito.driver.util;

/**
 * 推送消息（系统消息、社区活动、物流动态、热点资讯）的一条记录，对应MessageDB中的一行
 */
public class MessageMode {

	private int msgId;// 消息id

	private String content;// 消息内容

	private String type;// 消息类型 12/13/15/16

	private String accountId;// 所属帐号

	private String pushTime;// 推送时间

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
