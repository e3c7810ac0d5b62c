/*
 * Data holder for an analyst-info result: a code, msg and timestamp envelope wrapping one
 * DataBean, which in turn holds two lists of id-and-name product entries. Every field is private
 * and reached through a matching getter and setter that pass values through with no check or
 * conversion, so strings stay strings and an unset field reads as null, or 0 for code.
 * AnalystInfoCallback hands the inner DataBean to its listener. DataBean.toString walks the whole
 * tree, using ProductBean.toString for each product entry.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

public class AnalystInfoResponse_1706 {

    /**
     * The code field is a primitive int, so when it is never set it reads 0 rather than null,
     * while msg and timestamp stay null.
     */
    private int code;
    private String msg;
    private String timestamp;
    /**
     * Holds one DataBean, not a list; this is the object AnalystInfoCallback.onSuccess receives,
     * and getData returns null until setData is called.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every scalar here is a String, including numeric-looking ones such as mon_price, stars, rank
     * and click, so any arithmetic needs a parse by the caller; no getter converts or defaults a
     * value.
     */
    public static class DataBean {

        private String anal_id;
        private String mon_price;
        /**
         * Username keeps its capital U, so its accessors are getUsername and setUsername, while
         * the other fields keep their snake_case inside getter names such as getAnal_id.
         */
        private String Username;
        private String real_name;
        private String image;
        private String anal_type;
        private String introduction;
        private String type_id;
        private String typelist;
        private String end_time;
        private String login_time;
        private String recommend;
        private String stars;
        private String rank;
        private String favour;
        private String online;
        private String click;
        /**
         * The collect_strategy and collect_ask fields are separate strings read and written
         * independently; nothing here ties them to each other or to click.
         */
        private String collect_strategy;
        private String collect_ask;
        /**
         * The product and product_ask lists have different element types with the same two fields;
         * their getters return the stored list reference itself, so edits made through a returned
         * list show up in this bean.
         */
        private List<ProductBean> product;
        private List<ProductAskBean> product_ask;

        public String getAnal_id() {
            return anal_id;
        }

        public void setAnal_id(String anal_id) {
            this.anal_id = anal_id;
        }

        public String getMon_price() {
            return mon_price;
        }

        public void setMon_price(String mon_price) {
            this.mon_price = mon_price;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String Username) {
            this.Username = Username;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAnal_type() {
            return anal_type;
        }

        public void setAnal_type(String anal_type) {
            this.anal_type = anal_type;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getTypelist() {
            return typelist;
        }

        public void setTypelist(String typelist) {
            this.typelist = typelist;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getCollect_strategy() {
            return collect_strategy;
        }

        public void setCollect_strategy(String collect_strategy) {
            this.collect_strategy = collect_strategy;
        }

        public String getCollect_ask() {
            return collect_ask;
        }

        public void setCollect_ask(String collect_ask) {
            this.collect_ask = collect_ask;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        public List<ProductAskBean> getProduct_ask() {
            return product_ask;
        }

        public void setProduct_ask(List<ProductAskBean> product_ask) {
            this.product_ask = product_ask;
        }


        /**
         * String concatenation turns each null field into the text null, and each list prints
         * through List.toString, so product elements use ProductBean.toString while product_ask
         * elements, whose class has no override, print in Object's class-name-and-hash form; a
         * bean with only anal_id "7" set prints anal_id='7' and null for every other field,
         * including product=null.
         */
        @Override
        public String toString() {
            return "LiveListItem{" +
                    "anal_id='" + anal_id + '\'' +
                    ", mon_price='" + mon_price + '\'' +
                    ", Username='" + Username + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", image='" + image + '\'' +
                    ", anal_type='" + anal_type + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", type_id='" + type_id + '\'' +
                    ", typelist='" + typelist + '\'' +
                    ", login_time='" + login_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", stars='" + stars + '\'' +
                    ", rank='" + rank + '\'' +
                    ", favour='" + favour + '\'' +
                    ", online='" + online + '\'' +
                    ", click='" + click + '\'' +
                    ", collect_strategy='" + collect_strategy + '\'' +
                    ", collect_ask='" + collect_ask + '\'' +
                    ", product=" + product +
                    ", product_ask=" + product_ask +
                    '}';
        }

        /**
         * Has the implicit no-arg constructor, so type_id and name are filled only through the
         * setters.
         */
        public static class ProductBean {
            private String type_id;

            private String name;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Prints both fields with nulls as the text null; this is the text that appears inside
             * the product=[...] part of DataBean.toString.
             */
            @Override
            public String toString() {
                return "ProductBean{" +
                        "type_id='" + type_id + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }
        }

        /**
         * Declares only a two-argument constructor, so there is no no-arg constructor, and
         * creating one needs both type_id and name, which the setters can later replace.
         */
        public static class ProductAskBean {

            private String type_id;
            private String name;

            public ProductAskBean(String type_id, String name) {
                this.type_id = type_id;
                this.name = name;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
