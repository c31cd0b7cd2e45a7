/*
 * Request for checking service status on a secondary device. It keeps a check type, an EID and an
 * ICCID list here and passes the shared device, reference and token values to Request. Setters let
 * the type, EID and ICCID list change after construction.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceType;

import java.util.List;

public class CheckServiceStatusRequest extends Request {
    private CheckServiceType mType;
    private String mSecondaryDeviceEID;

    public void setSecondaryDeviceEID(String secondaryDeviceEID) {
        mSecondaryDeviceEID = secondaryDeviceEID;
    }

    /**
     * Stores the caller's list by reference and does no null check.
     */
    public void setSecondaryDeviceIccid(List<String> secondaryDeviceIccid) {
        mSecondaryDeviceIccid = secondaryDeviceIccid;
    }

    public void setType(CheckServiceType type) {
        mType = type;
    }

    public CheckServiceType getType() {
        return mType;
    }

    public String getSecondaryDeviceEID() {
        return mSecondaryDeviceEID;
    }

    public List<String> getSecondaryDeviceIccid() {
        return mSecondaryDeviceIccid;
    }

    /**
     * Can be null, and the getter then returns null as it is.
     */
    private List<String> mSecondaryDeviceIccid;

    /**
     * Keeps the ICCID list reference as given, so later changes the caller makes to it are visible
     * here.
     */
    public CheckServiceStatusRequest(CheckServiceType type, String secondaryDeviceIMEI, String secondaryDeviceEID, List<String> secondaryDeviceIccid, String refId, String refDevCapId, String refDpAddress, String refDpProSecVer, String refFrameworkJsV, String refDpRootUrl, String paidUserId, String userToken, String accessToken, Boolean isDpRoot) {
        super(secondaryDeviceIMEI, refId, refDevCapId, refDpAddress, refDpProSecVer, refFrameworkJsV, refDpRootUrl, paidUserId, userToken, accessToken);
        mType = type;
        mSecondaryDeviceEID = secondaryDeviceEID;
        mSecondaryDeviceIccid = secondaryDeviceIccid;
    }
}
