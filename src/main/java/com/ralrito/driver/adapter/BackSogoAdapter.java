/*
 * Adds nothing to BackAplAdapter: the constructor passes the context and the blacklist entries
 * straight to it, so all behaviour is inherited.
 */
package com.ralrito.driver.adapter;

import android.content.Context;

import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;

import java.util.List;

/**
 * 商户黑名单适配器：与个人黑名单（BackAplAdapter）的列表、详情和移除相同
 */
public class BackSogoAdapter extends BackAplAdapter {

	public BackSogoAdapter(Context mContext, List<MebDefriendVo> mebDefriendVos) {
		super(mContext, mebDefriendVos);
	}
}
