/*
 * Plain pair of strings for one viewer image; both fields are read and written only through their
 * getters and setters, with no checks on either.
 */
package com.elvinex.live.finance.m131.data;

/**
 * One image of the image viewer: its address and its alt text.
 */
public class Zoomimage {

    private String img_url;
    private String img_alt;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_alt() {
        return img_alt;
    }

    public void setImg_alt(String img_alt) {
        this.img_alt = img_alt;
    }
}
