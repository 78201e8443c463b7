/*
 * Carries the banner-ad settings: a display flag, an image address and a download address. It has
 * only getters, so the fields are filled by reflection, such as JSON parsing.
 */
package com.calravo.qqhoroscope.model;

import java.io.Serializable;

/**
 * 广告信息
 * 
 */
public class AdvInfo implements Serializable {

	private int status; // 1显示广告条，其他隐藏
	private String imgurl; // 广告图片地址
	private String download; // 下载地址

	public int getStatus() {
		return status;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getDownload() {
		return download;
	}

	@Override
	public String toString() {
		return "AdvInfo [status=" + status + ", imgurl=" + imgurl
				+ ", download=" + download + "]";
	}

}
