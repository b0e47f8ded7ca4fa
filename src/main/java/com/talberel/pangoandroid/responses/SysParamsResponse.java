/*
 * Holds a parameter response whose payload is a list of ipango records, each carrying an error
 * code and message plus a set of text parameters and messages. Callers take the first record
 * through getSysParams and then read it with the plain getters and setters. No method parses,
 * validates or combines the values. Every parameter is kept as a String, so numeric-looking values
 * such as the day deltas and zazti_radius stay as text and the caller must convert them.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class SysParamsResponse {

    /**
     * Non-static inner class, so each instance is bound to an enclosing SysParamsResponse, and
     * creating one directly needs an outer instance, as in response.new ipango(). Fields are
     * public and also have accessors, so a value written through either path is seen by both.
     */
    public class ipango {
        /**
         * error_code and error_msg come in the same record as the parameters, so a caller should
         * check them before using the rest; both stay null when they are not set.
         */
        public String error_code, error_msg;
        /**
         * The deltas and reg_open are held as text; converting them, for example with
         * Integer.parseInt, throws on null or non-numeric content.
         */
        public String sys_param_id, device_day_dalta, server_day_delta, reg_open, device_msg, server_msg;
        public String android_price_msg, android_server_msg, price_msg;
        public String wash_join_msg, wash_add_msg;
        public String zazti_name, zazti_description;
        public String parking_payment_short, parking_payment_long;
        public String zazti_inactive, zazti_active, zazti_question;
        public String zazti_radius, delek_disclaimer;

        public String getDelek_disclaimer() {
            return delek_disclaimer;
        }

        public void setDelek_disclaimer(String delek_disclaimer) {
            this.delek_disclaimer = delek_disclaimer;
        }

        public String getZazti_radius() {
            return zazti_radius;
        }

        public void setZazti_radius(String zazti_radius) {
            this.zazti_radius = zazti_radius;
        }

        public String getZazti_question() {
            return zazti_question;
        }

        public void setZazti_question(String zazti_question) {
            this.zazti_question = zazti_question;
        }

        public String getZazti_inactive() {
            return zazti_inactive;
        }

        public void setZazti_inactive(String zazti_inactive) {
            this.zazti_inactive = zazti_inactive;
        }

        public String getZazti_active() {
            return zazti_active;
        }

        public void setZazti_active(String zazti_active) {
            this.zazti_active = zazti_active;
        }

        public String getParking_payment_short() {
            return parking_payment_short;
        }

        public void setParking_payment_short(String parking_payment_short) {
            this.parking_payment_short = parking_payment_short;
        }

        public String getParking_payment_long() {
            return parking_payment_long;
        }

        public void setParking_payment_long(String parking_payment_long) {
            this.parking_payment_long = parking_payment_long;
        }

        public String getZazti_description() {
            return zazti_description;
        }

        public void setZazti_description(String zazti_description) {
            this.zazti_description = zazti_description;
        }

        public String getZazti_name() {
            return zazti_name;
        }

        public void setZazti_name(String zazti_name) {
            this.zazti_name = zazti_name;
        }

        public String getWash_add_msg() {
            return wash_add_msg;
        }

        public void setWash_add_msg(String wash_add_msg) {
            this.wash_add_msg = wash_add_msg;
        }

        public String getWash_join_msg() {
            return wash_join_msg;
        }

        public void setWash_join_msg(String wash_join_msg) {
            this.wash_join_msg = wash_join_msg;
        }

        public String getAndroid_price_msg() {
            return android_price_msg;
        }

        public void setAndroid_price_msg(String android_price_msg) {
            this.android_price_msg = android_price_msg;
        }

        public String getAndroid_server_msg() {
            return android_server_msg;
        }

        public void setAndroid_server_msg(String android_server_msg) {
            this.android_server_msg = android_server_msg;
        }

        public String getSys_param_id() {
            return sys_param_id;
        }

        public void setSys_param_id(String sys_param_id) {
            this.sys_param_id = sys_param_id;
        }

        public String getDevice_day_dalta() {
            return device_day_dalta;
        }

        public void setDevice_day_dalta(String device_day_dalta) {
            this.device_day_dalta = device_day_dalta;
        }

        public String getDevice_msg() {
            return device_msg;
        }

        public void setDevice_msg(String device_msg) {
            this.device_msg = device_msg;
        }

        public String getServer_day_delta() {
            return server_day_delta;
        }

        public void setServer_day_delta(String server_day_delta) {
            this.server_day_delta = server_day_delta;
        }

        public String getServer_msg() {
            return server_msg;
        }

        public void setServer_msg(String server_msg) {
            this.server_msg = server_msg;
        }

        public String getPrice_msg() {
            return price_msg;
        }

        public void setPrice_msg(String price_msg) {
            this.price_msg = price_msg;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public String getReg_open() {
            return reg_open;
        }

        public void setReg_open(String reg_open) {
            this.reg_open = reg_open;
        }
    }

    /**
     * This field has the same name as the record type. getSysParams reads only element 0, so any
     * further records are kept but ignored there.
     */
    public ArrayList<ipango> ipango;

    /**
     * Returns the first record, or null when the list is empty, so callers must null-check the
     * result; with two records it returns the first and ignores the second. The list itself must
     * be non-null, since isEmpty is called on it directly.
     */
    public ipango getSysParams() {
        if (!ipango.isEmpty()) return ipango.get(0);
        else return null;
    }

}
