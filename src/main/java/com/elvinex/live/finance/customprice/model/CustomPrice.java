/*
 * Plain holder for one watch-list entry: a code, its exchange, a display name and a sort position,
 * which the storage layer fills and reads through the setters and getters, with toString giving a
 * one-line debug form.
 */
package com.elvinex.live.finance.customprice.model;

public class CustomPrice {
	private int priceId;
	private String code;
	private String exchange;
	private String codeName;
	private int position;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return 一个简单的描述，不详细，只描述自选股的基本信息
	 */
	@Override
	public String toString() {
		// Position is quoted like the string fields even though it is an int.
		return "A1004CustomPrice" + "{" + "id=" + priceId + ", code='" + code
				+ '\'' + ", ex='" + exchange + '\'' + ", codename='" + codeName
				+ '\'' + ", position='" + position + '\'' + '}';
	}
}
