/*
 * Maps operation codes 0 through 2 (subscribe, unsubscribe, change) to constants.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.result;

public enum OperationType {
    SUBSCRIBE(0),
    UNSUBSCRIBE(1),
    CHANGE_SUBSCRIPTION(2),
    UNKNOWN(-1);

    private int mValue;

    OperationType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans by code: get(2) gives CHANGE_SUBSCRIPTION, while get(3) gives UNKNOWN.
     */
    public static OperationType get(int value) {
        for (OperationType itr : OperationType.values()) {
            if (itr.getValue() == (value)) {
                return itr;
            }
        }
        return UNKNOWN;
    }
}
