/*
 * Carries one instrument's quote between screens: 22 text fields as the server gave them, 12
 * integer colour codes, an image id and a udp flag, each behind a getter and setter. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor reads them back in that same
 * order, so CREATOR can rebuild an equal copy on the receiving side. A new field has to be added
 * at the same position in both.
 */
package com.elvinex.live.finance.m121.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行情数据：一只品种的报价（价格均为服务器给出的文本），以及列表显示用的颜色代码。
 * Colour codes: 0 up, 1 down, 2 flat. It is Parcelable because the quote list travels in an
 * Intent to the quote detail screen.
 */
public class PriceData implements Parcelable {
    /**
     * Prices and times stay strings, so callers must parse them before any arithmetic or
     * comparison.
     */
    private String price_code;
    private String price_name;
    private String price_excode;
    private String price_last;
    private String price_high;
    private String price_low;
    private String price_open;
    private String price_lastclose;
    private String price_lastsettle;
    private String price_updown;
    private String price_updownrate;
    private String price_quotetime;
    private String price_Decimal;
    private String p_start;
    private String p_middle;
    private String p_end;
    private String p_draw;
    private String priceExCodeT;
    private String priceTTJbuy;
    private String priceTTJsell;
    private String price_limitpoint;
    private String price_buyselldc;
    private int price_image;
    /**
     * The colour codes pair a text and a background field for each shown value. An unset code
     * reads as 0, which is the up code.
     */
    private int last_textcolor;
    private int updown_textcolor;
    private int updown_bgcolor;
    private int updownrate_textcolor;
    private int updownrate_bgcolor;
    private int open_textcolor;
    private int open_bgcolor;
    private int high_textcolor;
    private int high_bgcolor;
    private int low_textcolor;
    private int low_bgcolor;
    /**
     * Written to the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean udp_flag;

    /**
     * Builds an empty quote for the setters to fill; strings stay null, ints 0 and udp_flag false
     * until set.
     */
    public PriceData() {
    }

    /**
     * The getters and setters read and write the fields directly, with no copying or checks, so
     * null and empty strings pass through unchanged.
     */
    public String getPrice_code() {
        return price_code;
    }

    public void setPrice_code(String price_code) {
        this.price_code = price_code;
    }

    /**
     * The text PriceListAdapter shows as the row's name.
     */
    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    public String getPrice_excode() {
        return price_excode;
    }

    public void setPrice_excode(String price_excode) {
        this.price_excode = price_excode;
    }

    /**
     * The text PriceListAdapter shows unchanged as the row's price.
     */
    public String getPrice_last() {
        return price_last;
    }

    public void setPrice_last(String price_last) {
        this.price_last = price_last;
    }

    public String getPrice_high() {
        return price_high;
    }

    public void setPrice_high(String price_high) {
        this.price_high = price_high;
    }

    public String getPrice_low() {
        return price_low;
    }

    public void setPrice_low(String price_low) {
        this.price_low = price_low;
    }

    public String getPrice_open() {
        return price_open;
    }

    public void setPrice_open(String price_open) {
        this.price_open = price_open;
    }

    public String getPrice_lastclose() {
        return price_lastclose;
    }

    public void setPrice_lastclose(String price_lastclose) {
        this.price_lastclose = price_lastclose;
    }

    public String getPrice_lastsettle() {
        return price_lastsettle;
    }

    public void setPrice_lastsettle(String price_lastsettle) {
        this.price_lastsettle = price_lastsettle;
    }

    public String getPrice_updown() {
        return price_updown;
    }

    public void setPrice_updown(String price_updown) {
        this.price_updown = price_updown;
    }

    /**
     * The text PriceListAdapter shows unchanged as the change rate.
     */
    public String getPrice_updownrate() {
        return price_updownrate;
    }

    public void setPrice_updownrate(String price_updownrate) {
        this.price_updownrate = price_updownrate;
    }

    public String getPrice_quotetime() {
        return price_quotetime;
    }

    public void setPrice_quotetime(String price_quotetime) {
        this.price_quotetime = price_quotetime;
    }

