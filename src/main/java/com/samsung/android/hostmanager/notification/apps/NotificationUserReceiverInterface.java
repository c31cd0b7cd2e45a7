/*
 * Callbacks from user receivers for users that are updated, stopped or removed.
 */
package com.samsung.android.hostmanager.notification.apps;

public interface NotificationUserReceiverInterface {
    void onUserUpdated(int userId);
    void onUserStopped(int userId);
    void onUserRemoved(int userId);
}
