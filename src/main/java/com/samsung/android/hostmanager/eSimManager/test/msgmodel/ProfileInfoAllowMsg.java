/*
 * Holds a profile-info-allow message with the same three keys as ActivateProfileMsg ("msgId",
 * "carrier" and "extraRequestType"), so a JSON payload of that shape parses into either class.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

public class ProfileInfoAllowMsg implements XmlMsgModel{
    @SerializedName("msgId")
    private String msgId;
    @SerializedName("carrier")
    private String carrier;
    /**
     * With the key absent, extraRequestType keeps 0, the same value an explicit 0 would give.
     */
    @SerializedName("extraRequestType")
    private int extraRequestType;

    public String getMsgId() {
        return msgId;
    }
    public String getCarrier() {
        return carrier;
    }
    public int getExtraRequestType() {
        return extraRequestType;
    }

    public void setMsgId(String msgId) { this.msgId = msgId;
    }
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    public void setExtraRequestType(int extraRequestType) {
        this.extraRequestType = extraRequestType;

    }
}
