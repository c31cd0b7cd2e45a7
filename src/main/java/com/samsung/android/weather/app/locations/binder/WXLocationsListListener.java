/*
 * Callbacks the locations list raises for row clicks and long clicks, finding the current
 * location, context-menu deletion and starting favorite-location help.
 */
package com.samsung.android.weather.app.locations.binder;

import android.view.View;

import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;

public interface WXLocationsListListener {
    void onClick(View v, WXLocationsEntity data);

    boolean onLongClick(View v, WXLocationsEntity data);

    void onFindCurrentLocation();

    void onDeleteContextMenuClick(WXLocationsEntity selectedData);

    void onStartHelpFavoriteLocation();
}
