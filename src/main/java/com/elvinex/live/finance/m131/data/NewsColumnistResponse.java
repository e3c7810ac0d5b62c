/*
 * Gson-mapped reply for a columnist's news list, holding a status code and message, a timestamp,
 * the news items, an author block and two integer flags.
 */
package com.elvinex.live.finance.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsColumnistResponse implements Serializable {
    public int code;
    public String msg;
    public String timestamp;
    @SerializedName("data")
    public List<NewsItem> data;
    @SerializedName("author")
    public NewsAuthorResponse author;
    public int refresh;
    public int more;
}
