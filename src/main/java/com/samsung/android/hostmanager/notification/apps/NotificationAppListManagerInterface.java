/*
 * Lets the repository read the first-connection MCC and the new-app default.
 */
package com.samsung.android.hostmanager.notification.apps;

public interface NotificationAppListManagerInterface {
    String getMccOnFirstConnection();
    boolean getTurnOnForNewApps();
}
