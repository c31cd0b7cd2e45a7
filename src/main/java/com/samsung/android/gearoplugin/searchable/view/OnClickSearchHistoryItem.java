package com.samsung.android.gearoplugin.searchable.view;

/** Events of the search history list that its screen handles. */
public interface OnClickSearchHistoryItem {
    void onClick(String historyItemText);

    void searchHistoryIsEmpty(boolean isEmpty);

    void removeFromHistory(String historyItemText);

    void clearAllSearchHistory();

    void onTouchListener();

    void openAllSearchHistoryItems();
}
