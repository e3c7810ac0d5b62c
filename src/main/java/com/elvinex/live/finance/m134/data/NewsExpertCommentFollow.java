/*
 * Gson model of an author entry in a follow list, carrying the same profile keys as
 * NewsAuthorInfoResponse plus "recom" and a follow state.
 */
package com.elvinex.live.finance.m134.data;

import com.google.gson.annotations.SerializedName;

public class NewsExpertCommentFollow {
    @SerializedName("anal_id")
    public String anal_id;
    @SerializedName("image")
    public String image;
    @SerializedName("real_name")
    public String real_name;
    @SerializedName("Username")
    public String username;
    @SerializedName("recom")
    public String recom;
    @SerializedName("introduction")
    public String introduction;
    @SerializedName("num")
    public String num;

    /**
     * Has no annotation, so Gson matches it by the field name itself.
     */
    public String followState;

}
