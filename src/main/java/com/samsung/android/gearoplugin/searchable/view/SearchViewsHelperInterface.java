/*
 * Callbacks that result rows use to store a chosen query, open an item and report touches.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;

public interface SearchViewsHelperInterface {
    void saveSearchQuery(String query);

    void openRootActivityItem(Context context, String message, int searchItem, String query);

    void onTouchListener();
}
