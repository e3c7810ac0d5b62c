/*
 * Public-field holder for one alert record, with device and token fields, code and exchange, the
 * up, down and rate values, and status and timestamp, all stored as strings.
 */
package com.elvinex.live.finance.m121.data;

public class AlertPrice2 {
	public String id;
	public String platform;
	public String token;
	public String device_token;
	public String code;
	public String code_name;
	public String rate;
	public String up;
	public String down;
	public String timestamp;
	public String status;
	public String excode;
	/**提醒内容*/
	public String content;
	public String excode_name;

}
