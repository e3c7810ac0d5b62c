/*
 * Gson-mapped reply for a plain news list, holding a status code, a message, a timestamp, two
 * integer flags and the items.
 */
package com.elvinex.live.finance.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable {
    public int code;
    public String msg;
    public String timestamp;
    public int refresh;
    public int more;
    @SerializedName("data")
    public List<NewsItem> listNews;

    /**
     * Prints every item through NewsItem.toString, so the output grows with the list.
     */
    @Override
    public String toString() {
        return "NewsResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", refresh=" + refresh +
                ", more=" + more +
                ", listNews=" + listNews +
                '}';
    }

}
