/*
 * Gson-mapped news record whose fields are all raw strings, plus a nested feature block read from
 * the JSON key "feature".
 */
package com.elvinex.live.finance.m131.data;

import com.google.gson.annotations.SerializedName;

public class NewsCommon {

    public String nid;
    public String title;
    public String publish;
    public String picture;
    public String clickcount;
    public String style;
    public String flag;
    public String url;
    public String key;
    public String advert;
    @SerializedName("feature")
    public NewsFeature newsFeature;
}
