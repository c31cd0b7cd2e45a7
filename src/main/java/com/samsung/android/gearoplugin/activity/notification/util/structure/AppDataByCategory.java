/*
 * Wraps a value of any type with the AppListCategory it belongs to and an enabled flag. The flag
 * starts true and changes only through setEnabled.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import com.samsung.android.gearoplugin.activity.notification.util.NotificationConstants.AppListCategory;

public class AppDataByCategory<T> {

    private AppListCategory category;
    private T categoryData;
    private boolean isViewEnabled;

    public AppDataByCategory(AppListCategory category, T categoryData) {
        this.category = category;
        this.categoryData = categoryData;
        this.isViewEnabled = true;
    }

    public AppListCategory getCategory() {
        return category;
    }

    public T getCategoryData() {
        return categoryData;
    }

    public boolean isIncludeAppData() {
        // True for RECENT, FREQUENT, NORMAL and FIRST; false only for ALL_APPS and
        // SYNCING_WITH_WATCH.
        return category != AppListCategory.ALL_APPS && category != AppListCategory.SYNCING_WITH_WATCH;
    }

    public void setEnabled(boolean enabled) {
        isViewEnabled = enabled;
    }

    public boolean getEnabled() {
        return isViewEnabled;
    }
}
