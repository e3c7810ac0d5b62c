/*
 * Author profile as Gson reads it from the column response's "author" object; every field, the
 * article count in num included, is kept as a String.
 */
package com.elvinex.live.finance.m134.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsAuthorInfoResponse implements Serializable {
    @SerializedName("anal_id")
    public String anal_id;
    @SerializedName("image")
    public String image;
    @SerializedName("real_name")
    public String real_name;
    /**
     * The JSON key is the capitalised "Username", so changing the annotation to match the field
     * name would stop the name being read.
     */
    @SerializedName("Username")
    public String username;
    @SerializedName("introduction")
    public String introduction;
    @SerializedName("num")
    public String num;


    @Override
    public String toString() {
        return "NewsAuthorInfoResponse{" +
                "anal_id='" + anal_id + '\'' +
                ", image='" + image + '\'' +
                ", real_name='" + real_name + '\'' +
                ", username='" + username + '\'' +
                ", introduction='" + introduction + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
