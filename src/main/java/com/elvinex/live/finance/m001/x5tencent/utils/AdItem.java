/*
 * Holds one advertisement entry as plain strings, filled through its setters by AdLoader.parseAds
 * from one element of the "advert" array in ad_url.json. A JSON field that is absent arrives as an
 * empty string rather than null. toString prints the fields under labels that follow the JSON
 * names.
 */
package com.elvinex.live.finance.m001.x5tencent.utils;

public class AdItem {

    private String jsonKey;  //key标签
    private String key;  //key标签
    private String title;  //标题
    private String url;  //路由
    private String type;
    private String imageUrl;  //广告图
    /**
     * Kept exactly as the "time" string from the JSON; it is never parsed into a time value.
     */
    private String time;  //广告时间
    /**
     * Filled from the entry's "flag" field, not from a field named "identify".
     */
    private String identify;  //广告标识
    /**
     * Filled from the entry's "v" field.
     */
    private String startAdV;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTime(String time) { this.time = time; }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setStartAdV(String startAdV) {
        this.startAdV = startAdV;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "HT_AD2{" +
                "jsonkey='" + jsonKey + '\'' +
                ", key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", identify='" + identify + '\'' +
                ", start_ad_v='" + startAdV + '\'' +
                '}';
    }
}
