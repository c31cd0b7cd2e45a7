/*
 * Carries the outcome of a one-number setting: a message id, an integer reason, a result string
 * and a boolean watch_onenumber, each mapped by Gson to the key of the same name.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

public class OneNumberInfoSetMsg implements XmlMsgModel {

    @SerializedName("msgId")
    private String msgId;
    @SerializedName("reason")
    private int reason;
    @SerializedName("result")
    private String result;
    /**
     * A missing "watch_onenumber" key leaves false, so an absent value reads the same as an
     * explicit false, just as an absent reason reads as 0.
     */
    @SerializedName("watch_onenumber")
    private boolean watch_onenumber;

    public String getMsgId() {
        return msgId;
    }

    public int getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public boolean isWatch_onenumber() {
        return watch_onenumber;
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

    public void setWatch_onenumber(boolean watch_onenumber) {
        this.watch_onenumber = watch_onenumber;
    }
}
