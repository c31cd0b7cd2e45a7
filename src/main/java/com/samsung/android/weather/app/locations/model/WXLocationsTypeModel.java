/*
 * Screen-mode contract: type constant 1 or 2, title resource, and flags for drag, multi-select,
 * search, options and select.
 */
package com.samsung.android.weather.app.locations.model;

public interface WXLocationsTypeModel {
    static final int TYPE_DEFAULT_MANAGE_LOCATIONS = 1;
    static final int TYPE_SELECT_CITY = 2;

    int getType();
    int getDefaultTitle();
    boolean isSupportDragNDrop();
    boolean isSupportMultiSelection();
    boolean isSupportSearchMenu();
    boolean isSupportOptionsMenu();
    boolean isSelectMode();
}
