/*
 * Holds the open-account reply: code, which is 0 on success, and data, a list of offers. Each
 * offer exposes its title, advert, picture, key and url through getters only.
 */
package com.elvinex.live.finance.trading.tdata;

import java.util.List;

/**
 * Reply of the open-account offers (TradeApi.getRealAccount): code 0 is success.
 */
public class TOPenAccountResponse {

    private int code;
    /**
     * Has no initializer, so it stays null unless the reply sets it.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String advert;
        private String picture;
        private String key;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getAdvert() {
            return advert;
        }

        public String getPicture() {
            return picture;
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }
    }
}
