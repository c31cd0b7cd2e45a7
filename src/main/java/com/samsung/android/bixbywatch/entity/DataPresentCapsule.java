/*
 * Pairs a capsule id with a data count; both values are fixed at construction and never change.
 */
package com.samsung.android.bixbywatch.entity;

public class DataPresentCapsule {
    private static final String TAG = "DataPresentCapsule";

    private String capsuleId;
    private int dataCount;


    public DataPresentCapsule(String capsuleId, int dataCount) {
        this.capsuleId = capsuleId;
        this.dataCount = dataCount;
    }

    public String getCapsuleId() {
        return capsuleId;
    }

    public int getDataCount() {
        return dataCount;
    }
}
