/*
 * News entry filled by Gson from a list reply. Most fields are kept as raw strings, and the JSON
 * key "feature" maps to a NewsFeature. readState and isSpeaking have their own defaults when the
 * JSON leaves them out.
 */
package com.elvinex.live.finance.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable {
    public String oid;
    public String nid;
    public String title;
    public String publish;
    public String picture;
    public String clickcount;
    public String style;
    public String flag;
    public String url;
    public String key;
    public String advert;//判断是否广告
    public String type;
    public String newsColumn;
    public String viewnum;
    public String newsCome4;
    @SerializedName("feature")
    public NewsFeature newsFeature;
    /**
     * Gson builds the object through the implicit no-argument constructor, so this stays 0
     * (unread) when the JSON has no readState key.
     */
    public int readState=0; //0未读,1已读
    public String newstype;
    public String keyword;
    public boolean isSpeaking;


    /**
     * Debug string covering most fields; type and viewnum are left out.
     */
    @Override
    public String toString() {
        return "NewsItem{" +
                "oid='" + oid + '\'' +
                ", nid='" + nid + '\'' +
                ", title='" + title + '\'' +
                ", publish='" + publish + '\'' +
                ", picture='" + picture + '\'' +
                ", clickcount='" + clickcount + '\'' +
                ", style='" + style + '\'' +
                ", flag='" + flag + '\'' +
                ", url='" + url + '\'' +
                ", key='" + key + '\'' +
                ", advert='" + advert + '\'' +
                ", newsFeature=" + newsFeature +
                ", readState=" + readState +
                ", newsColumn='" + newsColumn + '\'' +
                ", newsCome4='" + newsCome4 + '\'' +
                ", isSpeaking='" + isSpeaking + '\'' +
                ", newstype='" + newstype + '\'' +
                ", keyword=" + keyword +
                '}';
    }
}
