/*
 * Holds one channel row for the channel manager. Type, name, news_come4 and checked can be both
 * read and set, while id and position have setters only, so nothing reads them back through this
 * class.
 */
package com.elvinex.live.finance.m131.data;

/**
 * One news channel of the channel manager: a row of the newsconfig table.
 */
public class NewsConfig {

    private int id;
    private String news_type;
    private String news_name;
    private String news_come4;
    private boolean checked;
    /**
     * Stored as given; no check ties it to the channel's place in any list.
     */
    private int position;

    public void setId(int id) {
        this.id = id;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public String getNews_come4() {
        return news_come4;
    }

    public void setNews_come4(String news_come4) {
        this.news_come4 = news_come4;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
