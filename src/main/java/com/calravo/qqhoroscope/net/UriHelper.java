/*
 * Holds the default host and the request paths; the star number is appended directly after YUNSHI.
 */
package com.calravo.qqhoroscope.net;

/**
 * 服务器地址
 * 
 */
public class UriHelper {
	public static final String HOST = "http://horoscope.example";// 默认的主机url
	public static final String LOGIN = "/login";// 登录上报
	public static final String YUNSHI = "/yunshi?starid=";// 星座运程
}
