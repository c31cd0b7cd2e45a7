/*
 * Maps subscription outcome codes 1 and 2 to constants, with UNKNOWN as the fallback.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.result;

public enum SubscriptionResult {
    USER_TO_SUBSCRIBE(1),
    DOWNLOAD_PROFILE(2),
    UNKNOWN(-1);

    private int mValue;

    SubscriptionResult(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans by code: get(2) gives DOWNLOAD_PROFILE, while get(0) gives UNKNOWN.
     */
    public static SubscriptionResult get(int value) {
        for (SubscriptionResult itr : SubscriptionResult.values()) {
            if (itr.getValue() == (value)) {
                return itr;
            }
        }
        return UNKNOWN;
    }
}
