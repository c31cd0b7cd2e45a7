/*
 * Holds the ContentProviderOperations of one batch together with the position of its event insert.
 * Later operations read that position as a back-reference to the new event's id, and clear resets
 * both so the container can be reused.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentProviderOperation;

import java.util.ArrayList;

public class CalendarOperationContainer {
    /**
     * -1 means no event insert has been recorded in this batch yet.
     */
    private int mEventOperationIndex = -1;
    private ArrayList<ContentProviderOperation> mOperations = new ArrayList<>();

    int getEventOperationIndex() {
        return mEventOperationIndex;
    }

    void setEventOperationIndex(int mEventOperationIndex) {
        this.mEventOperationIndex = mEventOperationIndex;
    }

    ArrayList<ContentProviderOperation> getOperations() {
        return mOperations;
    }

    public void clear() {
        mOperations.clear();
        mEventOperationIndex = -1;
    }

    public void add(ContentProviderOperation operation) {
        mOperations.add(operation);
    }
}
