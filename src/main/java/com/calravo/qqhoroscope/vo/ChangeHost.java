/*
 * Settings for switching the fortune data source: a config address, a data address and a default
 * flag, with getters only.
 */
package com.calravo.qqhoroscope.vo;

/**
 * 切换运程数据源的配置
 * 
 */
public class ChangeHost {
	private String source; // 配置地址
	private String target; // 运程数据地址
	private int usedefault; // 1保存为默认地址

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public int getUsedefault() {
		return usedefault;
	}

}
