/*
 * Callback for a tap on a theme-list entry, carrying the view, index, location and current browse
 * step.
 */
package com.samsung.android.weather.app.search.binder;

import android.view.View;

import com.samsung.android.weather.domain.entity.location.WXLocation;

public interface WXThemeListActionsListener {
    void onThemeItemClicked(View view, int index, WXLocation location, int step);
}
