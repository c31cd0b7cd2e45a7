/*
 * Holds one card for the discover list: an integer type code, a payload whose class depends on
 * that code, and an optional LiveData color. In DiscoverFragment the payload is a List<String> for
 * TYPE_UTTERANCE, a DiscoverInfoItem for TYPE_INFO and a DiscoverLegalItem for TYPE_LEGAL.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import androidx.lifecycle.LiveData;

public class DiscoverCardInfo<T> {
    public static final int TYPE_UTTERANCE = 0;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_LEGAL = 2;

    private int type;
    private LiveData<Integer> backgroundColor;
    private T dataSet;

    public DiscoverCardInfo(int type, T dataSet) {
        this.type = type;
        this.dataSet = dataSet;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setDataSet(T dataSet) {
        this.dataSet = dataSet;
    }

    public T getDataSet() {
        return this.dataSet;
    }

    public void setBackgroundColor(LiveData<Integer> highlightColor) {
        this.backgroundColor = highlightColor;
    }

    public LiveData<Integer> getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Equality looks only at the type code, so two cards of the same type with different data or
     * colors compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (((DiscoverCardInfo) obj).getType() == this.getType()) {
            return true;
        }

        return false;
    }
}
