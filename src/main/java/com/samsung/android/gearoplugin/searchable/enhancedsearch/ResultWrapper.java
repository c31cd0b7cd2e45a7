package com.samsung.android.gearoplugin.searchable.enhancedsearch;

/** An item that matched a fuzzy search, with its score (0 to 100). */
public class ResultWrapper {
    private final Object mMainObject;
    private final int mScore;

    public ResultWrapper(Object mainObject, int score) {
        mMainObject = mainObject;
        mScore = score;
    }

    public Object getMainObejct() {
        return mMainObject;
    }

    public int getScore() {
        return mScore;
    }
}
