/*
 * Holds one alert message, with id, title, body, time and alert type all kept as strings and
 * filled through setters.
 */
package com.elvinex.live.finance.m121.data;

/**
 * A triggered price alert as the message box lists it (table alertmsg of pricealertmsg.db).
 */
public class AlertMsg {
	/**
	 * The id is held as a string, not a number.
	 */
	private String _id;
	private String title;
	private String msg;
	private String time;
	private String alerttype;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAlerttype() {
		return alerttype;
	}

	public void setAlerttype(String alerttype) {
		this.alerttype = alerttype;
	}
}
