/*
 * Data holder for a strategy ranking result: a code, msg and timestamp envelope around a list of
 * DataBean analysts, each holding a list of ProductBean entries, each of which holds a list of
 * MonthProfitBean rows. All state sits in private fields behind getters and setters that pass
 * values through unchanged. The three nested classes each override toString, so printing a
 * DataBean renders its whole three-level tree, and printing the list from getData does the same
 * for every entry.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

/**
 * 功能:战法指导排行实体
 */

public class StrategyListResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    /**
     * getData returns the stored list reference itself, or null when it was never set, so callers
     * that edit the returned list change this object.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The checkedIndex field is the only int in DataBean, so it starts at 0 and changes only
         * through setCheckedIndex; it is also the first field toString prints.
         */
        private int checkedIndex;
        private String anal_id;
        private String image;
        private String mon_price;//价格
        private String anal_type;
        private String real_name;
        /**
         * Username keeps its capital U, so its accessors are getUsername and setUsername while the
         * rest mirror the snake_case names.
         */
        private String Username;
        private String visit_count;
        private String recommend;
        private String stars;
        /**
         * The buycount, visit_count, stars, favour and click fields are strings even where they
         * look numeric; nothing in this class parses them.
         */
        private String buycount;
        private String favour;
        private String click;
        /**
         * getProduct returns this list reference directly, so edits through it change this bean,
         * and it stays null until setProduct is called.
         */
        private List<ProductBean> product;

        public int getCheckedIndex() {
            return checkedIndex;
        }

        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public void setAnal_id(String anal_id) {
            this.anal_id = anal_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMon_price() {
            return mon_price;
        }

        public void setMon_price(String mon_price) {
            this.mon_price = mon_price;
        }

        public String getAnal_type() {
            return anal_type;
        }

        public void setAnal_type(String anal_type) {
            this.anal_type = anal_type;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String Username) {
            this.Username = Username;
        }

        public String getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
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

        public String getBuycount() {
            return buycount;
        }

        public void setBuycount(String buycount) {
            this.buycount = buycount;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * Renders the full tree through List.toString and the nested overrides; for example,
         * checkedIndex 2 with one product whose month_profit list is empty ends with
         * product=[ProductBean{type_id='…', name='…', month_profit=[]}], and null fields print as
         * the text null.
         */
        @Override
        public String toString() {
            return "LiveListItem{" +
                    "checkedIndex=" + checkedIndex +
                    ", anal_id='" + anal_id + '\'' +
                    ", image='" + image + '\'' +
                    ", mon_price='" + mon_price + '\'' +
                    ", anal_type='" + anal_type + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", Username='" + Username + '\'' +
                    ", visit_count='" + visit_count + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", stars='" + stars + '\'' +
                    ", buycount='" + buycount + '\'' +
                    ", favour='" + favour + '\'' +
                    ", click='" + click + '\'' +
                    ", product=" + product +
                    '}';
        }

        /**
         * A separate class from AnalystInfoResponse_1706's ProductBean despite the same simple
         * name, and it adds the month_profit list.
         */
        public static class ProductBean {

            private String type_id;
            private String name;
            /**
             * A null month_profit prints as null and an empty one as [], so toString shows which
             * of the two a bean holds.
             */
            private List<MonthProfitBean> month_profit;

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

            public List<MonthProfitBean> getMonth_profit() {
                return month_profit;
            }

            public void setMonth_profit(List<MonthProfitBean> month_profit) {
                this.month_profit = month_profit;
            }

            @Override
            public String toString() {
                return "ProductBean{" +
                        "type_id='" + type_id + '\'' +
                        ", name='" + name + '\'' +
                        ", month_profit=" + month_profit +
                        '}';
            }

            /**
             * MonthProfitBean keeps amount_profit and month as strings, and its name is its own
             * field, not read from the enclosing ProductBean.
             */
            public static class MonthProfitBean {

                private String amount_profit;
                private String month;
                private String name;

                public String getAmount_profit() {
                    return amount_profit;
                }

                public void setAmount_profit(String amount_profit) {
                    this.amount_profit = amount_profit;
                }

                public String getMonth() {
                    return month;
                }

                public void setMonth(String month) {
                    this.month = month;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * This is the innermost toString; ProductBean.toString reaches it through
                 * List.toString once for each row in month_profit.
                 */
                @Override
                public String toString() {
                    return "MonthProfitBean{" +
                            "amount_profit='" + amount_profit + '\'' +
                            ", month='" + month + '\'' +
                            ", name='" + name + '\'' +
                            '}';
                }
            }
        }
    }
}
