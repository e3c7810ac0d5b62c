/*
 * Gson maps the default-configuration response onto this class, using public fields. The five
 * @SerializedName fields read JSON keys equal to the matching Const100 key strings, and come back
 * null when the response lacks them.
 */
package com.elvinex.live.finance.m100.data;

import com.google.gson.annotations.SerializedName;
import com.elvinex.live.finance.m121.data.ExcodeConfigData;
import com.elvinex.live.finance.m153.data.ZoneItemData;

import java.util.List;

/**
 * 默认配置数据结构
 *
 */
public class DefaultConfigData {
    public List<ZoneItemData> gmttime;
    public ExcodeConfigData excode;

    public String services;

    public String msg;

    public int code;

    public String timestamp;

    @SerializedName("AD_P1_TITLE")
    public String adP1Title;

    @SerializedName("AD_P1_URL")
    public String adP1Url;

    @SerializedName("PIC_SHARE_FLAG")
    public String picShareFlag;

    @SerializedName("PIC_SHARE_FROM")
    public String picShareFrom;

    @SerializedName("PIC_SHARE_QR_URL")
    public String picShareQrUrl;
}
