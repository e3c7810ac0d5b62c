/*
 * Serializable value object for one price alert, holding the commodity's identity, its previous
 * settlement price and three alerts: above, below and alertchange100. Each alert is a string value
 * paired with a boolean on/off flag. It has no logic beyond getters, setters and toString, and
 * because every threshold is a string, anything comparing one with a price has to parse it first.
 */
package com.elvinex.live.finance.m121.data;

import java.io.Serializable;

/**
 * @ClassName: AlertPrice
 * @Description:行情提醒实体类
 */
public class AlertPrice implements Serializable {
	/** 交易所代码 */
	private String key;
	/**商品代码 */
	private String code;
	/**商品名称 */
	private String name;
	/**日期 */
	private String df;
	/**正向提醒*/
	private String alertabove;
	/**正向提醒状态*/
	private boolean alertabove_state;
	/**负向提醒*/
	private String alertbelow;
	/**负向提醒 状态*/
	private boolean alertbelow_state;
	/**上一结算价*/
	private String lastclose;
	/**
	 * Third alert value, a string like alertabove and alertbelow, with its on/off flag in the next
	 * field; like them, it is not parsed or checked here.
	 */
	private String alertchange100;
	private boolean alertchange100_state;

	public String getLastclose() {
		return lastclose;
	}

	/**
	 * Setters store the reference as given, with no null or format checks.
	 */
	public void setLastclose(String lastclose) {
		this.lastclose = lastclose;
	}

	public boolean isAlertabove_state() {
		return alertabove_state;
	}

	public void setAlertabove_state(boolean alertabove_state) {
		this.alertabove_state = alertabove_state;
	}

	public boolean isAlertbelow_state() {
		return alertbelow_state;
	}

	public void setAlertbelow_state(boolean alertbelow_state) {
		this.alertbelow_state = alertbelow_state;
	}

	public boolean isAlertchange100_state() {
		return alertchange100_state;
	}

	public void setAlertchange100_state(boolean alertchange100_state) {
		this.alertchange100_state = alertchange100_state;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}
	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlertabove() {
		return alertabove;
	}

	public void setAlertabove(String alertabove) {
		this.alertabove = alertabove;
	}

	public String getAlertbelow() {
		return alertbelow;
	}

	public void setAlertbelow(String alertbelow) {
		this.alertbelow = alertbelow;
	}

	public String getAlertchange100() {
		return alertchange100;
	}

	public void setAlertchange100(String alertchange100) {
		this.alertchange100 = alertchange100;
	}

	/**
	 * Joins the fields into a single line; lastclose is not included, so it never appears in this
	 * text.
	 */
	@Override
	public String toString() {
		return "AlertPrice [key=" + key + ", code=" + code + ", name=" + name
				+ ", df=" + df + ", alertabove=" + alertabove
				+ ", alertabove_state=" + alertabove_state + ", alertbelow="
				+ alertbelow + ", alertbelow_state=" + alertbelow_state
				+ ", alertchange100=" + alertchange100
				+ ", alertchange100_state=" + alertchange100_state + "]";
	}

}
