/*
 * Declares the navigation callbacks a locations screen raises: action mode, detail or home,
 * search, favorite help and web pages.
 */
package com.samsung.android.weather.app.locations.navigator;

import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;

public interface WXLocationsNavigator {
    void onStartActionMode();

    void onStartDetailOrHome(WXLocationsEntity data);

    void onStartSearch(boolean isAddLocation);

    void onStartHelpFavoriteLocation();

    void onStartWebPage(String url);
}
