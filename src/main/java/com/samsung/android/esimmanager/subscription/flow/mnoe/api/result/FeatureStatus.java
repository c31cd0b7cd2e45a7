/*
 * Maps feature support codes 1 and 0 to SUPPORTED and NOT_SUPPORTED.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.result;

public enum FeatureStatus {
    SUPPORTED(1),
    NOT_SUPPORTED(0),
    UNKNOWN(-1);

    private int mValue;

    FeatureStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Matches on the numeric code, not on declaration order, so get(0) gives NOT_SUPPORTED and
     * get(2) gives UNKNOWN.
     */
    public static FeatureStatus get(int value) {
        for (FeatureStatus itr : FeatureStatus.values()) {
            if (itr.getValue() == (value)) {
                return itr;
            }
        }
        return UNKNOWN;
    }
}
