package com.samsung.android.gearoplugin.searchable.model;

/** A suggested search word (a saved tag or a fixed suggestion) with its secondary text and view type. */
public class SavedSuggestionItem {
    private final String mSuggestionString;
    private final String mSubText;
    private final int mViewType;

    public SavedSuggestionItem(String suggestionString, String subText, int viewType) {
        mSuggestionString = suggestionString;
        mSubText = subText;
        mViewType = viewType;
    }

    public String getSuggestionString() {
        return mSuggestionString;
    }

    public String getSubText() {
        return mSubText;
    }

    public int getViewType() {
        return mViewType;
    }
}
