/*
 * Callbacks through which the broadcast receiver tells the repository that host-side notification
 * data changed or the manager was torn down.
 */
package com.samsung.android.gearoplugin.activity.notification.repository;

public interface DataRepositoryInterface {
    void onAppListUpdated();

    void onDestroyed();

    void onHistoryUpdated();

    void onNotified(String action);

    void onPowerSavingModeUpdated(boolean isEnabled);

    void onSettingsUpdated();
}
