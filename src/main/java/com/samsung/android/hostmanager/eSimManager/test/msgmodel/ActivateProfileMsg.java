/*
 * Holds an activate-profile message as three Gson-mapped fields: a message id, a carrier string
 * and an integer request type. The plain accessors read and write them with no checks.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

public class ActivateProfileMsg implements XmlMsgModel{

    @SerializedName("msgId")
    private String msgId;
    @SerializedName("carrier")
    private String carrier;
    /**
     * When the "extraRequestType" key is missing, the field keeps 0, the same value an explicit 0
     * would give.
     */
    @SerializedName("extraRequestType")
    private int extraRequestType;

    public String getCarrier() {
        return carrier;
    }
    public int getExtraRequestType() {
        return extraRequestType;
    }
    public String getMsgId() {
        return msgId;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    public void setExtraRequestType(int extraRequestType) {
        this.extraRequestType = extraRequestType;

    }
    public void setMsgId(String msgId) { this.msgId = msgId;
    }
}
