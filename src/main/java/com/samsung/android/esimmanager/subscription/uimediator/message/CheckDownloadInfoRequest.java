/*
 * Request for download information about a secondary device. The shared device, reference and
 * token values go to Request, and the EID is kept here.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

public class CheckDownloadInfoRequest extends Request{
    /**
     * Replaces the EID given to the constructor without checking it for null or empty.
     */
    public void setSecondaryDeviceEID(String secondaryDeviceEID) {
        mSecondaryDeviceEID = secondaryDeviceEID;
    }

    public String getSecondaryDeviceEID() {
        return mSecondaryDeviceEID;
    }

    private String mSecondaryDeviceEID;

    public CheckDownloadInfoRequest(String secondaryDeviceIMEI, String secondaryDeviceEID, String refId, String refDevCapId, String refDpAddress, String refDpProSecVer, String refFramJsV, String refDpRootUrl, String paidUserId, String userToken, String accessToken, Boolean isDpRoot) {
        super(secondaryDeviceIMEI, refId, refDevCapId, refDpAddress, refDpProSecVer, refFramJsV, refDpRootUrl, paidUserId, userToken, accessToken);
        this.mSecondaryDeviceEID = secondaryDeviceEID;
    }
}
