/*
 * Carries the inputs of a request to set operator information for one SIM slot: the primary
 * network's MCC and MNC, operator data, and app and secondary-device details. The constructor or
 * individual setters fill the fields, and getters read them back. isValidRequest decides whether
 * the request is usable by checking the slot index, MCC, MNC and operator data.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class SetOperatorInfoRequest {
    private int mSlotIndex;
    private String mPrimaryMnc;
    private String mPrimaryMcc;
    private String mOperatorData;
    private String mGmAppName;
    private String mGmVersion;
    private String mSecondaryDeviceNickName;
    private String mSecondaryDeviceModel;

    public void setGmAppName(String mGmAppName) {
        this.mGmAppName = mGmAppName;
    }

    public void setGmVersion(String mGmVersion) {
        this.mGmVersion = mGmVersion;
    }

    public void setOperatorData(String mOperatorData) {
        this.mOperatorData = mOperatorData;
    }

    public void setPrimaryMcc(String mPrimaryMcc) {
        this.mPrimaryMcc = mPrimaryMcc;
    }

    public void setPrimaryMnc(String mPrimaryMnc) {
        this.mPrimaryMnc = mPrimaryMnc;
    }

    public void setSecondaryDeviceModel(String mSecondaryDeviceModel) {
        this.mSecondaryDeviceModel = mSecondaryDeviceModel;
    }

    public void setSecondaryDeviceNickName(String mSecondaryDeviceNickName) {
        this.mSecondaryDeviceNickName = mSecondaryDeviceNickName;
    }

    public void setSlotIndex(int mSlotIndex) {
        this.mSlotIndex = mSlotIndex;
    }

    /**
     * The parameters take MCC before MNC, while the fields are declared MNC first. Each value
     * still lands in its matching field, so callers must pass MCC second and MNC third.
     */
    public SetOperatorInfoRequest(
            int mSlotIndex,
            String mPrimaryMcc,
            String mPrimaryMnc,
            String mOperatorData,
            String mGmAppName,
            String mGmVersion,
            String mSecondaryDeviceNickName,
            String mSecondaryDeviceModel) {

        this.mSlotIndex = mSlotIndex;
        this.mPrimaryMnc = mPrimaryMnc;
        this.mPrimaryMcc = mPrimaryMcc;
        this.mOperatorData = mOperatorData;
        this.mGmAppName = mGmAppName;
        this.mGmVersion = mGmVersion;
        this.mSecondaryDeviceNickName = mSecondaryDeviceNickName;
        this.mSecondaryDeviceModel = mSecondaryDeviceModel;
    }

    public int getSlotIndex() {
        return mSlotIndex;
    }
    public String getPrimaryMcc() {
        return mPrimaryMcc;
    }

    public String getPrimaryMnc() {
        return mPrimaryMnc;
    }

    public String getOperatorData() {
        return mOperatorData;
    }


    public String getGmAppName() {
        return mGmAppName;
    }

    public String getGmVersion() {
        return mGmVersion;
    }

    public String getSecondaryDeviceNickName() {
        return mSecondaryDeviceNickName;
    }

    public String getSecondaryDeviceModel() {
        return mSecondaryDeviceModel;
    }

    /**
     * Checks run in order and stop at the first failure, which is logged before returning false;
     * for slot index 2 it logs "incorrect slotIndex : 2" without looking at the strings. App name,
     * version, nickname and model are not checked and may be null.
     */
    public boolean isValidRequest() {
        if (mSlotIndex != 0 && mSlotIndex != 1) {
            SubsLog.d("incorrect slotIndex : " + mSlotIndex);
            return false;
        }
        // Null and empty are both rejected, but isEmpty looks only at length, so a string of
        // spaces passes.
        if (mPrimaryMcc == null || mPrimaryMcc.isEmpty()) {
            SubsLog.d("incorrect primaryMcc");
            return false;
        }
        if (mPrimaryMnc == null || mPrimaryMnc.isEmpty()) {
            SubsLog.d("incorrect primaryMnc");
            return false;
        }
        if (mOperatorData == null || mOperatorData.isEmpty()) {
            SubsLog.d("incorrect operatorData");
            return false;
        }
        return true;
    }
}
