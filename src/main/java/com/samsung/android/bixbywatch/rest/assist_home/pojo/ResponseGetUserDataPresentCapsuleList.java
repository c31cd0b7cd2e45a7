/*
 * Holds a list of entries, each pairing a capsule id with an int data count. The outer list has
 * only a getter, while each entry is built through its constructor and is read-only afterwards.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponseGetUserDataPresentCapsuleList {
    private static final String TAG = ResponseGetUserDataPresentCapsuleList.class.getSimpleName();

    private List<DataPresentCapsule> capsuleList;

    /**
     * The getter name differs from the field name capsuleList. It returns the stored list itself,
     * which stays null if it was never assigned.
     */
    public List<DataPresentCapsule> getDataPresentCapsuleList() {
        return capsuleList;
    }

    public static class DataPresentCapsule {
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
}
