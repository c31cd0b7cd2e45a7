/*
 * Callback for a tap on one search-result entry.
 */
package com.samsung.android.weather.app.search.binder;

import com.samsung.android.weather.app.search.entity.WXSearchEntity;

public interface WXSearchListActionsListener {
    void onSearchItemClicked(WXSearchEntity item);
}
