/*
 * Holds one eSIM profile's details as a mutable bean: identity, names, the country and network
 * codes, an enabled flag and several state strings. The no-argument constructor fills most strings
 * with "" and the state fields with "UNKNOWN", while nickname and carrier name stay null. The
 * five-argument constructor sets only its arguments and leaves the rest null or zero. The enabled
 * flag can be read and written as a boolean or as the "enabled"/"disabled" strings, and setPlmn()
 * splits a combined code into its two parts.
 */
package com.samsung.android.hostmanager.eSimManager.profile;

import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

public class ProfileInfo {


    /**
     * Exact strings used by getEnabled() and accepted by setEnabled(String).
     */
    public static final String ENABLED = "enabled";
    public static final String DISABLED = "disabled";

    private static final String TAG = ProfileInfo.class.getSimpleName();

    public static String getTAG() {
        return TAG;
    }

    private String mProfileId;
    private String mProfileName;
    private String mProfileNickname;
    private String mCarrierName; //carrierName
    private String mDisplayName;
    private String mMcc;
    private String mMnc;
    private boolean mEnabled;
    private String mOneNumberState;
    private String mSubscriptionState;
    private String mNetworkActivated;
    private String mProvisioning;
    /**
     * No constructor sets it, so it stays 0 until setPpr().
     */
    private int mPpr;
    private String mPrimaryDeviceIMSI;

    public ProfileInfo() {
        mProfileId = "";
        mProfileName = "";
        mDisplayName = "";
        mMcc = "";
        mMnc = "";
        mEnabled = false;
        mOneNumberState = "UNKNOWN";
        mSubscriptionState = "UNKNOWN";
        mNetworkActivated = "UNKNOWN";
        mProvisioning = "";
        mPrimaryDeviceIMSI = "";
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public ProfileInfo(String profileId, String profileName, String mcc, String mnc, boolean enabled) {
        this.mProfileId = profileId;
        this.mProfileName = profileName;
        this.mMcc = mcc;
        this.mMnc = mnc;
        this.mEnabled = enabled;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        this.mProfileId = profileId;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public String getProfileNickname() {
        return mProfileNickname;
    }
    public void setProfileName(String profileName) {
        this.mProfileName = profileName;
    }

    public void setProfileNickname(String profileNickname) {
        this.mProfileNickname = profileNickname;
    }

    public String getCarrierName() {
        return mCarrierName;
    }

    public void setCarrierName(String carrierName) {
        this.mCarrierName = carrierName;
    }

    /**
     * Accepts only text that Integer.parseInt() accepts; otherwise, including null, both codes
     * become null and the method returns.
     */
    public void setPlmn(String plmn) {
        try {
            Integer.parseInt(plmn);
        } catch (NumberFormatException e) {
            EsimLog.e(TAG, "setPlmn() - plmn value is not Integer : " + plmn);
            this.mMnc = null;
            this.mMcc = null;
            return;
        }

        // Text longer than three characters splits after the third, so "310260" gives mcc "310"
        // and mnc "260". Three or fewer characters set only mcc to the whole text and leave mnc as
        // it was, so "310" gives mcc "310".
        if (plmn.length() > 3) {
            this.mMcc = plmn.substring(0, 3);
            this.mMnc = plmn.substring(3);
        } else {
            this.mMcc = plmn;
            EsimLog.e(TAG, "setPlmn() - plmn value is not correct : " + plmn);
        }
    }

    public String getMcc() {
        return mMcc;
    }

    public void setMcc(String mcc) {
        this.mMcc = mcc;
    }

    public String getMnc() {
        return mMnc;
    }

    public void setMnc(String mnc) {
        this.mMnc  = mnc;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * String form of the flag, matching the two constants setEnabled(String) accepts.
     */
    public String getEnabled() {
        if (this.mEnabled) {
            return ENABLED;
        } else {
            return DISABLED;
        }
    }

    public boolean isOneNumberSupported() {
        // True only for "SUPPORT" in any letter case; null or "UNKNOWN" give false.
        return "SUPPORT".equalsIgnoreCase(mOneNumberState);
    }

    public String getOneNumberState(){
        return mOneNumberState;
    }

    public void setOneNumberState(String oneNumberState) {
        this.mOneNumberState = oneNumberState;
    }

    public String getSubscriptionState() {
        return mSubscriptionState;
    }

    public void setSubscriptionState(String subscriptionState) {
        mSubscriptionState = subscriptionState;
    }

    public String getNetworkActivated() {
        return mNetworkActivated;
    }

    public void setNetworkActivated(String mNetworkActivated) {
        this.mNetworkActivated = mNetworkActivated;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Returns false and leaves the flag unchanged for any text other than the exact constants, so
     * "Enabled" or null is rejected.
     */
    public boolean setEnabled(String enabled) {
        if (ENABLED.equals(enabled)) {
            mEnabled = true;
        } else if (DISABLED.equals(enabled)) {
            mEnabled = false;
        } else {
            return false;
        }
        return true;
    }

    public int getPpr() {
        return mPpr;
    }

    public void setPpr(int ppr) {
        this.mPpr = ppr;
    }

    public void setProvisioning(String provisioning) {
        this.mProvisioning = provisioning;
    }

    public String getProvisioning() {
        return mProvisioning;
    }

    public void setPrimaryDeviceIMSI(String IMSI) {
        this.mPrimaryDeviceIMSI = IMSI;
    }
    public String getPrimaryDeviceIMSI() {
        return mPrimaryDeviceIMSI;
    }

    @Override
    public String toString() {
        // Omits nickname, subscription state, provisioning and the primary IMSI; only the profile
        // id is passed through EsimUtil.convertLog().
        String outputString = "{ ProfileId : " + EsimUtil.convertLog(mProfileId) + ", ProfileName : " + mProfileName
                + ", CarrierName : " + mCarrierName + ", DisplayName : " + mDisplayName + ", Mcc : " + mMcc
                + ", Mnc : " + mMnc + ", Enabled : " + mEnabled + ", OneNumberActivated : " + mOneNumberState
                + ", Ppr : " + mPpr + ", NetworkActivated : " + mNetworkActivated +"}";
        return outputString;
    }
}
