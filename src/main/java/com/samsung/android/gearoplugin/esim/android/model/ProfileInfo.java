/*
 * Describes one eSIM profile as a mutable value object: id, names, Mcc and Mnc codes, an enabled
 * flag and a PprType. Some fields accept raw forms as well as typed ones. setPlmn splits one
 * numeric string into Mcc and Mnc, setEnabled(String) and getEnabled map the flag to and from the
 * ENABLED and DISABLED strings, and setPprType(int) maps a number to PprType.
 */
package com.samsung.android.gearoplugin.esim.android.model;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

public class ProfileInfo {
    public static final String PROFILE_ID = "profile_id";
    public static final String ENABLED = "enabled";
    public static final String DISABLED = "disabled";
    private static final String TAG = "ProfileInfo";
    private String mProfileId;
    private String mProfileName;
    private String mCarrierName;
    private String mMcc;
    private String mMnc;
    private boolean mEnabled;
    private PprType mPprType;
    private String mDisplayName;

    /**
     * mCarrierName and mDisplayName are left null, while the other strings start empty.
     */
    public ProfileInfo() {
        mProfileId = "";
        mProfileName = "";
        mMcc = "";
        mMnc = "";
        mEnabled = false;
        mPprType = PprType.NONE;
    }

    public ProfileInfo(String profileId, String profileName, String mcc, String mnc, boolean enabled, PprType pprType) {
        mProfileId = profileId;
        mProfileName = profileName;
        mMcc = mcc;
        mMnc = mnc;
        mEnabled = enabled;
        mPprType = pprType;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public void setProfileName(String profileName) {
        mProfileName = profileName;
    }

    public String getCarrierName() {
        return mCarrierName;
    }

    public void setCarrierName(String carrierName) {
        this.mCarrierName = carrierName;
    }

    public void setPlmn(String plmn) {
        // Only checks that the string parses as an int. null, empty or non-numeric text fails, and
        // so do digit strings too large for an int, such as ten or more digits.
        try {
            Integer.parseInt(plmn);
        } catch (NumberFormatException e) {
            EsimLog.dw(TAG, "setPlmn() - plmn value is not Integer : " + plmn);
            // On failure both codes become null, even if they held values before.
            mMcc = mMnc = null;
            return;
        }
        // The first three characters become Mcc and the rest become Mnc. Example: "310260" gives
        // Mcc "310" and Mnc "260". A string of three or fewer characters such as "45" sets only
        // Mcc and leaves Mnc unchanged.
        if (plmn.length() > 3) {
            mMcc = plmn.substring(0, 3);
            mMnc = plmn.substring(3);
        } else {
            mMcc = plmn;
            EsimLog.dw(TAG, "setPlmn() - plmn value is not correct : " + plmn);
        }
    }

    public String getMcc() {
        return mMcc;
    }

    public void setMcc(String mcc) {
        mMcc = mcc;
    }

    public String getMnc() {
        return mMnc;
    }

    public void setMnc(String mnc) {
        mMnc = mnc;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getEnabled() {
        if (mEnabled)
            return ENABLED;
        else
            return DISABLED;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Returns whether the string was recognised. Any other value, including null or a different
     * case, returns false and leaves mEnabled unchanged.
     */
    public boolean setEnabled(String enabled) {
        if (ENABLED.equals(enabled)) {
            mEnabled = true;
            return true;
        } else if (DISABLED.equals(enabled)) {
            mEnabled = false;
            return true;
        }
        return false;
    }

    public PprType getPprType() {
        return mPprType;
    }

    public void setPprType(PprType pprType) {
        mPprType = pprType;
    }

    /**
     * 1, 2 and 3 map to PPR1_ONLY, PPR2_ONLY and BOTH, matching the ordinals of PprType. Any other
     * number, such as 0 or 4, gives NONE.
     */
    public void setPprType(int pprEnum) {
        if (pprEnum == 1) {
            mPprType = PprType.PPR1_ONLY;
        } else if (pprEnum == 2) {
            mPprType = PprType.PPR2_ONLY;
        } else if (pprEnum == 3) {
            mPprType = PprType.BOTH;
        } else {
            mPprType = PprType.NONE;
        }

    }

    @Override
    public String toString() {
        // Fields that were never set print as "null".
        return "{ "
                + "ProfileId : " + mProfileId
                + ", ProfileName : " + mProfileName
                + ", CarrierName : " + mCarrierName
                + ", DisplayName : " + mDisplayName
                + ", Mcc : " + mMcc
                + ", Mnc : " + mMnc
                + ", Enabled : " + mEnabled
                + ", PprType : " + mPprType
                + "}";
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

}
