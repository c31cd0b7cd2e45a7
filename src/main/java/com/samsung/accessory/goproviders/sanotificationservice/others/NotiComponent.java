/*
 * Holds two parts of one notification that travel together: a header component, created empty in
 * the constructor and replaceable by its setter, and a NotificationInfo that stays null until
 * setNotificationInfo is called.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import com.samsung.accessory.goproviders.sanotificationservice.define.NotiHeaderComponent;
import com.samsung.android.hostmanager.aidl.NotificationInfo;

public class NotiComponent {
    private NotiHeaderComponent headerComponent;
    private NotificationInfo notificationInfo;

    public NotiComponent() {
        headerComponent = new NotiHeaderComponent();
    }

    public NotiHeaderComponent getHeaderComponent() {
        return headerComponent;
    }

    public void setHeaderComponent(NotiHeaderComponent headerComponent) {
        this.headerComponent = headerComponent;
    }

    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    public void setNotificationInfo(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }
}
