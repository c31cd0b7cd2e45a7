/*
 * Maps companion app eligibility codes to constants, where 0 is a real value (DISABLED) rather
 * than a missing one.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.result;

public enum CompanionAppEligibility {
    DISABLED(0),
    ENABLED(1),
    UNKNOWN(-1);

    private int mValue;

    CompanionAppEligibility(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans by code: get(1) gives ENABLED, while get(2) falls back to UNKNOWN.
     */
    public static CompanionAppEligibility get(int value) {
        for (CompanionAppEligibility itr : CompanionAppEligibility.values()) {
            if (itr.getValue() == (value)) {
                return itr;
            }
        }
        return UNKNOWN;
    }
}
