/*
 * Gson model pairing a country code from COUNTRY with its display name from COUNTRY_CN.
 */
package com.elvinex.live.finance.m141.model;

import com.google.gson.annotations.SerializedName;

/**
 * 国家名称
 */
public class CountryInfo {

    @SerializedName("COUNTRY")
    public String code;

    /**
     * 中文名称
     */
    @SerializedName("COUNTRY_CN")
    public String nameCn;

}
