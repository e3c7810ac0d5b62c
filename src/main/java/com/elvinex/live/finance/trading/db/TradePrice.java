/*
 * Holds one row of the trade-code table as a plain mutable bean. TradePriceDao builds one per
 * cursor row when reading, and reads its getters when inserting. Every column except position is
 * kept as text, including decimal, unit and unitMax, just as the table stores them. position
 * records the row's place in a list saved by replaceAll. checked lives only in memory, because the
 * Dao neither writes nor reads it.
 */
package com.elvinex.live.finance.trading.db;

/**
 * 交易代码模型
 */
public class TradePrice {

    /**
     * 表内ID
     */
    private int id;
    /**
     * 唯一标识代码
     */
    private String tcode;
    /**
     * 交易代码
     */
    private String code;
    /**
     * 交易名称
     */
    private String name;
    /**
     * 交易所代码
     */
    private String excode;
    /**
     * 交易所名称
     */
    private String exname;
    /**
     * 标记
     */
    private String flag;
    /**
     * 小数位
     */
    private String decimal;
    /**
     * 交易单位
     */
    private String unit;
    /**
     * 最大交易单位
     */
    private String unitMax;
    /**
     * 扩展
     */
    private String extra;
    /**
     * 位置
     */
    private int position;
    /**
     * 是否被选择
     */
    private boolean checked;

    /**
     * id mirrors the table's _id and is filled only when a row is read back; inserts leave it out,
     * so the database assigns a new value each time.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTcode() {
        return tcode;
    }

    /**
     * tcode is the key the Dao looks up, deletes and replaces by; the table declares it unique and
     * not null.
     */
    public void setTcode(String tcode) {
        this.tcode = tcode;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getExcode() {
        return excode;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public String getExname() {
        return exname;
    }

    public void setExname(String exname) {
        this.exname = exname;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * The Dao filters rows by exact string equality on this flag, so "", "1" and "2" each select a
     * different list; a null flag cannot be stored because the column is not null.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitMax() {
        return unitMax;
    }

    public void setUnitMax(String unitMax) {
        this.unitMax = unitMax;
    }

    public int getPosition() {
        return position;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * replaceAll overwrites this with the object's index in the list it saves, counting from 0.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "TradePrice{" +
                "id=" + id +
                ", tcode='" + tcode + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", excode='" + excode + '\'' +
                ", exname='" + exname + '\'' +
                ", flag='" + flag + '\'' +
                ", decimal='" + decimal + '\'' +
                ", unit='" + unit + '\'' +
                ", unitMax='" + unitMax + '\'' +
                ", position=" + position +
                ", isChecked=" + checked +
                '}';
    }
}
