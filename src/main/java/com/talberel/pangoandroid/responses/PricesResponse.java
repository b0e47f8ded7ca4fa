/*
 * Holds a list of rate rows. Each row gives one zone's city, hourly, resident hourly and daily
 * prices, maximum parking time, zone code and names, all as unparsed Strings.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class PricesResponse {

    public ArrayList<item> item;


    public ArrayList<item> getTblOfRates()
    {
        // Returns the live list when it has at least one row and null otherwise, so callers test
        // for null only, never for an empty list.
        return (item != null && !item.isEmpty()) ? item : null;

    }

    /**
     * Non-static inner class, so each row holds a reference to its enclosing PricesResponse.
     * Prices and max_park_time are kept as text, and any arithmetic on them needs parsing first.
     */
    public class item
    {
        public String zone_id;
        public String city_id;
        public String price_per_hour;
        public String res_price_per_hour;
        public String daily_price;
        /**
         * No unit is attached; the value is returned exactly as stored.
         */
        public String max_park_time;
        public String pango_zone_code;
        public String zone_name;
        public String city_name;
        

        public String getZone_id() {
            return zone_id;
        }

        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getPrice_per_hour() {
            return price_per_hour;
        }

        public void setPrice_per_hour(String price_per_hour) {
            this.price_per_hour = price_per_hour;
        }

        public String getRes_price_per_hour() {
            return res_price_per_hour;
        }

        public void setRes_price_per_hour(String res_price_per_hour) {
            this.res_price_per_hour = res_price_per_hour;
        }

        public String getDaily_price() {
            return daily_price;
        }

        public void setDaily_price(String daily_price) {
            this.daily_price = daily_price;
        }

        public String getMax_park_time() {
            return max_park_time;
        }

        public void setMax_park_time(String max_park_time) {
            this.max_park_time = max_park_time;
        }

        public String getPango_zone_code() {
            return pango_zone_code;
        }

        public void setPango_zone_code(String pango_zone_code) {
            this.pango_zone_code = pango_zone_code;
        }

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
    }

}
