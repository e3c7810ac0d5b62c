/*
 * Holds one CFTC report row mapped by Gson from the upper-case JSON keys, with every figure kept
 * as a string. The net position is computed lazily by getNetcashSpread, which caches the formatted
 * text and, as a side effect, sets netcashNcp, so that field is only meaningful after the getter
 * has run.
 */
package com.elvinex.live.finance.m311.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvinex.live.finance.format.NumberFormats;

import java.math.BigDecimal;

public class CftcData {
    @SerializedName("ID")
    public String id;
    @SerializedName("NAME")
    public String name;
    @SerializedName("UPDATETIME")
    public String updataTime;

    @SerializedName("NCP_LONG")
    public String ncpLong;
    @SerializedName("NCP_SHORT")
    public String ncpShort;
    @SerializedName("NCP_SPREAD")
    public String ncpSpread;
    @SerializedName("CP_LONG")
    public String cpLong;
    @SerializedName("CP_SHORT")
    public String cpShort;
    @SerializedName("TRP_LOGIN")
    public String trpLong;
    @SerializedName("TRP_SHORT")
    public String trpShort;
    @SerializedName("NRP_LONG")
    public String nrpLong;
    @SerializedName("NRP_SHORT")
    public String nrpShort;
    @SerializedName("OPEN_INTERSET")
    public String openInterset; // 未平仓合约总数

    private String netcashSpread; // 净头寸（非商业多头 - 非商业空头）
    /**
     * Stays 0 until getNetcashSpread has computed the difference at least once.
     */
    public double netcashNcp = 0;

    public String getNetcashSpread() {
        // The value is recomputed only while the cached text is empty, so if the formatter
        // returned an empty string the work would repeat on each call.
        if (TextUtils.isEmpty(netcashSpread)) {
            // BigDecimal gives an exact subtraction of the two strings, e.g. "1200" minus "800"
            // gives 400; a null field throws NullPointerException and non-numeric text throws
            // NumberFormatException.
            netcashNcp = Double.parseDouble(new BigDecimal(ncpLong).subtract(new BigDecimal(ncpShort)).toString());
            netcashSpread = NumberFormats.wholeNumberFormat.format(netcashNcp);
        }
        return netcashSpread;
    }

    @Override public String toString() {
        return "CftcData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", updataTime='" + updataTime + '\'' +
                ", ncpLong='" + ncpLong + '\'' +
                ", ncpShort='" + ncpShort + '\'' +
                ", ncpSpread='" + ncpSpread + '\'' +
                ", cpLong='" + cpLong + '\'' +
                ", cpShort='" + cpShort + '\'' +
                ", trpLong='" + trpLong + '\'' +
                ", trpShort='" + trpShort + '\'' +
                ", nrpLong='" + nrpLong + '\'' +
                ", nrpShort='" + nrpShort + '\'' +
                ", openInterset='" + openInterset + '\'' +
                ", netcashSpread='" + netcashSpread + '\'' +
                ", netcashNcp='" + netcashNcp + '\'' +
                '}';
    }
}
