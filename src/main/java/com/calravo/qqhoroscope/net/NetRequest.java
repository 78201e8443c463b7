/*
 * Bundles a MyRequest with the GET/POST choice and the class that BetterNetWorkTask parses the
 * JSON response into; nothing changes after construction.
 */
package com.calravo.qqhoroscope.net;

import com.calravo.qqhoroscope.vo.MyRequest;

/**
 * 返回JSON的请求：GET或POST，结果解析为resultClass
 * 
 */
public class NetRequest {
	private MyRequest request;
	private boolean isGet;
	private Class<?> resultClass;

	public NetRequest(MyRequest request, boolean isGet, Class<?> resultClass) {
		this.request = request;
		this.isGet = isGet;
		this.resultClass = resultClass;
	}

	public MyRequest getRequest() {
		return request;
	}

	public boolean isGet() {
		return isGet;
	}

	public Class<?> getResultClass() {
		return resultClass;
	}

}
