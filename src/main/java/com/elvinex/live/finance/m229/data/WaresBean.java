/*
 * Holds one ware record as eight String fields with plain getters and setters and a toString for
 * logging. Nothing validates or converts the values, so any field may be null and any numeric
 * reading of money or live_time is left to the caller.
 */
package com.elvinex.live.finance.m229.data;

public class WaresBean{
        private String id;
        private String commodity_id;
        /**
         * The amount is kept as text, so this class does no rounding, currency formatting or
         * numeric checks.
         */
        private String money;
        private String ware_name;
        private String is_free;
        private String live_time;
        private String real_name;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommodity_id() {
            return commodity_id;
        }

        public void setCommodity_id(String commodity_id) {
            this.commodity_id = commodity_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getWare_name() {
            return ware_name;
        }

        public void setWare_name(String ware_name) {
            this.ware_name = ware_name;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public String getLive_time() {
            return live_time;
        }

        public void setLive_time(String live_time) {
            this.live_time = live_time;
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

        @Override
        public String toString() {
            // Prints all eight fields as name='value' in declaration order, with null fields shown
            // as null.
            return "WaresBean{" +
                    "id='" + id + '\'' +
                    ", commodity_id='" + commodity_id + '\'' +
                    ", money='" + money + '\'' +
                    ", ware_name='" + ware_name + '\'' +
                    ", is_free='" + is_free + '\'' +
                    ", live_time='" + live_time + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }
