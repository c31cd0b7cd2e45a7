package com.samsung.android.gearoplugin.searchable.model;

/**
 * A search query the user ran before (query text and when), or, with only a view type, a
 * non-query row of the history list such as its footer (1005).
 */
public class SavedQueryItem {
    private final String mQueryString;
    private final long mTimestamp;
    private final int mViewType;

    public SavedQueryItem(int viewType) {
        this(null, 0, viewType);
    }

    public SavedQueryItem(String queryString, long timestamp, int viewType) {
        mQueryString = queryString;
        mTimestamp = timestamp;
        mViewType = viewType;
    }

    public String getQueryString() {
        return mQueryString;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getViewType() {
        return mViewType;
    }
}
