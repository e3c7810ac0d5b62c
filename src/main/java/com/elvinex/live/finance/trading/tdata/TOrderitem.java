/*
 * Mutable holder for one order record with thirteen String fields, each read and written through a
 * plain getter and setter pair, plus a toString that prints all of them. Every value, including
 * prices, units and margins, is kept as text, so callers parse numbers themselves; a field that is
 * never set stays null.
 */
package com.elvinex.live.finance.trading.tdata;

public class TOrderitem {

	// id 订单号 tradeid 交易号 ticketid 全球排名 ordertype 订单方式（1、市价，2、挂单, 9爆仓）
	// opentime 下单时间 code 商品代码 buysell 买卖:1/2 顺序: 买，卖 units 下单单位
	// limitprice 挂单均价 sl 止损价 tp 止赢价 frozenmargin 冻结保证金 frozencommission 冻结佣金
	private String id, tradeid, ticketid, ordertype, opentime, code, buysell,
			units, limitprice, sl, tp, frozenmargin, frozencommission;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTradeid() {
		return tradeid;
	}

	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}

	public String getTicketid() {
		return ticketid;
	}

	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}

	/**
	 * Returns the raw code text; compare it with TConst.ORDER_TYPE_VALENCE or ORDER_TYPE_ENTRUST
	 * using equals.
	 */
	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBuysell() {
		return buysell;
	}

	public void setBuysell(String buysell) {
		this.buysell = buysell;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * Returns text that may be null; Double.parseDouble(null) throws NullPointerException, and a
	 * non-numeric string throws NumberFormatException.
	 */
	public String getLimitprice() {
		return limitprice;
	}

	public void setLimitprice(String limitprice) {
		this.limitprice = limitprice;
	}

	public String getSl() {
		return sl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getFrozenmargin() {
		return frozenmargin;
	}

	public void setFrozenmargin(String frozenmargin) {
		this.frozenmargin = frozenmargin;
	}

	public String getFrozencommission() {
		return frozencommission;
	}

	public void setFrozencommission(String frozencommission) {
		this.frozencommission = frozencommission;
	}

	/**
	 * Concatenates the fields in declaration order, and a null field prints as the word null, so a
	 * fresh object gives "TOrderitem [id=null, tradeid=null, ...]".
	 */
	@Override
	public String toString() {
		return "TOrderitem [id=" + id + ", tradeid=" + tradeid + ", ticketid="
				+ ticketid + ", ordertype=" + ordertype + ", opentime="
				+ opentime + ", code=" + code + ", buysell=" + buysell
				+ ", units=" + units + ", limitprice=" + limitprice + ", sl="
				+ sl + ", tp=" + tp + ", frozenmargin=" + frozenmargin
				+ ", frozencommission=" + frozencommission + "]";
	}

}
