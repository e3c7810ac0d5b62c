/*
 * Holds one entry of the live list as twenty String fields, each with a plain getter and setter
 * and no validation, so any field may be null or empty. HTPlayerF appends these entries to its
 * list and copies their fields into Intent extras when one is clicked. The live branch reads vid,
 * title, pv, share_url and the live_ URL, name, guest, room code, aid and wares id fields. The
 * other branch reads url, pv, publish, share_url, title, vid, picture and is_free. Fields such as
 * type, buy, tag, live_anal_id and the start and end times are only carried along and printed by
 * toString.
 */
package com.elvinex.live.finance.m229.data;

public class LiveListItem {
    /**
     * HTPlayerF sends the vid of the last item of each page as the cursor for the next page
     * request, and compares it with equals to avoid asking for the same page twice.
     */
    private String vid;
    private String url;
    private String type;
    private String title;
    private String picture;
    private String publish;
    private String pv;
    /**
     * Kept as a String; HTPlayerF forwards it unchanged as the "isfree" extra of the history
     * screen, so no parsing happens here.
     */
    private String is_free;
    private String buy;
    private String tag;
    private String share_url;
    private String live_aid;
    private String live_url;
    private String live_room_code;
    private String live_anal_id;
    private String live_name;
    /**
     * HTPlayerF calls trim() on this value when it builds the live screen's "name" extra, and adds
     * the guest part only when the trimmed text is non-empty, so it must be non-null for live
     * items.
     */
    private String live_guest;
    /**
     * Start and end times are plain strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String live_start_time;
    private String live_end_time;
    private String live_wares_id;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getLive_aid() {
        return live_aid;
    }

    public void setLive_aid(String live_aid) {
        this.live_aid = live_aid;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getLive_room_code() {
        return live_room_code;
    }

    public void setLive_room_code(String live_room_code) {
        this.live_room_code = live_room_code;
    }

    public String getLive_anal_id() {
        return live_anal_id;
    }

    public void setLive_anal_id(String live_anal_id) {
        this.live_anal_id = live_anal_id;
    }

    public String getLive_name() {
        return live_name;
    }

    public void setLive_name(String live_name) {
        this.live_name = live_name;
    }

    public String getLive_guest() {
        return live_guest;
    }

    public void setLive_guest(String live_guest) {
        this.live_guest = live_guest;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public void setLive_start_time(String live_start_time) {
        this.live_start_time = live_start_time;
    }

    public String getLive_end_time() {
        return live_end_time;
    }

    public void setLive_end_time(String live_end_time) {
        this.live_end_time = live_end_time;
    }

    public String getLive_wares_id() {
        return live_wares_id;
    }

    public void setLive_wares_id(String live_wares_id) {
        this.live_wares_id = live_wares_id;
    }

    @Override
    public String toString() {
        // Lists every field as name='value' in declaration order; a null field prints as null, so
        // the output suits logging but cannot be parsed back reliably.
        return "LiveListItem{" +
                "vid='" + vid + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", picture='" + picture + '\'' +
                ", publish='" + publish + '\'' +
                ", pv='" + pv + '\'' +
                ", is_free='" + is_free + '\'' +
                ", buy='" + buy + '\'' +
                ", tag='" + tag + '\'' +
                ", share_url='" + share_url + '\'' +
                ", live_aid='" + live_aid + '\'' +
                ", live_url='" + live_url + '\'' +
                ", live_room_code='" + live_room_code + '\'' +
                ", live_anal_id='" + live_anal_id + '\'' +
                ", live_name='" + live_name + '\'' +
                ", live_guest='" + live_guest + '\'' +
                ", live_start_time='" + live_start_time + '\'' +
                ", live_end_time='" + live_end_time + '\'' +
                ", live_wares_id='" + live_wares_id + '\'' +
                '}';
    }
}
