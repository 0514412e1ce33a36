/*
 * Reply to submitting an evaluation; it declares no fields beyond those of AbstractReply.
 */
package com.ralrito.client.business.meb.evaluation.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 提交评价应答
 */
public class EvaluationManagementAddReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
