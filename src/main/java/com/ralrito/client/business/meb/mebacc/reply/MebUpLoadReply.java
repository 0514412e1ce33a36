/*
 * Reply listing uploaded pictures as raw HashMaps, so the compiler checks neither keys nor values
 * and callers must cast whatever they read.
 */
package com.ralrito.client.business.meb.mebacc.reply;

import java.util.HashMap;
import java.util.List;

import com.ralrito.client.base.AbstractReply;

/**
 * 图片上传应答；每张图片为含"path"、"name"的表
 */
public class MebUpLoadReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private List<HashMap> picList;

	public List<HashMap> getPicList() {
		return picList;
	}

	public void setPicList(List<HashMap> picList) {
		this.picList = picList;
	}
}
