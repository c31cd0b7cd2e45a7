/*
 * Manage-locations mode: TYPE_DEFAULT_MANAGE_LOCATIONS with the manage-locations title. Drag and
 * drop, multi-selection, search menu and options menu are all on, and isSelectMode is off.
 * WXLocationsModelFactory.getTypeModel returns it when the activity is null or not in select-city
 * mode.
 */
package com.samsung.android.weather.app.locations.model;

import com.samsung.android.weather.app.common.R;

public class WXLocationsTypeDefaultModel implements WXLocationsTypeModel {
    @Override
    public int getDefaultTitle() {
        return R.string.manage_locations;
    }

    @Override
    public int getType() {
        return TYPE_DEFAULT_MANAGE_LOCATIONS;
    }

    @Override
    public boolean isSupportDragNDrop() {
        return true;
    }

    @Override
    public boolean isSupportMultiSelection() {
        return true;
    }

    @Override
    public boolean isSupportSearchMenu() {
        return true;
    }

    @Override
    public boolean isSelectMode() {
        return false;
    }

    @Override
    public boolean isSupportOptionsMenu() {
        return true;
    }

    @Override
    public String toString() {
        return "WXLocationsTypeDefaultModel";
    }
}