    public String getPrice_Decimal() {
        return price_Decimal;
    }

    public void setPrice_Decimal(String price_Decimal) {
        this.price_Decimal = price_Decimal;
    }

    public String getP_start() {
        return p_start;
    }

    public void setP_start(String p_start) {
        this.p_start = p_start;
    }

    public String getP_middle() {
        return p_middle;
    }

    public void setP_middle(String p_middle) {
        this.p_middle = p_middle;
    }

    public String getP_end() {
        return p_end;
    }

    public void setP_end(String p_end) {
        this.p_end = p_end;
    }

    public String getP_draw() {
        return p_draw;
    }

    public void setP_draw(String p_draw) {
        this.p_draw = p_draw;
    }

    public String getPriceExCodeT() {
        return priceExCodeT;
    }

    public void setPriceExCodeT(String priceExCodeT) {
        this.priceExCodeT = priceExCodeT;
    }

    public String getPriceTTJbuy() {
        return priceTTJbuy;
    }

    public void setPriceTTJbuy(String priceTTJbuy) {
        this.priceTTJbuy = priceTTJbuy;
    }

    public String getPriceTTJsell() {
        return priceTTJsell;
    }

    public void setPriceTTJsell(String priceTTJsell) {
        this.priceTTJsell = priceTTJsell;
    }

    public String getPrice_limitpoint() {
        return price_limitpoint;
    }

    public void setPrice_limitpoint(String price_limitpoint) {
        this.price_limitpoint = price_limitpoint;
    }

    public String getPrice_buyselldc() {
        return price_buyselldc;
    }

    public void setPrice_buyselldc(String price_buyselldc) {
        this.price_buyselldc = price_buyselldc;
    }

    /**
     * price_image is a plain int with no lookup here; whatever sets it decides what it names.
     */
    public int getPrice_image() {
        return price_image;
    }

    public void setPrice_image(int price_image) {
        this.price_image = price_image;
    }

    public int getLast_textcolor() {
        return last_textcolor;
    }

    public void setLast_textcolor(int last_textcolor) {
        this.last_textcolor = last_textcolor;
    }

    public int getUpdown_textcolor() {
        return updown_textcolor;
    }

    public void setUpdown_textcolor(int updown_textcolor) {
        this.updown_textcolor = updown_textcolor;
    }

    /**
     * Stored and carried through the Parcel like the other colour codes.
     */
    public void setUpdown_bgcolor(int updown_bgcolor) {
        this.updown_bgcolor = updown_bgcolor;
    }

    /**
     * PriceListAdapter colours both price and rate from this code: 0 red, 1 green, anything else
     * grey.
     */
    public int getUpdownrate_textcolor() {
        return updownrate_textcolor;
    }

    public void setUpdownrate_textcolor(int updownrate_textcolor) {
        this.updownrate_textcolor = updownrate_textcolor;
    }

    public int getUpdownrate_bgcolor() {
        return updownrate_bgcolor;
    }

    public void setUpdownrate_bgcolor(int updownrate_bgcolor) {
        this.updownrate_bgcolor = updownrate_bgcolor;
    }

    public int getOpen_textcolor() {
        return open_textcolor;
    }

    public void setOpen_textcolor(int open_textcolor) {
        this.open_textcolor = open_textcolor;
    }

    public void setOpen_bgcolor(int open_bgcolor) {
        this.open_bgcolor = open_bgcolor;
    }

    public int getHigh_textcolor() {
        return high_textcolor;
    }

    public void setHigh_textcolor(int high_textcolor) {
        this.high_textcolor = high_textcolor;
    }

    public void setHigh_bgcolor(int high_bgcolor) {
        this.high_bgcolor = high_bgcolor;
    }

    public int getLow_textcolor() {
        return low_textcolor;
    }

    public void setLow_textcolor(int low_textcolor) {
        this.low_textcolor = low_textcolor;
    }

    public void setLow_bgcolor(int low_bgcolor) {
        this.low_bgcolor = low_bgcolor;
    }

