/*
 * Select-city mode: TYPE_SELECT_CITY with the select-locations title. Only the search menu and
 * isSelectMode are on; drag and drop, multi-selection and the options menu are off.
 * WXLocationsModelFactory.getTypeModel returns it only for a non-null activity in select-city
 * mode.
 */
package com.samsung.android.weather.app.locations.model;

import com.samsung.android.weather.app.common.R;

public class WXLocationsTypeSelectModel implements WXLocationsTypeModel {
    @Override
    public int getDefaultTitle() {
        return R.string.title_select_locations;
    }

    @Override
    public int getType() {
        return TYPE_SELECT_CITY;
    }

    @Override
    public boolean isSupportDragNDrop() {
        return false;
    }

    @Override
    public boolean isSupportMultiSelection() {
        return false;
    }

    @Override
    public boolean isSupportSearchMenu() {
        return true;
    }

    @Override
    public boolean isSelectMode() {
        return true;
    }

    @Override
    public boolean isSupportOptionsMenu() {
        return false;
    }

    @Override
    public String toString() {
        return "WXLocationsTypeSelectModel";
    }
}
