/*
 * Callbacks for saving a chosen location at a list index with an action string, and for requesting
 * the current location.
 */
package com.samsung.android.weather.app.search.binder;

import android.view.View;

import com.samsung.android.weather.domain.entity.location.WXLocation;

public interface WXSearchUserActionsListener {
    void onSaveLocation(View view, int index, WXLocation location, String action);
    void onFindCurrentLocation();
}
