/*
 * Mutable holder for one open-position record: the same eleven order fields as TOrderitem (id
 * through tp) plus keepprice, lastprice, floatpl, earnrstcoef and usedmargin, sixteen String
 * fields in all. Each field has a plain getter and setter, and toString prints every field.
 * Nothing is parsed or checked, so numeric values arrive and leave as text, and unset fields stay
 * null.
 */
package com.elvinex.live.finance.trading.tdata;

public class TPositionitem {

	/**
	 * id 持仓id tradeid 交易号 ticketid 标识号 ordertype 订单方式（1、市价，2、挂单, 9爆仓）opentime
	 * 下单时间 code 商品代码 buysell 买卖:1/2 顺序:买，卖 units 下单单位 limitprice 挂单均价sl
	 * 止损价 tp 止赢价 keepprice 建仓均价 lastprice 最后一个判断的点位 floatpl 浮动盈亏
	 * earnrstcoef 每手盈亏 基于1手的盈亏 usedmargin
	 */
	private String id, tradeid, ticketid, ordertype, opentime, code, buysell,
			units, limitprice, sl, tp, keepprice, lastprice, floatpl,
			earnrstcoef, usedmargin;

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
	 * Holds the same codes as TOrderitem.getOrdertype; match it with equals against the
	 * TConst.ORDER_TYPE_* strings.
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

	public String getKeepprice() {
		return keepprice;
	}

	public void setKeepprice(String keepprice) {
		this.keepprice = keepprice;
	}

	public String getLastprice() {
		return lastprice;
	}

	public void setLastprice(String lastprice) {
		this.lastprice = lastprice;
	}

	/**
	 * Returned exactly as set; nothing is recalculated here when lastprice changes.
	 */
	public String getFloatpl() {
		return floatpl;
	}

	public void setFloatpl(String floatpl) {
		this.floatpl = floatpl;
	}

	/**
	 * A per-lot figure, per the field notes; this class stores it as given and never multiplies it
	 * by units.
	 */
	public String getEarnrstcoef() {
		return earnrstcoef;
	}

	public void setEarnrstcoef(String earnrstcoef) {
		this.earnrstcoef = earnrstcoef;
	}

	public String getUsedmargin() {
		return usedmargin;
	}

	public void setUsedmargin(String usedmargin) {
		this.usedmargin = usedmargin;
	}

	/**
	 * Same format as TOrderitem.toString but with the prefix TPositionitem; a null field prints as
	 * null, and long values are not shortened.
	 */
	@Override
	public String toString() {
		return "TPositionitem [id=" + id + ", tradeid=" + tradeid
				+ ", ticketid=" + ticketid + ", ordertype=" + ordertype
				+ ", opentime=" + opentime + ", code=" + code + ", buysell="
				+ buysell + ", units=" + units + ", limitprice=" + limitprice
				+ ", sl=" + sl + ", tp=" + tp + ", keepprice=" + keepprice
				+ ", lastprice=" + lastprice + ", floatpl=" + floatpl
				+ ", earnrstcoef=" + earnrstcoef + ", usedmargin=" + usedmargin
				+ "]";
	}

}
