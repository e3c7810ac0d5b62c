/*
 * Holds one feature article as plain public string fields. The adapter reads nid, title, picture,
 * clickcount, publish, key and url, and an nid of "0" marks an entry opened as an ad or link
 * rather than as a news detail.
 */
package com.elvinex.live.finance.m138.data;

/**
 * 专题文章实体类
 */

public class FeatureItem {

    public String nid;
    public String newstype;
    public String flag;
    public String title;
    public String keyword;
    public String id;
    public String picture;
    public String key;
    public String style;
    public String anal_id;
    public String image;
    public String url;
    public String publish;
    public String clickcount;
    public String hot;
    public String advert;
    public String question;
    public String answer;
    public String create_time;
    public String update_time;
    public String end_time;
    public String type;
    public String real_name;
    public String login_time;
    public String ask_userimg;
    public String Username;
    public String ask_username;

}
