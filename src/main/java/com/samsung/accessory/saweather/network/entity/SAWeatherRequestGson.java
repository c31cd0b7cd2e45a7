/*
 * Carries the flags of one weather request as ints, which Gson fills from JSON keys of the same
 * names. SAWeatherJSonMapper.getAction treats a flag as set only when it equals exactly 1. It
 * checks the flags in its own fixed order, so the order of the fields here has no effect on which
 * action wins. Any other value, such as 0 or 2, counts as not set.
 */
package com.samsung.accessory.saweather.network.entity;

public class SAWeatherRequestGson {
    /**
     * A key missing from the JSON leaves its flag at the int default of 0, which getAction reads
     * as not set.
     */
    int SHOW_ON_PHONE;

    public int getSHOW_SETTING_ON_DEVICE() {
        return SHOW_SETTING_ON_DEVICE;
    }

    public void setSHOW_SETTING_ON_DEVICE(int SHOW_SETTING_ON_DEVICE) {
        this.SHOW_SETTING_ON_DEVICE = SHOW_SETTING_ON_DEVICE;
    }

    int SHOW_SETTING_ON_DEVICE;
    int REMOVE_NOTIFICATION_ON_DEVICE;

    int UPDATED_BY_GEAR;

    public int getUPDATED_BY_GEAR() {
        return UPDATED_BY_GEAR;
    }

    public void setUPDATED_BY_GEAR(int UPDATED_BY_GEAR) {
        this.UPDATED_BY_GEAR = UPDATED_BY_GEAR;
    }

    int ADD_CURRENT_CITY;

    public int getADD_CURRENT_CITY() {
        return ADD_CURRENT_CITY;
    }

    public void setADD_CURRENT_CITY(int ADD_CURRENT_CITY) {
        this.ADD_CURRENT_CITY = ADD_CURRENT_CITY;
    }

    public int getSHOW_ON_PHONE() {
        return SHOW_ON_PHONE;
    }

    public void setSHOW_ON_PHONE(int SHOW_ON_PHONE) {
        this.SHOW_ON_PHONE = SHOW_ON_PHONE;
    }

    public int getREMOVE_NOTIFICATION_ON_DEVICE() {
        return REMOVE_NOTIFICATION_ON_DEVICE;
    }

    public void setREMOVE_NOTIFICATION_ON_DEVICE(int REMOVE_NOTIFICATION_ON_DEVICE) {
        this.REMOVE_NOTIFICATION_ON_DEVICE = REMOVE_NOTIFICATION_ON_DEVICE;
    }

    int FETCH_REQ;

    public int getFETCH_REQ() {
        return this.FETCH_REQ;
    }

    public void setFETCH_REQ(int FETCH_REQ) {
        this.FETCH_REQ = FETCH_REQ;
    }

    @Override
    public String toString() {
        // Lists all six flags for the debug log line written by getAction; e.g. a request with
        // only FETCH_REQ set prints every other flag as 0 and ends with "FETCH_REQ:1".
        return "SHOW_ON_PHONE:" + this.SHOW_ON_PHONE
                + ", SHOW_SETTING_ON_DEVICE:" + this.SHOW_SETTING_ON_DEVICE
                + ", REMOVE_NOTIFICATION_ON_DEVICE:" + this.REMOVE_NOTIFICATION_ON_DEVICE
                + ", ADD_CURRENT_CITY:" + this.ADD_CURRENT_CITY
                + ", UPDATED_BY_GEAR:" + this.UPDATED_BY_GEAR
                + ", FETCH_REQ:" + this.FETCH_REQ;
    }
}
