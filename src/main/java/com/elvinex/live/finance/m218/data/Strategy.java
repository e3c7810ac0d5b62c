/*
 * Gson-mapped strategy record combining type fields, a notice with its title and time range, and
 * the analyst's names and image.
 */
package com.elvinex.live.finance.m218.data;

import com.google.gson.annotations.SerializedName;

public class Strategy {
    @SerializedName("type")
    public String type;
    @SerializedName("type_id")
    public String typeId;
    @SerializedName("name")
    public String typeName;

    @SerializedName("anal_id")
    public String analystId;
    @SerializedName("notice_id")
    public String noticeId;
    @SerializedName("title")
    public String title;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("real_name")
    public String realName;
    @SerializedName("Username")
    public String nickName;
    @SerializedName("image")
    public String image;

    /**
     * The showTips field has no SerializedName, so Gson's default naming matches the key showTips,
     * and it stays false when that key is absent.
     */
    public boolean showTips;

    /**
     * Prints only type, typeId, typeName and showTips; the notice, time and analyst fields are
     * left out of the text.
     */
    @Override
    public String toString() {
        return "Strategy{" +
                "type='" + type + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", showTips=" + showTips +
                '}';
    }
}
