/*
 * Models a finish-network-setup message with a message id, an integer reason and a result string,
 * each bound by Gson to the key of the same name.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

public class FinishNetworkSetupMsg implements XmlMsgModel{
    @SerializedName("msgId")
    private String msgId;
    /**
     * A missing "reason" key leaves 0, so it cannot be told apart from a reason sent as 0.
     */
    @SerializedName("reason")
    private int reason;
    @SerializedName("result")
    private String result;

    public String getMsgId() {
        return msgId;
    }

    public int getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