    public boolean isUdp_flag() {
        return udp_flag;
    }

    /**
     * Changes only this object; a Parcel copy made earlier keeps its old value.
     */
    public void setUdp_flag(boolean udp_flag) {
        this.udp_flag = udp_flag;
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order: 22 strings, then 12 ints, then
     * one byte. Parcel values carry no names, so reordering reads shifts values silently; swapping
     * two reads, for example, swaps those two fields.
     */
    protected PriceData(Parcel in) {
        // readString gives back null for a field written as null, so unset strings survive the
        // round trip.
        price_code = in.readString();
        price_name = in.readString();
        price_excode = in.readString();
        price_last = in.readString();
        price_high = in.readString();
        price_low = in.readString();
        price_open = in.readString();
        price_lastclose = in.readString();
        price_lastsettle = in.readString();
        price_updown = in.readString();
        price_updownrate = in.readString();
        price_quotetime = in.readString();
        price_Decimal = in.readString();
        p_start = in.readString();
        p_middle = in.readString();
        p_end = in.readString();
        p_draw = in.readString();
        priceExCodeT = in.readString();
        priceTTJbuy = in.readString();
        priceTTJsell = in.readString();
        price_limitpoint = in.readString();
        price_buyselldc = in.readString();
        // The ints start here, after the 22nd string.
        price_image = in.readInt();
        last_textcolor = in.readInt();
        updown_textcolor = in.readInt();
        updown_bgcolor = in.readInt();
        updownrate_textcolor = in.readInt();
        updownrate_bgcolor = in.readInt();
        open_textcolor = in.readInt();
        open_bgcolor = in.readInt();
        high_textcolor = in.readInt();
        high_bgcolor = in.readInt();
        low_textcolor = in.readInt();
        low_bgcolor = in.readInt();
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        udp_flag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order as the Parcel constructor; the strings may be null.
        dest.writeString(price_code);
        dest.writeString(price_name);
        dest.writeString(price_excode);
        dest.writeString(price_last);
        dest.writeString(price_high);
        dest.writeString(price_low);
        dest.writeString(price_open);
        dest.writeString(price_lastclose);
        dest.writeString(price_lastsettle);
        dest.writeString(price_updown);
        dest.writeString(price_updownrate);
        dest.writeString(price_quotetime);
        dest.writeString(price_Decimal);
        dest.writeString(p_start);
        dest.writeString(p_middle);
        dest.writeString(p_end);
        dest.writeString(p_draw);
        dest.writeString(priceExCodeT);
        dest.writeString(priceTTJbuy);
        dest.writeString(priceTTJsell);
        dest.writeString(price_limitpoint);
        dest.writeString(price_buyselldc);
        // The ints follow all the strings: first the image id, then last's text code, then text
        // and background pairs for updown, updownrate, open, high and low.
        dest.writeInt(price_image);
        dest.writeInt(last_textcolor);
        dest.writeInt(updown_textcolor);
        dest.writeInt(updown_bgcolor);
        dest.writeInt(updownrate_textcolor);
        dest.writeInt(updownrate_bgcolor);
        dest.writeInt(open_textcolor);
        dest.writeInt(open_bgcolor);
        dest.writeInt(high_textcolor);
        dest.writeInt(high_bgcolor);
        dest.writeInt(low_textcolor);
        dest.writeInt(low_bgcolor);
        // The flag goes out as byte 1 or 0, which the constructor turns back into a boolean.
        dest.writeByte((byte) (udp_flag ? 1 : 0));
    }

    /**
     * Returns 0 because the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when unmarshalling a PriceData, for
     * example from an Intent's extras; without it, reading the quote list back fails.
     */
    public static final Creator<PriceData> CREATOR = new Creator<PriceData>() {
        @Override
        public PriceData createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new PriceData(in);
        }

        @Override
        public PriceData[] newArray(int size) {
            // Used when a Parcel holds an array of quotes; the slots start null and are filled by
            // createFromParcel.
            return new PriceData[size];
        }
    };
}
