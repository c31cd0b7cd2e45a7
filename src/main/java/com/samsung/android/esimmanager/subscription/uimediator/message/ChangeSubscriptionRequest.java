/*
 * Carries the parameters for changing a subscription on a secondary device. It keeps a change
 * type, the device's ICCID list, IMSI and EID, and the constructor passes the shared device,
 * reference and token values up to Request. isValidReqeust reports whether the minimum set of
 * fields is present.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.ArrayList;
import java.util.List;

public class ChangeSubscriptionRequest extends Request {
    private ChangeSubscriptionType mType;
    /**
     * May be null, in which case getIccidList replaces it with an empty list but
     * getSecondaryDeviceIccid returns null.
     */
    private List<String> mSecondaryDeviceIccid;
    private String mSecondaryDeviceImsi;
    private String mSecondaryDeviceEID;

    public List<String> getSecondaryDeviceIccid() {
        return mSecondaryDeviceIccid;
    }

    public String getSecondaryDeviceImsi() {
        return mSecondaryDeviceImsi;
    }

    public String getSecondaryDeviceEID() {
        return mSecondaryDeviceEID;
    }

    public ChangeSubscriptionRequest(ChangeSubscriptionType type, List<String> secondaryDeviceIccid, String secondaryDeviceImsi, String secondaryDeviceIMEI,
                                     String secondaryDeviceEID, String refId, String refDevCapId, String refDpAddress, String refDpProSecVer, String refFrameworkJsV, String refDpRootUrl,
                                     String paidUserId, String userToken, String accessToken) {
        super(secondaryDeviceIMEI, refId, refDevCapId, refDpAddress, refDpProSecVer, refFrameworkJsV, refDpRootUrl, paidUserId, userToken, accessToken);
        mType = type;
        // The caller's list is kept by reference, so later changes to it show through both
        // getters.
        mSecondaryDeviceIccid = secondaryDeviceIccid;
        mSecondaryDeviceImsi = secondaryDeviceImsi;
        mSecondaryDeviceEID = secondaryDeviceEID;
    }

    public ChangeSubscriptionType getType() {
        return mType;
    }

    /**
     * Never returns null: a null field is swapped for a new empty list that is stored, so later
     * calls to either getter return that same list.
     */
    public List<String> getIccidList() {
        if (mSecondaryDeviceIccid == null) {
            mSecondaryDeviceIccid = new ArrayList<>();
        }
        return mSecondaryDeviceIccid;
    }

    /**
     * Checks the type, then the inherited IMEI, then the EID, and counts null or empty strings as
     * missing. It logs only the first problem before returning false, and it does not check the
     * ICCID list or the IMSI.
     */
    public boolean isValidReqeust() {
        if (mType == null) {
            SubsLog.d("incorrect subscriptionType");
            return false;
        } else if (mSecondaryDeviceImei == null || mSecondaryDeviceImei.isEmpty()) {
            SubsLog.d("incorrect secondaryDeviceIMEI");
            return false;
        } else if (mSecondaryDeviceEID == null || mSecondaryDeviceEID.isEmpty()) {
            SubsLog.d("incorrect secondaryDeviceEID");
            return false;
        }
        return true;
    }
}
