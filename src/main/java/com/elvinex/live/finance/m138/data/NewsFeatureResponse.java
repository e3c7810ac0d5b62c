/*
 * Holds one page of the feature reply: a header picture, the items in data, a more count checked
 * against the page size, and a timestamp string.
 */
package com.elvinex.live.finance.m138.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 专题文章实体类
 */

public class NewsFeatureResponse implements Serializable {

    public String title;
    public String picture;
    public String nc;
    public int more;
    public int code;
    public String timestamp;
    public String msg;
    @SerializedName("data")
    public List<FeatureItem> data;

}
