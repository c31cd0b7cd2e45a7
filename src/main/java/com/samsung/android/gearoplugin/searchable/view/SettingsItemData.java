/*
 * Row model for settings search results. SettingsView.createData fills it from one SearchItem plus
 * a resolved icon, a computed view type and a controller from ControllerFactory.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.graphics.drawable.Drawable;

import com.samsung.android.gearoplugin.searchable.command.Controller;

class SettingsItemData {
    protected final String ctrlAttr;
    /**
     * Null for the trailing footer entry.
     */
    protected final Controller actionController;
    /**
     * One of the SearchView item types derived from the item's control state, -1 for an unknown
     * state, or FOOTER for the trailing entry.
     */
    protected final int viewType;
    protected final int state;
    protected final int menuType;
    protected final int menuId;
    protected final String clickId;
    protected final String depth;
    /**
     * Null when the SearchItem has no icon name; such rows are still added.
     */
    protected final Drawable imageBitmap;
    protected String title;
    protected String subtitle;
    protected String path;
    protected String fragment;

    public SettingsItemData(String title, String subtitle, String path, String fragment,
                            Drawable imageBitmap, int viewType, int state, int menuType, int menuId,
                            String clickId, String depth, Controller actionController,
                            String ctrlAttr) {
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
        this.fragment = fragment;
        this.imageBitmap = imageBitmap;
        this.viewType = viewType;
        this.state = state;
        this.menuType = menuType;
        this.menuId = menuId;
        this.clickId = clickId;
        this.depth = depth;
        this.actionController = actionController;
        this.ctrlAttr = ctrlAttr;
    }
}
