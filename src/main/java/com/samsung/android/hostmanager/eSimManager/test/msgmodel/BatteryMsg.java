/*
 * Carries a message id and an integer battery level, mapped by Gson to the keys "msgId" and
 * "battery_level". The accessors store and return values unchanged, with no range check.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

public class BatteryMsg implements XmlMsgModel {
    @SerializedName("msgId")
    private String msgId;
    @SerializedName("battery_level")
    private int battery_level;

    public String getMsgId() {
        return msgId;
    }
    public int getBattery_level() {
        return battery_level;
    }
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }
}
