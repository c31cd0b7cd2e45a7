/*
 * Maps activation state codes 1 through 4 to constants, with UNKNOWN as the fallback.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.result;

public enum ActivationServiceStatus {
    ACTIVATED(1),
    ACTIVATING(2),
    DEACTIVATED(3),
    DEACTIVATED_NO_REUSE(4),
    UNKNOWN(-1);

    private int mValue;

    ActivationServiceStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear scan by code: get(3) gives DEACTIVATED, while get(0) or get(5) gives UNKNOWN.
     */
    public static ActivationServiceStatus get(int value) {
        for (ActivationServiceStatus itr : ActivationServiceStatus.values()) {
            if (itr.getValue() == (value)) {
                return itr;
            }
        }
        return UNKNOWN;
    }
}
