/*
 * Holds the result of a service check: the secondary device ICCID, subscription and service
 * status, and support for call fork, message sync and log sync.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

import lombok.Builder;
import lombok.Data;

@Data
public class CheckServiceData {
    private String mSecondaryDeviceIccid;
    private SubscriptionStatus mSubscriptionStatus;
    private ServiceStatus mServiceStatus;
    private ServiceSupport mCallForkStatus;
    private ServiceSupport mMsgSyncStatus;
    private ServiceSupport mLogSyncStatus;
    @Builder
    CheckServiceData(String secondaryDeviceIccid, SubscriptionStatus subscriptionStatus, ServiceStatus serviceStatus,
                     ServiceSupport callForkStatus, ServiceSupport msgSyncStatus, ServiceSupport logSyncStatus) {
        mSecondaryDeviceIccid = secondaryDeviceIccid;
        mSubscriptionStatus = subscriptionStatus;
        mServiceStatus = serviceStatus;
        mCallForkStatus = callForkStatus;
        mMsgSyncStatus = msgSyncStatus;
        mLogSyncStatus = logSyncStatus;
    }
}
