/*
 * Describes a profile download result with a message id, an integer reason, a result string and
 * the id of the profile, bound by Gson to keys of the same names.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

public class ProfileDownloadMsg implements XmlMsgModel {

    @SerializedName("msgId")
    private String msgId;
    @SerializedName("reason")
    private int reason;
    @SerializedName("result")
    private String result;
    /**
     * profileId stays null when the JSON omits it, and reason stays 0 in the same case, so both
     * need checking before use.
     */
    @SerializedName("profileId")
    private String profileId;


    public String getMsgId() {
        return msgId;
    }

    public int getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public String getProfileId() {
        return profileId;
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
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

}
