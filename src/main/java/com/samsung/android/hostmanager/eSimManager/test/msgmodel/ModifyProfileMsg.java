/*
 * Models a profile-modification message: a message id, profile id, result, profile and provider
 * names, an enabled flag kept as a string, two integers ppr and plmn, a type and an index tag,
 * each bound to a JSON key by Gson. The setters and getters store and return values without any
 * checks.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

public class ModifyProfileMsg implements XmlMsgModel {
    /**
     * msgId has a getter but no setter, so its value comes only from the "msgId" key during
     * deserialization.
     */
    @SerializedName("msgId")
    private String msgId;
    @SerializedName("profileId")
    private String profileId;
    @SerializedName("result")
    private String result;
    @SerializedName("profileName")
    private String profileName;
    @SerializedName("providerName")
    private String providerName;
    /**
     * enabled is a String rather than a boolean, so callers compare its text instead of testing a
     * flag. It is null when the key is absent, and ppr and plmn read 0 in the same case.
     */
    @SerializedName("enabled")
    private String enabled;
    @SerializedName("ppr")
    private int ppr;
    @SerializedName("plmn")
    private int plmn;
    @SerializedName("type")
    private String type;
    @SerializedName("@indexTag")
    private String indexTag;

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public void setResult(String result) {
        this.result = result;
    }
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
    public void setPlmn(int plmn) {
        this.plmn = plmn;
    }
    public void setPpr(int ppr) {
        this.ppr = ppr;
    }
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }
    public String getResult() {
        return result;
    }
    public String getEnabled() {
        return enabled;
    }
    public int getPlmn() {
        return plmn;
    }
    public int getPpr() {
        return ppr;
    }
    public String getProfileId() {
        return profileId;
    }
    public String getProfileName() {
        return profileName;
    }
    public String getProviderName() {
        return providerName;
    }
    public String getType() {
        return type;
    }

}
