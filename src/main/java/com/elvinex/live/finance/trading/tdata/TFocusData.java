/*
 * Holds a numeric status code and a message as public fields.
 */
package com.elvinex.live.finance.trading.tdata;

public class TFocusData {
	public int code;// 状态码
	public String msg;// 信息
}
