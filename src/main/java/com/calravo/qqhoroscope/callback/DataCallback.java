/*
 * Receives a result object tagged with the id of the task that produced it.
 */
package com.calravo.qqhoroscope.callback;

/**
 * 数据监听
 * 
 */
public interface DataCallback {
	public void handle(int taskid, Object data);
}
