/*
 * Maps call forwarding codes 1 through 6 to constants; 1 means forwarding is switched off.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.result;

public enum CallFwdStatus {
    DEACTIVATE_CALL_FORWARDING(1),
    UNCONDITIONAL(2),
    CONDITIONAL_ALL(3),
    CONDITIONAL_UNANSWERED(4),
    CONDITIONAL_BUSY(5),
    CONDITIONAL_NOT_REACHABLE(6),
    UNKNOWN(-1);

    private int mValue;

    CallFwdStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear scan by code: get(4) gives CONDITIONAL_UNANSWERED, while get(7) or get(0) gives
     * UNKNOWN.
     */
    public static CallFwdStatus get(int value) {
        for (CallFwdStatus itr : CallFwdStatus.values()) {
            if (itr.getValue() == (value)) {
                return itr;
            }
        }
        return UNKNOWN;
    }
}
