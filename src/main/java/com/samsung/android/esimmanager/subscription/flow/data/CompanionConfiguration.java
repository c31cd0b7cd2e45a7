/*
 * Holds one companion-device configuration: an entitlement server vendor code, an ICCID and five
 * integer status values. The constructor sets every field, and no method changes them afterwards,
 * so a changed configuration needs a new instance. Nothing here checks the range of the status
 * values.
 */
package com.samsung.android.esimmanager.subscription.flow.data;

public class CompanionConfiguration {
    private int mEntitlementServerVendor;
    private String mIccid;

    private int mServiceStatus;
    private int mCallForStatus; // Call forwarding
    private int mMSgSyncStatus; // message sync
    private int mLogSyncStatus; // CallLog sync
    private int mCallFwdSupplStatus;

    /**
     * Five int parameters sit next to each other, so swapping two of them still compiles and
     * silently stores the wrong status in the wrong field.
     */
    public CompanionConfiguration(int vendorId, String iccid, int serviceStatus,  int callForStatus,
                                  int msgSyncStatus, int logSyncStatus, int callFwdSupplServiceStatus) {
        this.mEntitlementServerVendor = vendorId;
        this.mIccid = iccid;
        this.mServiceStatus = serviceStatus;
        this.mCallForStatus = callForStatus;
        this.mMSgSyncStatus = msgSyncStatus;
        this.mLogSyncStatus = logSyncStatus;
        this.mCallFwdSupplStatus = callFwdSupplServiceStatus;
    }

    public int getEntitlementServerVendor() {
        return mEntitlementServerVendor;
    }

    public String getIccid() {
        return mIccid;
    }

    public int getServiceStatus() {
        return mServiceStatus;
    }

    public int getCallForStatus() {
        return mCallForStatus;
    }

    public int getMSgSyncStatus() {
        return mMSgSyncStatus;
    }

    public int getLogSyncStatus() {
        return mLogSyncStatus;
    }

    public int getCallFwdSupplStatus() {
        return mCallFwdSupplStatus;
    }
}
