/*
 * Callbacks from package receivers to the manager for package adds and removals, watch icon and
 * name updates, and default dialer changes.
 */
package com.samsung.android.hostmanager.notification.apps;

import com.samsung.android.hostmanager.aidl.NotificationApp;

public interface NotificationPackageReceiverInterface {
    void onPackageAdded(NotificationApp app, String fromAction);
    void onPackageRemoved(int userId, String packageName, String fromAction);
    void onWatchPackageIconReceived();
    void onWatchPackageLocalUpdated();
    void onChangedDefaultDialerPackage(String newDefaultDialerPackage);
}
