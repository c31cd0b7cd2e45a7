/*
 * Request to start a subscription for a secondary device. It holds the scenario type, ICCID list,
 * IMSI and EID itself, and passes the IMEI and nine extra strings to Request. isValidReqeust
 * checks the scenario type, IMEI and EID before use.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.ScenarioType;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.ArrayList;
import java.util.List;

public class StartSubscriptionRequest extends Request {

    private ScenarioType mScenarioType;
    private List<String> mSecondaryDeviceIccid;
    private String mSecondaryDeviceImsi;
    private String mSecondaryDeviceEID;

    public StartSubscriptionRequest(
            ScenarioType scenarioType,
            List<String> secondaryDeviceIccid,
            String secondaryDeviceImsi,
            String secondaryDeviceIMEI,
            String secondaryDeviceEID,
            String extra1,
            String extra2,
            String extra3,
            String extra4,
            String extra5,
            String extra6,
            String extra7,
            String extra8,
            String extra9) {

        // Validation reads the IMEI through the inherited mSecondaryDeviceImei field, not through
        // a field of this class.
        super(secondaryDeviceIMEI, extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9);

        mScenarioType = scenarioType;
        mSecondaryDeviceIccid = secondaryDeviceIccid;
        mSecondaryDeviceImsi = secondaryDeviceImsi;
        mSecondaryDeviceEID = secondaryDeviceEID;
    }

    public ScenarioType getScenarioType() {
        return mScenarioType;
    }

    public List<String> getSecondaryDeviceIccid() {
        return mSecondaryDeviceIccid;
    }

    public String getSecondaryDeviceImsi() {
        return mSecondaryDeviceImsi;
    }

    public String getSecondaryDeviceEID() {
        return mSecondaryDeviceEID;
    }

    /**
     * Unlike getSecondaryDeviceIccid, this replaces a null list with a new empty list and keeps
     * it. Later calls of either getter return that same list, and items a caller adds to it stay
     * in the request.
     */
    public List<String> getIccidList() {
        if (mSecondaryDeviceIccid == null) {
            mSecondaryDeviceIccid = new ArrayList<>();
        }
        return mSecondaryDeviceIccid;
    }

    /**
     * Rejects a null scenario type and a null or empty IMEI or EID, logging the first failure; the
     * IMSI and ICCID list are not checked.
     */
    public boolean isValidReqeust() {
        if (mScenarioType == null) {
            SubsLog.d("incorrect scenarioType");
            return false;
        }
        if (mSecondaryDeviceImei == null || mSecondaryDeviceImei.isEmpty()) {
            SubsLog.d("incorrect secondaryDeviceIMEI");
            return false;
        }
        if (mSecondaryDeviceEID == null || mSecondaryDeviceEID.isEmpty()) {
            SubsLog.d("incorrect secondaryDeviceEID");
            return false;
        }

        return true;
    }
}
