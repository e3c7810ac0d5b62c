/*
 * Carries one news item between screens and the newskeeped table. oid has a getter but no setter,
 * and readState a setter but no getter.
 */
package com.elvinex.live.finance.m131.data;

import java.io.Serializable;

/**
 * The news item a detail screen shows, as it is kept in the newskeeped table or handed on in an
 * intent.
 */
public class NewsModel implements Serializable {

    /**
     * No serialVersionUID is declared, so any change to these fields changes the default one and a
     * NewsModel serialized before the change can no longer be read back.
     */
    private String news_id;
    private String news_title;
    private String news_time;
    private String news_image;
    private String news_column;
    private String oid;
    private String pid;
    private int readState;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getNews_column() {
        return news_column;
    }

    public void setNews_column(String news_column) {
        this.news_column = news_column;
    }

    public String getOid() {
        return oid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
