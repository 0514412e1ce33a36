/*
 * Reply to a feedback submission; it adds nothing beyond the shared return code and message.
 */
package com.ralrito.client.business.appfeedback.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 提交意见反馈应答
 */
public class AppFeedbackAddReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
