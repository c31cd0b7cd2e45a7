/*
 * Maps API result codes to constants: 1 is success and 100 through 102 are errors.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.result;

/**
 * Api result class
 */
public enum Result {
    SUCCESS(1),
    GENERAL_ERROR(100),
    INVALID_OPERATION(101),
    INVALID_PARAMETER(102),
    UNKNOWN(-1);

    private int mValue;

    Result(int value){
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans by code: get(101) gives INVALID_OPERATION, while a code between them such as get(2)
     * gives UNKNOWN.
     */
    public static Result get(int value) {
        for (Result itr : Result.values()) {
            if (itr.getValue() == (value)) {
                return itr;
            }
        }
        return UNKNOWN;
    }
}
