/*
 * Holds a SIM slot index and the primary Mcc and Mnc strings for an operator-info lookup. They are
 * set through the constructor or the setters, and isValidRequest reports whether all three are
 * usable, logging the first one that fails.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class GetOperatorInfoRequest {
    public void setPrimaryMcc(String primaryMcc) {
        mPrimaryMcc = primaryMcc;
    }

    public void setPrimaryMnc(String primaryMnc) {
        mPrimaryMnc = primaryMnc;
    }

    /**
     * Does no range check; an out-of-range index is only caught by isValidRequest.
     */
    public void setSlotIndex(int slotIndex) {
        mSlotIndex = slotIndex;
    }

    private int mSlotIndex;
    private String mPrimaryMcc;
    private String mPrimaryMnc;

    public GetOperatorInfoRequest(int slotIndex, String primaryMcc, String primaryMnc) {
        mSlotIndex = slotIndex;
        mPrimaryMcc = primaryMcc;
        mPrimaryMnc = primaryMnc;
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

    /**
     * Accepts only slot 0 or 1 and a non-empty Mcc and Mnc, checked in that order. For slot 2 it
     * logs "incorrect slotIndex : 2" and returns false without looking at the strings.
     */
    public boolean isValidRequest() {
        if (mSlotIndex != 0 && mSlotIndex != 1) {
            SubsLog.d("incorrect slotIndex : " + mSlotIndex);
            return false;
        } else if (mPrimaryMcc == null || mPrimaryMcc.isEmpty()) {
            SubsLog.d("incorrect primaryMcc");
            return false;
        } else if (mPrimaryMnc == null || mPrimaryMnc.isEmpty()) {
            SubsLog.d("incorrect primaryMnc");
            return false;
        }
        return true;
    }
}
