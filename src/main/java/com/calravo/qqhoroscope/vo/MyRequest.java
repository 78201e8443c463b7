/*
 * Describes one request: a host, an action appended to it to form the address, and a JSON body
 * string that is sent only for POST.
 */
package com.calravo.qqhoroscope.vo;

/**
 * 网络请求：主机地址、接口和参数
 * 
 */
public class MyRequest {
	private String url;
	private String action;
	private String params;

	public MyRequest(String url, String action, String params) {
		this.url = url;
		this.action = action;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public String getAction() {
		return action;
	}

	public String getParams() {
		return params;
	}

}
