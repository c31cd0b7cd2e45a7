/*
 * Abstract: a subclass sends or removes the accessory's notification and answers through
 * NotificationCallback.onResponse. The NotificationType passed to send picks what is shown.
 */
package com.samsung.accessory.fotaprovider.controller;

import com.welveza.ui.notification.manager.NotificationType;

/**
 * Mirrors the provider's update notifications on the accessory.
 */
public abstract class NotificationController {

    public interface NotificationCallback {
        void onResponse();
    }

    protected NotificationCallback notificationCallback;

    public abstract void sendAccessoryNotification(NotificationCallback notificationCallback, NotificationType notificationType);

    public abstract void removeAccessoryNotification(NotificationCallback notificationCallback);
}
